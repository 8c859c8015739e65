package com.ca.mat.views.subpages;

import com.ca.mat.common.table.IMATTableViewer;
import com.ca.mat.common.table.MATTableRow;
import com.ca.mat.rowmodels.ListingContentRowModel;
import com.ca.mat.views.pages.AnalysisPageBasic;

import org.eclipse.swt.SWT;

/**
 * A page of numbered text lines, {@link ListingContentRowModel}s, in which the user can find text.
 */
public class TextDisplaySubpage extends AnalysisPageBasic {

	public static final String ID = "com.ca.mat.subpages.textdisplay"; //$NON-NLS-1$
	public static final String CONTEXT_HELP_ID = "com.ca.mat.help.textdisplay"; //$NON-NLS-1$
	private static final String VIEWER_MEMENTO_TYPE = "pages.textdisplay.viewer"; //$NON-NLS-1$

	@Override
	protected void setUpViewer(IMATTableViewer viewer) {
		viewer.addColumn("Line", 3, "Line", IMATTableViewer.FORMAT_NUMBER, true, false); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Stmt", 3, "Statement", IMATTableViewer.FORMAT_NUMBER, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Text", 30, "Text", IMATTableViewer.FORMAT_TEXT, true, false); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.setDefaultSortColumn(0);
		viewer.setDefaultSortDirection(SWT.UP);
	}

	/**
	 * Selects the first line, from line startOn on, whose text contains the needle. Lines count
	 * from 0, as the table shows them.
	 */
	public void find(String needle, int startOn) {
		for (MATTableRow row : model.getRows()) {
			ListingContentRowModel line = (ListingContentRowModel) row;
			if (line.getLine() >= startOn && line.getText() != null && line.getText().contains(needle)) {
				viewer.select(line.getLine());
				return;
			}
		}
	}

	@Override
	public String getContextHelpId() {
		return CONTEXT_HELP_ID;
	}

	@Override
	public String getId() {
		return ID;
	}

	@Override
	protected String getViewerMementoType() {
		return VIEWER_MEMENTO_TYPE;
	}
}
