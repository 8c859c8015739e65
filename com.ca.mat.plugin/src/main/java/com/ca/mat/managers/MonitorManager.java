package com.ca.mat.managers;

import com.ca.mat.MATException;
import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.connect.MATServer;
import com.ca.mat.connect.ServerCallback;
import com.ca.mat.xml.MATTableReader;
import com.ca.mat.xml.XMLRequest;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.swt.widgets.Display;

/**
 * The monitor profiles, monitor history and schedules of the connected server, read again on
 * {@link #refresh()}.
 */
public class MonitorManager {

	public static final String PROFILES = "Monitor Definition File"; //$NON-NLS-1$
	public static final String HISTORY = "Monitor History File"; //$NON-NLS-1$
	public static final String SCHEDULES = "Schedules"; //$NON-NLS-1$

	private final Display display;
	private MATTableModel profiles = new MATTableModel(PROFILES);
	private MATTableModel history = new MATTableModel(HISTORY);
	private MATTableModel schedules = new MATTableModel(SCHEDULES);
	private final List<Runnable> listeners = new CopyOnWriteArrayList<Runnable>();

	MonitorManager(Display display) {
		this.display = display;
	}

	/**
	 * Asks the connected server for its three tables; the listeners hear of each as it comes.
	 */
	public void refresh() {
		read("profiles", PROFILES); //$NON-NLS-1$
		read("history", HISTORY); //$NON-NLS-1$
		read("schedules", SCHEDULES); //$NON-NLS-1$
	}

	private void read(String command, final String table) {
		Singletons.getServerProxy(display).sendCommand(command, new HashMap<String, Object>(), true, new ServerCallback() {
			@Override
			public void processReply(XMLRequest reply, MATServer server) {
				MATTableModel model = MATTableReader.read(reply.getDocument()).get(table);
				set(table, model == null ? new MATTableModel(table) : model);
			}

			@Override
			public void cancel(XMLRequest reply, MATServer server) {
			}

			@Override
			public boolean abort(XMLRequest reply, MATException exc, MATServer server) {
				return false;
			}
		});
	}

	private void set(String table, MATTableModel model) {
		if (PROFILES.equals(table)) {
			profiles = model;
		} else if (HISTORY.equals(table)) {
			history = model;
		} else {
			schedules = model;
		}
		for (Runnable listener : listeners) {
			listener.run();
		}
	}

	/**
	 * Forgets the tables of the server that was logged off.
	 */
	public void clear() {
		display.asyncExec(() -> {
			set(PROFILES, new MATTableModel(PROFILES));
			set(HISTORY, new MATTableModel(HISTORY));
			set(SCHEDULES, new MATTableModel(SCHEDULES));
		});
	}

	public MATTableModel getMonitorProfilesTable() {
		return profiles;
	}

	public MATTableModel getMonitorHistoryTable() {
		return history;
	}

	public MATTableModel getMonitorSchedulesTable() {
		return schedules;
	}

	/**
	 * @param listener run on the UI thread when a table changed
	 */
	public void addListener(Runnable listener) {
		listeners.add(listener);
	}

	public void removeListener(Runnable listener) {
		listeners.remove(listener);
	}
}
