package com.ca.mat.views.subpages;

import com.ca.mat.common.table.IMATTableViewer;
import com.ca.mat.views.pages.AnalysisPageBasic;

import java.util.logging.Logger;

/**
 * The activity of the queues of one MQ queue manager, the rows of "MQ Qmngr Activity " + the queue
 * manager: per queue and request type, the active, wait and total percentages.
 */
public class QueueActivitySubpage extends AnalysisPageBasic {
	Logger log = Logger.getLogger(this.getClass().getName());
	private static final String VIEWER_MEMENTO_TYPE = "pages.queueactivity.viewer"; //$NON-NLS-1$
	public static final String CONTEXT_HELP_ID = "com.ca.mat.help.queueactivity"; //$NON-NLS-1$
	public static final String ID = "com.ca.mat.subpages.queueactivity"; //$NON-NLS-1$
	private String queueManager;

	@Override
	protected void setUpViewer(IMATTableViewer viewer) {
		viewer.addColumn("Queue", 7, "Queue", 1, true, false); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Request", 5, "Request type", 1, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Active %", 4, "Active %", 9, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Wait %", 4, "Wait %", 9, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Total %", 4, "Total %", 9, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		// Index 4 is Total %, the last of the five columns, counting from zero.
		viewer.setDefaultSortColumn(4);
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

	/**
	 * @return the queue manager whose queues the page shows
	 */
	public String getQueueManager() {
		return queueManager;
	}

	public void setQueueManager(String queueManager) {
		this.queueManager = queueManager;
	}
}
