package com.ca.mat.views.pages;

import com.ca.mat.common.table.IMATTableViewer;

/**
 * The UNIX System Services processes of "USSView", each with its parent process, job and program.
 */
public class USSViewPage extends AnalysisPageBasic {
	private static final String VIEWER_MEMENTO_TYPE = "pages.ussview.viewer"; //$NON-NLS-1$
	public static final String CONTEXT_HELP_ID = "com.ca.mat.help.ussview"; //$NON-NLS-1$
	public static final String ID = "com.ca.mat.pages.ussview"; //$NON-NLS-1$

	@Override
	protected void setUpViewer(IMATTableViewer viewer) {
		viewer.addColumn("Process ID", 5, "Process ID", 1, true, false); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Parent ID", 5, "Parent process ID", 1, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Job Name", 5, "Job Name", 1, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Program", 8, "Program", 1, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Active %", 4, "Active %", 9, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Wait %", 4, "Wait %", 9, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Total %", 4, "Total %", 9, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		// Index 6 is Total %, the last of the seven columns, counting from zero.
		viewer.setDefaultSortColumn(6);
		viewer.setDefaultSortDirection(1024);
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
