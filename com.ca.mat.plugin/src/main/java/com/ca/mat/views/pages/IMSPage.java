package com.ca.mat.views.pages;

import com.ca.mat.common.table.IMATTableViewer;

import org.eclipse.swt.SWT;

/**
 * The IMS view: IMSViewRowModel rows, one per IMS transaction, with its PSB, count and active,
 * wait and total percentages. A double-click shows the IMS statements of the transaction.
 */
public class IMSPage extends AnalysisPageBasic {
	public static final String CONTEXT_HELP_ID = "com.ca.mat.help.imsview"; //$NON-NLS-1$
	public static final String ID = "com.ca.mat.pages.imsview"; //$NON-NLS-1$
	private static final String VIEWER_MEMENTO_TYPE = "pages.imsview.viewer"; //$NON-NLS-1$
	public static final String AUTONAV_COMMAND_ID =
			"com.ca.mat.commands.analysis.imsview.statementdetails"; //$NON-NLS-1$

	@Override
	protected void setUpViewer(IMATTableViewer viewer) {
		viewer.addColumn("Transaction", 5, "Transaction", IMATTableViewer.FORMAT_TEXT, true, false); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("PSB Name", 5, "PSB Name", IMATTableViewer.FORMAT_TEXT); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Count", 3, "Number of transactions", IMATTableViewer.FORMAT_NUMBER); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Active %", 4, "Active %", IMATTableViewer.FORMAT_PERCENT); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Wait %", 4, "Wait %", IMATTableViewer.FORMAT_PERCENT); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Total %", 4, "Total %", IMATTableViewer.FORMAT_PERCENT); //$NON-NLS-1$ //$NON-NLS-2$
		// Index 5 is Total %, counting from zero.
		viewer.setDefaultSortColumn(5);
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
