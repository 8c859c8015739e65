package com.ca.mat.views.pages;

import com.ca.mat.common.table.IMATTableViewer;

import org.eclipse.swt.SWT;

/**
 * The DB2 view: DB2ViewRowModel rows, one per SQL statement, with the correlation id that ran it,
 * its DBRM, statement number and text, and the active, wait and total percentages.
 */
public class DB2Page extends AnalysisPageBasic {
	public static final String CONTEXT_HELP_ID = "com.ca.mat.help.db2view"; //$NON-NLS-1$
	public static final String ID = "com.ca.mat.pages.db2view"; //$NON-NLS-1$
	private static final String VIEWER_MEMENTO_TYPE = "pages.db2view.viewer"; //$NON-NLS-1$

	@Override
	protected void setUpViewer(IMATTableViewer viewer) {
		viewer.addColumn("Correlation", 5, "Correlation id", IMATTableViewer.FORMAT_TEXT); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("DBRM", 5, "DBRM", IMATTableViewer.FORMAT_TEXT, true, false); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Stmt#", 3, "Statement number", IMATTableViewer.FORMAT_TEXT, true, false); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("SQL Statement", 10, "SQL statement", IMATTableViewer.FORMAT_TEXT); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Active %", 4, "Active %", IMATTableViewer.FORMAT_PERCENT); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Wait %", 4, "Wait %", IMATTableViewer.FORMAT_PERCENT); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Total %", 4, "Total %", IMATTableViewer.FORMAT_PERCENT); //$NON-NLS-1$ //$NON-NLS-2$
		// Index 6 is Total %, counting from zero.
		viewer.setDefaultSortColumn(6);
		viewer.setDefaultSortDirection(SWT.DOWN);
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
