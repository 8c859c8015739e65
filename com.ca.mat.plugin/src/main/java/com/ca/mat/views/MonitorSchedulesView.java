package com.ca.mat.views;

import com.ca.mat.common.table.IMATTableViewer;
import com.ca.mat.managers.Singletons;

/**
 * The monitor schedules of the connected server; its selection holds ScheduleRowModels for the
 * schedule commands.
 */
public class MonitorSchedulesView extends MATTableView {

	public static final String ID = "com.ca.mat.views.monitorschedulesview"; //$NON-NLS-1$
	private final Runnable listener = this::refresh;

	@Override
	protected void setUpViewer(IMATTableViewer viewer) {
		viewer.addColumn("Schedule", 5, "Schedule name", 1, true, false); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Description", 8, "Description", 1); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Days", 6, "Days of the week", 1); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Start", 3, "Start time", 1); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("End", 3, "End time", 1); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Interval", 3, "Minutes between monitors", 2); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.setDefaultSortColumn(0);
		viewer.setDefaultSortDirection(128);
		Singletons.getMonitorManager(display).addListener(listener);
		refresh();
	}

	private void refresh() {
		if (!viewer.getControl().isDisposed()) {
			viewer.setInput(Singletons.getMonitorManager(display).getMonitorSchedulesTable());
		}
	}

	@Override
	protected String getViewerMementoType() {
		return "monitorschedulesview.viewer"; //$NON-NLS-1$
	}

	@Override
	protected String getDoubleClickCommandId() {
		return "com.ca.mat.commands.schedule.edit"; //$NON-NLS-1$
	}

	@Override
	public void dispose() {
		Singletons.getMonitorManager(display).removeListener(listener);
		super.dispose();
	}
}
