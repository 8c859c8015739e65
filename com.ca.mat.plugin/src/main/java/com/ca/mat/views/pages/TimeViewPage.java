package com.ca.mat.views.pages;

import com.ca.mat.common.table.IMATTableViewer;

import org.eclipse.swt.SWT;

/**
 * Table page of the observations of the monitor ({@link com.ca.mat.rowmodels.TimeViewRowModel}):
 * one row per observation and location. A double-click shows the delayed resources of the
 * observation.
 */
public class TimeViewPage extends AnalysisPageBasic {

	public static final String ID = "com.ca.mat.pages.timeview"; //$NON-NLS-1$
	public static final String CONTEXT_HELP_ID = "com.ca.mat.help.timeview"; //$NON-NLS-1$
	private static final String VIEWER_MEMENTO_TYPE = "pages.timeview.viewer"; //$NON-NLS-1$
	private static final String AUTONAV_COMMAND_ID = "com.ca.mat.commands.analysis.timeview.details"; //$NON-NLS-1$

	@Override
	protected void setUpViewer(IMATTableViewer viewer) {
		viewer.addColumn("Obs", 3, "Observation", IMATTableViewer.FORMAT_NUMBER, true, false); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Task Id", 5, "Task Id", IMATTableViewer.FORMAT_TEXT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Transaction", 5, "Transaction", IMATTableViewer.FORMAT_TEXT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Module", 5, "Module", IMATTableViewer.FORMAT_TEXT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Csect", 5, "Csect", IMATTableViewer.FORMAT_TEXT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Offset", 4, "Offset", IMATTableViewer.FORMAT_TEXT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Stmt", 3, "Statement number", IMATTableViewer.FORMAT_NUMBER, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Delay 1", 3, "Delay type 1", IMATTableViewer.FORMAT_NUMBER, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Delay 2", 3, "Delay type 2", IMATTableViewer.FORMAT_NUMBER, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("DDN", 5, "DDN", IMATTableViewer.FORMAT_TEXT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Statement", 5, "Statement of the delayed resource", IMATTableViewer.FORMAT_TEXT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Major Name", 5, "Major name", IMATTableViewer.FORMAT_TEXT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Out DDN", 5, "Out DDN", IMATTableViewer.FORMAT_TEXT, false, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("DBRM", 5, "DBRM", IMATTableViewer.FORMAT_TEXT, false, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("DBRM Stmt", 3, "DBRM statement number", IMATTableViewer.FORMAT_TEXT, false, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Caller Module", 5, "Caller module", IMATTableViewer.FORMAT_TEXT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Caller Csect", 5, "Caller csect", IMATTableViewer.FORMAT_TEXT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Caller Offset", 4, "Caller offset", IMATTableViewer.FORMAT_TEXT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Caller Stmt", 3, "Caller statement number", IMATTableViewer.FORMAT_NUMBER, false, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Active %", 4, "Active %", IMATTableViewer.FORMAT_PERCENT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Wait %", 4, "Wait %", IMATTableViewer.FORMAT_PERCENT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Total %", 4, "Total %", IMATTableViewer.FORMAT_PERCENT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		// Index 0 is Obs: the observations in the order they were made.
		viewer.setDefaultSortColumn(0);
		viewer.setDefaultSortDirection(SWT.UP);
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

	@Override
	protected String getAutonavigationCommandId() {
		return AUTONAV_COMMAND_ID;
	}
}
