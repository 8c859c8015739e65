package com.ca.mat.handlers;

import com.ca.mat.connect.MATServer;
import com.ca.mat.connect.ServerProxy;
import com.ca.mat.managers.Singletons;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * The handler of the Refresh command: asks every server for its status, and the connected server
 * for its monitor profiles, history and schedules.
 */
public class RefreshHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		refreshServers(HandlerUtil.getActiveShellChecked(event).getDisplay());
		return null;
	}

	/**
	 * Refreshes the servers of the display.
	 */
	public void refreshServers(Display display) {
		ServerProxy proxy = Singletons.getServerProxy(display);
		for (MATServer server : Singletons.getServerList(display).getServers()) {
			proxy.refreshServerStatus(server);
		}
		if (proxy.getConnectedServer() != null) {
			Singletons.getMonitorManager(display).refresh();
		}
	}
}
