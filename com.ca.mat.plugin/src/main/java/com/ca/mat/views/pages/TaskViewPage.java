package com.ca.mat.views.pages;

import com.ca.mat.common.table.IMATTableViewer;

import org.eclipse.swt.SWT;

/**
 * Table page of the tasks of the monitored job ({@link com.ca.mat.rowmodels.TaskViewRowModel}). A
 * double-click shows the code details of the task.
 */
public class TaskViewPage extends AnalysisPageBasic {

	public static final String ID = "com.ca.mat.pages.taskview"; //$NON-NLS-1$
	public static final String CONTEXT_HELP_ID = "com.ca.mat.help.taskview"; //$NON-NLS-1$
	private static final String VIEWER_MEMENTO_TYPE = "pages.taskview.viewer"; //$NON-NLS-1$
	private static final String AUTONAV_COMMAND_ID = "com.ca.mat.commands.analysis.taskview.codedetails"; //$NON-NLS-1$

	@Override
	protected void setUpViewer(IMATTableViewer viewer) {
		viewer.addColumn("Task Id", 5, "Task Id", IMATTableViewer.FORMAT_TEXT, true, false); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Task Name", 5, "Task Name", IMATTableViewer.FORMAT_TEXT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Active %", 4, "Active %", IMATTableViewer.FORMAT_PERCENT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Wait %", 4, "Wait %", IMATTableViewer.FORMAT_PERCENT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Total %", 4, "Total %", IMATTableViewer.FORMAT_PERCENT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		// Index 4 is Total %, counting from zero.
		viewer.setDefaultSortColumn(4);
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

	@Override
	protected String getAutonavigationCommandId() {
		return AUTONAV_COMMAND_ID;
	}
}
