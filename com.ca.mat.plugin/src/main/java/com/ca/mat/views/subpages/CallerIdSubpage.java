package com.ca.mat.views.subpages;

import com.ca.mat.common.table.IMATTableViewer;
import com.ca.mat.views.pages.AnalysisPageCalculated;

import org.eclipse.swt.SWT;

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
		viewer.addColumn("Caller Module", 5, "Caller module", IMATTableViewer.FORMAT_TEXT, true, false); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Caller Csect", 5, "Caller csect", IMATTableViewer.FORMAT_TEXT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Offset", 4, "Offset of the call", IMATTableViewer.FORMAT_TEXT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Stmt", 3, "Statement number of the call", IMATTableViewer.FORMAT_NUMBER, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Description", 7, "Description", IMATTableViewer.FORMAT_TEXT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Total %", 4, "Total %", IMATTableViewer.FORMAT_PERCENT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Active %", 4, "Active %", IMATTableViewer.FORMAT_PERCENT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Wait %", 4, "Wait %", IMATTableViewer.FORMAT_PERCENT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Count", 3, "Count of the call stacks of the caller", IMATTableViewer.FORMAT_NUMBER, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		// Index 5 is Total %, counting from zero.
		viewer.setDefaultSortColumn(5);
		viewer.setDefaultSortDirection(SWT.DOWN);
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
