package com.ca.mat.views.subpages;

import com.ca.mat.common.table.IMATTableViewer;
import com.ca.mat.views.pages.AnalysisPageCalculated;

/**
 * Table page of the callers ({@link com.ca.mat.rowmodels.CallerIdRowModel}) of the code a task or
 * transaction ran, calculated from its time view rows, which the filter expressions name.
 */
public class CallerIdSubpage extends AnalysisPageCalculated {

	public static final String ID = "com.ca.mat.subpages.callerid"; //$NON-NLS-1$
	public static final String CONTEXT_HELP_ID = "com.ca.mat.help.callerid"; //$NON-NLS-1$
	private static final String VIEWER_MEMENTO_TYPE = "pages.callerid.viewer"; //$NON-NLS-1$

	@Override
	protected void setUpViewer(IMATTableViewer viewer) {
		viewer.addColumn("Caller Module", 5, "Caller module", 1, true, false); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Caller Csect", 5, "Caller csect", 1, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Offset", 4, "Offset of the call", 1, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Stmt", 3, "Statement number of the call", 2, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Description", 7, "Description", 1, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Total %", 4, "Total %", 9, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Active %", 4, "Active %", 9, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Wait %", 4, "Wait %", 9, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Count", 3, "Count of the call stacks of the caller", 2, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		// Index 5 is Total %, counting from zero.
		viewer.setDefaultSortColumn(5);
		viewer.setDefaultSortDirection(1024);
	}

	@Override
	public String getId() {
		return ID;
	}

	@Override
	public String getContextHelpId() {
		return CONTEXT_HELP_ID;
	}

	@Override
	protected String getViewerMementoType() {
		return VIEWER_MEMENTO_TYPE;
	}
}
