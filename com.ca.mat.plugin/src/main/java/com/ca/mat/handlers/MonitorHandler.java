/*
 * Opens the monitor definition dialog, empty for the New Monitor command and filled from the
 * selected profile for any other command id.
 */
package com.ca.mat.handlers;

import com.ca.mat.dialogs.DefineMonitorDialog;
import com.ca.mat.rowmodels.MonitorProfileRowModel;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * The handler of the New Monitor and Edit Monitor commands: the monitor definition dialog, empty or
 * for the profile selected in the Monitor tree view.
 */
public class MonitorHandler extends AbstractHandler {

	public static final String NEW_MONITOR = "com.ca.mat.commands.monitor.new"; //$NON-NLS-1$
	public static final String EDIT_MONITOR = "com.ca.mat.commands.monitor.edit"; //$NON-NLS-1$

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		Shell shell = HandlerUtil.getActiveShellChecked(event);
		// The command id decides the mode; any id other than NEW_MONITOR is taken as editing.
		if (NEW_MONITOR.equals(event.getCommand().getId())) {
			new DefineMonitorDialog(shell).open();
			return null;
		}
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		// Only the first selected element counts; when it is not a monitor profile, or nothing is
		// selected, the command does nothing.
		if (selection instanceof IStructuredSelection
				&& ((IStructuredSelection) selection).getFirstElement() instanceof MonitorProfileRowModel) {
			MonitorProfileRowModel profile = (MonitorProfileRowModel) ((IStructuredSelection) selection).getFirstElement();
			new DefineMonitorDialog(shell, profile).open();
		}
		return null;
	}
}
