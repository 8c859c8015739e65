/*
 * Lists the schedules that the monitor manager's schedule table holds and reloads that table
 * whenever the manager notifies its listeners. Listening starts in setUpViewer and stops in
 * dispose. A double-click runs the schedule edit command on the selected row.
 */
package com.ca.mat.views;

import com.ca.mat.common.table.IMATTableViewer;
import com.ca.mat.managers.Singletons;

import org.eclipse.swt.SWT;

/**
 * The monitor schedules of the connected server; its selection holds ScheduleRowModels for the
 * schedule commands.
 */
public class MonitorSchedulesView extends MATTableView {

	public static final String ID = "com.ca.mat.views.monitorschedulesview"; //$NON-NLS-1$
	/**
	 * One instance is kept so that dispose removes the very object that was added.
	 */
	private final Runnable listener = this::refresh;

	@Override
	protected void setUpViewer(IMATTableViewer viewer) {
		viewer.addColumn("Schedule", 5, "Schedule name", IMATTableViewer.FORMAT_TEXT, true, false); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Description", 8, "Description", IMATTableViewer.FORMAT_TEXT); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Days", 6, "Days of the week", IMATTableViewer.FORMAT_TEXT); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Start", 3, "Start time", IMATTableViewer.FORMAT_TEXT); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("End", 3, "End time", IMATTableViewer.FORMAT_TEXT); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Interval", 3, "Minutes between monitors", IMATTableViewer.FORMAT_NUMBER); //$NON-NLS-1$ //$NON-NLS-2$
		// Column 0 is Schedule, so rows sort by name, A to Z.
		viewer.setDefaultSortColumn(0);
		viewer.setDefaultSortDirection(SWT.UP);
		// The base class sets display before it calls setUpViewer, so the manager lookup works
		// here.
		Singletons.getMonitorManager(display).addListener(listener);
		refresh();
	}

	private void refresh() {
		// A notification can arrive once the table control is gone; setting input on it then is
		// skipped.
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
		// Without this, the manager would keep calling refresh on a closed view.
		Singletons.getMonitorManager(display).removeListener(listener);
		super.dispose();
	}
}
