package com.ca.mat.views.pages;

import com.ca.mat.common.table.IMATTableViewer;

import org.eclipse.swt.SWT;

/**
 * The buffer pools of "BufferPoolTotals" by pool type. A double-click shows the subpools of the
 * pool type.
 */
public class PoolViewPage extends AnalysisPageBasic {
	private static final String VIEWER_MEMENTO_TYPE = "pages.poolview.viewer"; //$NON-NLS-1$
	public static final String CONTEXT_HELP_ID = "com.ca.mat.help.poolview"; //$NON-NLS-1$
	public static final String ID = "com.ca.mat.pages.poolview"; //$NON-NLS-1$
	private static final String AUTONAV_COMMAND_ID = "com.ca.mat.commands.analysis.poolview.pooldetail"; //$NON-NLS-1$

	@Override
	protected void setUpViewer(IMATTableViewer viewer) {
		viewer.addColumn("Pool Type", 5, "Pool Type", IMATTableViewer.FORMAT_TEXT, true, false); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Total pool size", 5, "Total pool size", IMATTableViewer.FORMAT_NUMBER, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Hit Ratio", 5, "Hit ratio for all subpools", IMATTableViewer.FORMAT_TEXT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		// Index 1 is Total pool size, counting from zero.
		viewer.setDefaultSortColumn(1);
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
