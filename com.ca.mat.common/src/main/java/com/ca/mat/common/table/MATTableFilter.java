package com.ca.mat.common.table;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * A user filter on one column of a viewer: a row passes when the text of that column contains the
 * filter text, ignoring case.
 */
public class MATTableFilter extends ViewerFilter {

	private final int column;
	private final String columnName;
	private final String text;

	public MATTableFilter(int column, String columnName, String text) {
		this.column = column;
		this.columnName = columnName;
		this.text = text;
	}

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		if (!(element instanceof MATTableRow)) {
			return false;
		}
		Object value = ((MATTableRow) element).getColumnValue(column);
		return value != null && String.valueOf(value).toUpperCase().contains(text.toUpperCase());
	}

	public int getColumn() {
		return column;
	}

	public String getText() {
		return text;
	}

	@Override
	public String toString() {
		return columnName + " contains " + text; //$NON-NLS-1$
	}
}
