package com.ca.mat.connect;

import com.ca.mat.Activator;
import com.ca.mat.logging.Logging;
import com.ca.mat.managers.Singletons;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;

/**
 * The servers the user defined, kept in servers.xml in the plug-in's state location. Passwords are
 * not kept.
 */
public class MATServerList {

	private static final String FILE_NAME = "servers.xml"; //$NON-NLS-1$

	private final Display display;
	private final List<MATServer> servers = new CopyOnWriteArrayList<MATServer>();
	private final List<Runnable> listeners = new CopyOnWriteArrayList<Runnable>();

	public MATServerList(Display display) {
		this.display = display;
		load();
	}

	private File getFile() {
		return Activator.getDefault().getStateLocation().append(FILE_NAME).toFile();
	}

	private void load() {
		File file = getFile();
		if (!file.exists()) {
			return;
		}
		try (Reader reader = new FileReader(file)) {
			for (IMemento child : XMLMemento.createReadRoot(reader).getChildren("server")) { //$NON-NLS-1$
				MATServer server = new MATServer(child.getString("name"), child.getString("host"), //$NON-NLS-1$ //$NON-NLS-2$
						child.getString("port"), child.getString("id"), display); //$NON-NLS-1$ //$NON-NLS-2$
				server.setProtocol(child.getString("protocol")); //$NON-NLS-1$
				server.setUser(child.getString("user")); //$NON-NLS-1$
				servers.add(server);
			}
		} catch (IOException | WorkbenchException | RuntimeException e) {
			Logging.getLogger(display).log(Level.WARNING, "The server list could not be read", e); //$NON-NLS-1$
		}
	}

	/**
	 * Writes the list to servers.xml.
	 */
	public void saveAll() {
		XMLMemento root = XMLMemento.createWriteRoot("servers"); //$NON-NLS-1$
		for (MATServer server : servers) {
			IMemento child = root.createChild("server"); //$NON-NLS-1$
			child.putString("id", server.getId()); //$NON-NLS-1$
			child.putString("name", server.getName()); //$NON-NLS-1$
			child.putString("host", server.getHostname()); //$NON-NLS-1$
			child.putString("port", String.valueOf(server.getPort())); //$NON-NLS-1$
			child.putString("protocol", server.getProtocol()); //$NON-NLS-1$
			child.putString("user", server.getUser()); //$NON-NLS-1$
		}
		try (Writer writer = new FileWriter(getFile())) {
			root.save(writer);
		} catch (IOException e) {
			Logging.getLogger(display).log(Level.WARNING, "The server list could not be saved", e); //$NON-NLS-1$
		}
	}

	/**
	 * Adds the server, tells the listeners and asks for its status.
	 */
	public void addServer(MATServer server) {
		servers.add(server);
		fireChanged();
		Singletons.getServerProxy(display).refreshServerStatus(server);
	}

	public List<MATServer> getServers() {
		return new ArrayList<MATServer>(servers);
	}

	/**
	 * @param listener run on the UI thread after a server was added or changed
	 */
	public void addListener(Runnable listener) {
		listeners.add(listener);
	}

	public void removeListener(Runnable listener) {
		listeners.remove(listener);
	}

	/**
	 * Tells the listeners, on the UI thread, that a server changed.
	 */
	public void fireChanged() {
		if (display.isDisposed()) {
			return;
		}
		display.asyncExec(new Runnable() {
			@Override
			public void run() {
				for (Runnable listener : listeners) {
					listener.run();
				}
			}
		});
	}
}
