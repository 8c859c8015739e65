package com.ca.mat.views;

import com.ca.mat.common.table.IMATTableViewer;
import com.ca.mat.managers.Singletons;

import org.eclipse.swt.SWT;

/**
 * The monitor data sets of the connected server. A double-click opens the analysis of one.
 */
public class MonitorHistoryView extends MATTableView {

	public static final String ID = "com.ca.mat.views.monitorhistoryview"; //$NON-NLS-1$
	private final Runnable listener = this::refresh;

	/**
	 * @return true when a monitor history view is open in a workbench window
	 */
	public static boolean anyOpen() {
		return !AnalysisView.findViews(ID).isEmpty();
	}

	@Override
	protected void setUpViewer(IMATTableViewer viewer) {
		viewer.addColumn("Data Set", 10, "Monitor data set", IMATTableViewer.FORMAT_TEXT, true, false); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Profile", 5, "Monitor profile", IMATTableViewer.FORMAT_TEXT); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Job Name", 5, "Job name", IMATTableViewer.FORMAT_TEXT); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Date", 5, "Monitor date", IMATTableViewer.FORMAT_TEXT); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Time", 4, "Monitor time", IMATTableViewer.FORMAT_TEXT); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Size", 4, "Size of the data set", IMATTableViewer.FORMAT_NUMBER); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.setDefaultSortColumn(3);
		viewer.setDefaultSortDirection(SWT.DOWN);
		Singletons.getMonitorManager(display).addListener(listener);
		refresh();
	}

	private void refresh() {
		if (!viewer.getControl().isDisposed()) {
			viewer.setInput(Singletons.getMonitorManager(display).getMonitorHistoryTable());
		}
	}

	@Override
	protected String getViewerMementoType() {
		return "monitorhistoryview.viewer"; //$NON-NLS-1$
	}

	@Override
	protected String getDoubleClickCommandId() {
		return "com.ca.mat.commands.openanalysis"; //$NON-NLS-1$
	}

	@Override
	public void dispose() {
		Singletons.getMonitorManager(display).removeListener(listener);
		super.dispose();
	}
}
