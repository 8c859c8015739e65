package com.ca.mat.handlers;

import com.ca.mat.connect.MATServer;
import com.ca.mat.dialogs.AddServerDialog;
import com.ca.mat.managers.Singletons;
import com.ca.mat.views.MonitorTreeView;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * The handler of the Add Server and Log on commands. Log on acts on the server selected in the
 * Monitor tree view; its parameter forceSignon (True by default) has the server check user and
 * password at once.
 */
public class ServerHandler extends AbstractHandler {

	public static final String ADD_SERVER = "com.ca.mat.commands.addserver"; //$NON-NLS-1$
	public static final String LOGON = "com.ca.mat.commands.logon"; //$NON-NLS-1$
	public static final String FORCE_SIGNON = "com.ca.mat.commands.logon.forceSignon"; //$NON-NLS-1$

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		String commandId = event.getCommand().getId();
		if (ADD_SERVER.equals(commandId)) {
			new AddServerDialog(HandlerUtil.getActiveShellChecked(event)).open();
			return null;
		}
		IWorkbenchPart part = HandlerUtil.getActivePart(event);
		if (LOGON.equals(commandId) && part instanceof MonitorTreeView) {
			MATServer server = ((MonitorTreeView) part).getSelectedServer();
			if (server != null) {
				boolean force = !Boolean.FALSE.toString().equals(event.getParameter(FORCE_SIGNON));
				Singletons.getServerProxy(server.getDisplay()).logon(server, force, null);
			}
		}
		return null;
	}
}
