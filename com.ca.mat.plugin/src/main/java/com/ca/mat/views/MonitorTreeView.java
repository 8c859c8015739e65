package com.ca.mat.views;

import com.ca.mat.Activator;
import com.ca.mat.Constants;
import com.ca.mat.common.table.IMATTableViewer;
import com.ca.mat.common.table.MATTableViewer;
import com.ca.mat.connect.MATServer;
import com.ca.mat.connect.ServerProxy;
import com.ca.mat.handlers.MonitorHandler;
import com.ca.mat.managers.MonitorManager;
import com.ca.mat.managers.Singletons;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.part.ViewPart;

/**
 * The servers, each with its status, and the monitor profiles of the connected server. Each server
 * has a context menu, {@link #SERVER_MENU_ID}, whose commands act on {@link #getSelectedServer()}.
 */
public class MonitorTreeView extends ViewPart {

	public static final String ID = "com.ca.mat.views.monitortreeview"; //$NON-NLS-1$
	public static final String SERVER_MENU_ID = "com.ca.mat.views.monitortreeview.serverwidget"; //$NON-NLS-1$

	/** the server whose context menu was opened last */
	MATServer selectedServer;
	private Display display;
	private Composite servers;
	private Label profilesLabel;
	private IMATTableViewer profiles;
	private MenuManager serverMenuManager;
	/**
	 * Both listeners are kept in fields so that dispose removes the same objects that
	 * createPartControl added.
	 */
	private final Runnable serversListener = this::refreshServers;
	private final Runnable monitorListener = this::refreshProfiles;

	@Override
	public void createPartControl(Composite parent) {
		display = parent.getDisplay();
		// The single column stacks the servers, the label and the table; only the table takes the
		// spare height.
		parent.setLayout(new GridLayout(1, false));
		servers = new Composite(parent, SWT.NONE);
		// There are three columns because refreshServers adds three labels per server, so each
		// server fills one row.
		servers.setLayout(new GridLayout(3, false));
		servers.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		profilesLabel = new Label(parent, SWT.NONE);
		profilesLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// SWT.SINGLE allows at most one selected profile for the edit command.
		profiles = new MATTableViewer(parent, SWT.SINGLE);
		profiles.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		profiles.addColumn("Profile", 5, "Monitor profile", IMATTableViewer.FORMAT_TEXT, true, false); //$NON-NLS-1$ //$NON-NLS-2$
		profiles.addColumn("Description", 8, "Description", IMATTableViewer.FORMAT_TEXT); //$NON-NLS-1$ //$NON-NLS-2$
		profiles.addColumn("Job Name", 4, "Job name", IMATTableViewer.FORMAT_TEXT); //$NON-NLS-1$ //$NON-NLS-2$
		profiles.addColumn("Step", 4, "Step name", IMATTableViewer.FORMAT_TEXT); //$NON-NLS-1$ //$NON-NLS-2$
		profiles.addColumn("Program", 4, "Program", IMATTableViewer.FORMAT_TEXT); //$NON-NLS-1$ //$NON-NLS-2$
		profiles.addColumn("Monitor Dataset", 10, "Monitor data set", IMATTableViewer.FORMAT_TEXT); //$NON-NLS-1$ //$NON-NLS-2$
		profiles.addColumn("Schedule", 4, "Schedule", IMATTableViewer.FORMAT_TEXT); //$NON-NLS-1$ //$NON-NLS-2$
		profiles.setDefaultSortColumn(0);
		profiles.setDefaultSortDirection(SWT.UP);
		profiles.addDoubleClickListener(event -> {
			try {
				getSite().getService(IHandlerService.class).executeCommand(MonitorHandler.EDIT_MONITOR, null); //$NON-NLS-1$
			} catch (Exception e) {
				// no profile is selected
			}
		});
		// The workbench selection is the selected profile. The server choice travels through
		// selectedServer instead.
		getSite().setSelectionProvider(profiles.getTableViewer());
		Singletons.getViewerSynchronizationManager(display).addViewer(ID, profiles);
		profiles.getControl().addDisposeListener(e -> Singletons.getViewerSynchronizationManager(display).removeViewer(profiles));

		// One manager serves every server control. Because its contents are removed each time the
		// menu is shown, the additions group is added again on every showing.
		serverMenuManager = new MenuManager("#ServerMenu"); //$NON-NLS-1$
		serverMenuManager.setRemoveAllWhenShown(true);
		serverMenuManager.addMenuListener(menu -> menu.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS)));
		// Contributions under SERVER_MENU_ID get the profiles viewer as their selection provider.
		getSite().registerContextMenu(SERVER_MENU_ID, serverMenuManager, profiles.getTableViewer());

		Singletons.getServerList(parent.getDisplay()).addListener(serversListener);
		Singletons.getMonitorManager(parent.getDisplay()).addListener(monitorListener);
		// refreshServers ends by calling refreshProfiles, so this fills both areas.
		refreshServers();
	}

	/**
	 * Shows every server with its status icon and text.
	 */
	private void refreshServers() {
		if (servers.isDisposed()) {
			return;
		}
		// Old rows are disposed first, so servers that are no longer in the list disappear.
		for (Control child : servers.getChildren()) {
			child.dispose();
		}
		// The proxy is fetched once and used for the icon of every server.
		ServerProxy proxy = Singletons.getServerProxy(display);
		for (MATServer server : Singletons.getServerList(display).getServers()) {
			Label icon = new Label(servers, SWT.NONE);
			icon.setImage(Activator.getDefault().getImageRegistry().get(getIconKey(server, proxy)));
			Label name = new Label(servers, SWT.NONE);
			name.setText(server.getName() + "  (" + server.getProtocol().toLowerCase() + "://" //$NON-NLS-1$ //$NON-NLS-2$
					+ server.getHostname() + ":" + server.getPort() + ")"); //$NON-NLS-1$ //$NON-NLS-2$
			Label status = new Label(servers, SWT.NONE);
			status.setText(server.getStatusText());
			status.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			// All three labels get the menu and the listener, so a click anywhere on the row
			// selects the server.
			for (Control control : new Control[] { icon, name, status }) {
				control.setMenu(buildServerContextMenu(server, control));
				control.addListener(SWT.MouseDown, e -> selectedServer = server);
			}
		}
		// The number of rows may have changed, so every descendant of the parent is laid out
		// again.
		servers.getParent().layout(true, true);
		refreshProfiles();
	}

	private static String getIconKey(MATServer server, ServerProxy proxy) {
		// A connection outranks the status level. For example, an unconnected server with level 0
		// shows the running icon, one with STATUS_UNKNOWN shows the disconnected icon, and any
		// other level shows the failed icon.
		if (proxy.isConnected(server)) {
			return Constants.SERVER_CONNECTED_ICON;
		}
		if (server.getStatusLevel() == 0) {
			return Constants.SERVER_RUNNING_ICON;
		}
		return server.getStatusLevel() == MATServer.STATUS_UNKNOWN ? Constants.SERVER_DISCONNECTED_ICON
				: Constants.SERVER_FAILED_ICON;
	}

	/**
	 * Shows the monitor profiles of the connected server.
	 */
	private void refreshProfiles() {
		if (profiles.getControl().isDisposed()) {
			return;
		}
		// With no connected server, the label asks for a log-on and the table input is null.
		MATServer connected = Singletons.getServerProxy(display).getConnectedServer();
		MonitorManager manager = Singletons.getMonitorManager(display);
		profilesLabel.setText(connected == null ? "Log on to a server to see its monitor profiles" //$NON-NLS-1$
				: "Monitor profiles of " + connected.getName()); //$NON-NLS-1$
		profiles.setInput(connected == null ? null : manager.getMonitorProfilesTable());
	}

	/**
	 * @return the context menu of a server's control; opening it selects the server
	 */
	Menu buildServerContextMenu(final MATServer server, Control control) {
		// MenuDetect fires before the menu opens, so the commands see the server whose menu it is.
		control.addListener(SWT.MenuDetect, e -> selectedServer = server);
		return contextMenu(serverMenuManager, control);
	}

	/**
	 * @return the menu of the manager for the shell the control is in now: the workbench creates
	 *         parts in a shell of its own and moves them later
	 */
	static Menu contextMenu(MenuManager menuManager, Control control) {
		Menu menu = menuManager.getMenu();
		// SWT accepts a menu on a control only when both belong to the same shell. A menu built in
		// another shell is disposed, so createContextMenu builds one for the control's current
		// shell.
		if (menu != null && !menu.isDisposed() && menu.getShell() != control.getShell()) {
			menu.dispose();
		}
		return menuManager.createContextMenu(control);
	}

	public MATServer getSelectedServer() {
		return selectedServer;
	}

	/**
	 * @return the viewer of the monitor profiles
	 */
	public IMATTableViewer getActiveTableViewer() {
		return profiles;
	}

	@Override
	public void setFocus() {
		// Focus goes to the profiles table, whose viewer is the selection provider.
		profiles.getControl().setFocus();
	}

	@Override
	public void dispose() {
		// Removal goes through display because the parent used at registration is gone by now.
		Singletons.getServerList(display).removeListener(serversListener);
		Singletons.getMonitorManager(display).removeListener(monitorListener);
		super.dispose();
	}
}
