package com.ca.mat.views.pages;

import com.ca.mat.common.table.IMATTableViewer;

import org.eclipse.swt.SWT;

/**
 * The IDMS view: IDMSViewRowModel rows, the IDMS delay of each task code and module. A
 * double-click shows the DML delays of the row's task code and module.
 */
public class IDMSPage extends AnalysisPageBasic {
	public static final String CONTEXT_HELP_ID = "com.ca.mat.help.idmsview"; //$NON-NLS-1$
	public static final String ID = "com.ca.mat.pages.idmsview"; //$NON-NLS-1$
	private static final String VIEWER_MEMENTO_TYPE = "pages.idmsview.viewer"; //$NON-NLS-1$
	public static final String AUTONAV_COMMAND_ID =
			"com.ca.mat.commands.analysis.idmsview.dmldelays"; //$NON-NLS-1$

	@Override
	protected void setUpViewer(IMATTableViewer viewer) {
		viewer.addColumn("TaskCode", 5, "TaskCode", IMATTableViewer.FORMAT_TEXT, true, false); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Module", 5, "Module", IMATTableViewer.FORMAT_TEXT, true, false); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Front-End", 5, "Front-End", IMATTableViewer.FORMAT_TEXT); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Total %", 4, "Total %", IMATTableViewer.FORMAT_PERCENT); //$NON-NLS-1$ //$NON-NLS-2$
		// Index 3 is Total %, counting from zero.
		viewer.setDefaultSortColumn(3);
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

	@Override
	protected String getAutonavigationCommandId() {
		return AUTONAV_COMMAND_ID;
	}
}
