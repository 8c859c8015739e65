package com.ca.mat.common.table;

import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.IMemento;

/**
 * The table viewer the analysis pages and views fill with {@link MATTableRow}s.
 */
public interface IMATTableViewer {

	/** format of a text column */
	int FORMAT_TEXT = 1;
	/** format of a number column */
	int FORMAT_NUMBER = 2;
	/** format of a decimal column */
	int FORMAT_DECIMAL = 3;
	/** format of a percentage column */
	int FORMAT_PERCENT = 9;

	/**
	 * Adds a visible, hideable column.
	 * 
	 * @param name header text
	 * @param width size class: 1 fits a letter, 10 a long text
	 * @param tooltip header tool tip, may be null
	 * @param format one of the FORMAT constants
	 */
	void addColumn(String name, int width, String tooltip, int format);

	void addColumn(String name, int width, String tooltip, int format, boolean visible, boolean hideable);

	void setInput(MATTableModel model);

	MATTableModel getInput();

	void setDefaultSortColumn(int column);

	void setDefaultSortDirection(int direction);

	/** Sorts by the column and tells the listeners. */
	void setSortColumn(int column);

	void setSortColumn(int column, boolean notify);

	/** Sorts in the direction, SWT.UP or SWT.DOWN, and tells the listeners. */
	void setSortDirection(int direction);

	void setSortDirection(int direction, boolean notify);

	int getSortColumn();

	int getSortDirection();

	void setColumnWidth(int position, int width);

	int[] getColumnOrder();

	void setColumnOrder(int[] order);

	void setColumnVisible(int position, boolean visible);

	void resetColumns();

	void resetColumnOrder();

	void resetSortColumn();

	void resetSortDirection();

	/** Takes the layout and sort of the other viewer, telling no listener. */
	void syncWith(IMATTableViewer reference);

	void loadPropsFromMemento(IMemento memento);

	void savePropsToMemento(IMemento memento);

	void addViewerListener(MATTableViewerListener listener);

	void removeViewerListener(MATTableViewerListener listener);

	void addFilter(MATTableFilter filter);

	void removeAllFilters();

	MATTableFilter[] getFilters();

	String[] getColumnNames();

	void addDoubleClickListener(IDoubleClickListener listener);

	/** Selects and shows the row at the index, in the order shown. */
	void select(int index);

	void refresh();

	Table getTable();

	Control getControl();

	TableViewer getTableViewer();
}
