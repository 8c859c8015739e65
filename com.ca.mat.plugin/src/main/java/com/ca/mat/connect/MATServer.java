package com.ca.mat.connect;

import com.ca.mat.dialogs.LogonDialog;
import com.ca.mat.managers.Singletons;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

/**
 * A monitor server: where it is, who is logged on to it and the status it last reported.
 */
public class MATServer {

	/** status level of a server whose status is not known */
	public static final int STATUS_UNKNOWN = 11;

	private String name;
	private String hostname;
	private int port;
	private String protocol = "HTTPS"; //$NON-NLS-1$
	private final String id;
	private final Display display;
	/** never null, so that ServerConnect can always build its credentials */
	private String user = ""; //$NON-NLS-1$
	private String ePassword;
	private int statusLevel = STATUS_UNKNOWN;
	private String statusText = "Unknown"; //$NON-NLS-1$

	/**
	 * @param name the name the user gave the server
	 * @param hostname host name or address
	 * @param port the port, as text
	 * @param id a unique id
	 * @param display the display of the user
	 */
	public MATServer(String name, String hostname, String port, String id, Display display) {
		this.name = name;
		this.hostname = hostname;
		this.port = Integer.parseInt(port.trim());
		this.id = id;
		this.display = display;
	}

	/**
	 * The one rule by which a password travels to the server in the epassw parameter: the
	 * Base64 form of its UTF-8 bytes.
	 */
	public static String encodePassword(String password) {
		return Base64.getEncoder().encodeToString(password.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Returns the user logged on to this server. With nobody logged on, asks for a user and
	 * password in the logon dialog, on the UI thread.
	 * 
	 * @return the user
	 * @throws MATLoginCancelledException when the user cancels the dialog
	 */
	public String getLogonUser() {
		if (ePassword != null) {
			return user;
		}
		final boolean[] ok = new boolean[1];
		Runnable ask = new Runnable() {
			@Override
			public void run() {
				LogonDialog dialog = new LogonDialog(display.getActiveShell(), MATServer.this);
				if (dialog.open() == Window.OK) {
					user = dialog.getUser();
					ePassword = encodePassword(dialog.getPassword());
					ok[0] = true;
				}
			}
		};
		if (Display.getCurrent() == display) {
			ask.run();
		} else {
			display.syncExec(ask);
		}
		if (!ok[0]) {
			throw new MATLoginCancelledException();
		}
		return user;
	}

	/**
	 * Forgets the password, so the next request that needs it asks again.
	 */
	public void logOff() {
		ePassword = null;
		Singletons.getServerProxy(display).loggedOff(this);
	}

	/**
	 * Sets the status and tells the server list.
	 * 
	 * @param level 0 when the server runs well, an error level when it does not,
	 *            {@link #STATUS_UNKNOWN} when it is not known
	 * @param text the status as shown to the user
	 */
	public void setStatusText(int level, String text) {
		this.statusLevel = level;
		this.statusText = text;
		Singletons.getServerList(display).fireChanged();
	}

	public int getStatusLevel() {
		return statusLevel;
	}

	public String getStatusText() {
		return statusText;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		Singletons.getServerList(display).fireChanged();
	}

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getId() {
		return id;
	}

	public Display getDisplay() {
		return display;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user == null ? "" : user; //$NON-NLS-1$
	}

	public String getEPassword() {
		return ePassword;
	}

	public void setEPassword(String ePassword) {
		this.ePassword = ePassword;
	}
}
