package com.ca.mat.views.pages;

import com.ca.mat.common.table.IMATTableViewer;

import org.eclipse.swt.SWT;

/**
 * Table page of delays ({@link com.ca.mat.rowmodels.DelayViewRowModel}): the delay view of the data
 * set, or the delay details of a task or transaction calculated from its time view rows, which
 * the filter expressions name.
 */
public class DelayViewPage extends AnalysisPageCalculated {

	public static final String ID = "com.ca.mat.pages.delayview"; //$NON-NLS-1$
	/**
	 * An instance field, so setContextHelpId, such as the delay details help, only affects this
	 * page.
	 */
	public String CONTEXT_HELP_ID = "com.ca.mat.help.delayview"; //$NON-NLS-1$
	private static final String VIEWER_MEMENTO_TYPE = "pages.delayview.viewer"; //$NON-NLS-1$

	@Override
	protected void setUpViewer(IMATTableViewer viewer) {
		viewer.addColumn("Delay Type", 7, "Description of the delay type", IMATTableViewer.FORMAT_TEXT, true, false); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Major Name", 5, "Major name", IMATTableViewer.FORMAT_TEXT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("DDN", 5, "DDN", IMATTableViewer.FORMAT_TEXT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Statement", 5, "Statement of the delayed resource", IMATTableViewer.FORMAT_TEXT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Wait %", 4, "Wait %", IMATTableViewer.FORMAT_PERCENT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		// Index 4 is Wait %, counting from zero.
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
	public void setContextHelpId(String contextHelpId) {
		CONTEXT_HELP_ID = contextHelpId;
	}

	@Override
	protected String getViewerMementoType() {
		return VIEWER_MEMENTO_TYPE;
	}
}
