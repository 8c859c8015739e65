package com.ca.mat.views.subpages;

import com.ca.mat.common.table.IMATTableViewer;
import com.ca.mat.views.pages.AnalysisPageBasic;

import java.util.logging.Logger;

import org.eclipse.swt.SWT;

/**
 * The MQ queue managers of "MQ Series Activity" with the active, wait and total percentages of
 * their calls. A double-click shows the activity of the queues of the queue manager.
 */
public class QueueManagerActivitySubpage extends AnalysisPageBasic {
	Logger log = Logger.getLogger(this.getClass().getName());
	private static final String VIEWER_MEMENTO_TYPE = "pages.queuemanageractivity.viewer"; //$NON-NLS-1$
	public static final String CONTEXT_HELP_ID = "com.ca.mat.help.queuemanageractivity"; //$NON-NLS-1$
	public static final String ID = "com.ca.mat.subpages.queuemanageractivity"; //$NON-NLS-1$
	private static final String AUTONAV_COMMAND_ID = "com.ca.mat.commands.analysis.mqview.queueactivity"; //$NON-NLS-1$

	@Override
	protected void setUpViewer(IMATTableViewer viewer) {
		viewer.addColumn("Queue Manager", 7, "Queue Manager", IMATTableViewer.FORMAT_TEXT, true, false); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Active %", 4, "Active %", IMATTableViewer.FORMAT_PERCENT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Wait %", 4, "Wait %", IMATTableViewer.FORMAT_PERCENT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Total %", 4, "Total %", IMATTableViewer.FORMAT_PERCENT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		// Index 3 is Total %, the last of the four columns, counting from zero.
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
