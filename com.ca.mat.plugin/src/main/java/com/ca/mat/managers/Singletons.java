/*
 * Gives each SWT Display its own set of managers, kept in a static map keyed by display and built
 * one manager at a time on first request. Each getter resolves its display through get, creates
 * the requested manager if that display has none yet, and returns the same object from then on.
 * The getters are static synchronized on the class, so two threads cannot each build a manager of
 * one kind for one display. The user preference manager is the exception: one static instance
 * serves all displays. disposeSingletons drops a display's entry, so the next getter for that
 * display starts an empty set.
 */
package com.ca.mat.managers;

import com.ca.mat.connect.MATServerList;
import com.ca.mat.connect.ServerProxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.swt.widgets.Display;

/**
 * Keeps one set of managers per {@link Display}, that is per user session. The forms without a
 * display use the display of the current thread, or the default display off the UI thread.
 */
public class Singletons {

	/**
	 * An entry is created by get on a display's first lookup and lives until disposeSingletons
	 * removes it.
	 */
	private static final Map<Display, Singletons> instances = new ConcurrentHashMap<Display, Singletons>();
	/**
	 * Static and not per display, so every session gets this one object.
	 */
	private static UserPreferenceManager userPreferenceManager;

	/**
	 * The resolved display, never null; it is passed to the constructors of the server list,
	 * server proxy, analysis and monitor managers.
	 */
	private final Display display;
	private MATServerList serverList;
	private ServerProxy serverProxy;
	private PersistenceManager persistenceManager;
	private ViewerSynchronizationManager viewerSynchronizationManager;
	private TempFilesManager tempFilesManager;
	private AnalysisManager analysisManager;
	private MonitorManager monitorManager;
	private ListingManager listingManager;
	private CompareManager compareManager;

	private Singletons(Display display) {
		this.display = display;
	}

	/**
	 * Example: on the UI thread of display D, get(null) returns D's entry; on a thread with no
	 * display it falls back to Display.getDefault(). computeIfAbsent stores a new, empty
	 * Singletons the first time a display is seen.
	 */
	private static Singletons get(Display display) {
		if (display == null) {
			display = Display.getCurrent() != null ? Display.getCurrent() : Display.getDefault();
		}
		return instances.computeIfAbsent(display, Singletons::new);
	}

	public static synchronized MATServerList getServerList(Display display) {
		Singletons s = get(display);
		if (s.serverList == null) {
			s.serverList = new MATServerList(s.display);
		}
		return s.serverList;
	}

	public static ServerProxy getServerProxy() {
		return getServerProxy(null);
	}

	public static synchronized ServerProxy getServerProxy(Display display) {
		Singletons s = get(display);
		if (s.serverProxy == null) {
			s.serverProxy = new ServerProxy(s.display);
		}
		return s.serverProxy;
	}

	public static synchronized PersistenceManager getPersistenceManager(Display display) {
		Singletons s = get(display);
		if (s.persistenceManager == null) {
			s.persistenceManager = new PersistenceManager();
		}
		return s.persistenceManager;
	}

	public static ViewerSynchronizationManager getViewerSynchronizationManager() {
		return getViewerSynchronizationManager(null);
	}

	public static synchronized ViewerSynchronizationManager getViewerSynchronizationManager(Display display) {
		Singletons s = get(display);
		if (s.viewerSynchronizationManager == null) {
			s.viewerSynchronizationManager = new ViewerSynchronizationManager();
		}
		return s.viewerSynchronizationManager;
	}

	public static synchronized TempFilesManager getTempFilesManager(Display display) {
		Singletons s = get(display);
		if (s.tempFilesManager == null) {
			s.tempFilesManager = new TempFilesManager();
		}
		return s.tempFilesManager;
	}

	/**
	 * With no display parameter the display always comes from the calling thread, so a call made
	 * off the UI thread reaches the default display's manager.
	 */
	public static synchronized AnalysisManager getAnalysisManager() {
		Singletons s = get(null);
		if (s.analysisManager == null) {
			s.analysisManager = new AnalysisManager(s.display);
		}
		return s.analysisManager;
	}

	public static MonitorManager getMonitorManager() {
		return getMonitorManager(null);
	}

	public static synchronized MonitorManager getMonitorManager(Display display) {
		Singletons s = get(display);
		if (s.monitorManager == null) {
			s.monitorManager = new MonitorManager(s.display);
		}
		return s.monitorManager;
	}

	public static synchronized ListingManager getListingManager() {
		Singletons s = get(null);
		if (s.listingManager == null) {
			s.listingManager = new ListingManager();
		}
		return s.listingManager;
	}

	public static synchronized CompareManager getCompareManager() {
		Singletons s = get(null);
		if (s.compareManager == null) {
			s.compareManager = new CompareManager();
		}
		return s.compareManager;
	}

	/**
	 * The preferences are those of the workspace, which one user owns.
	 */
	public static synchronized UserPreferenceManager getUserPreferenceManager() {
		if (userPreferenceManager == null) {
			userPreferenceManager = new UserPreferenceManager();
		}
		return userPreferenceManager;
	}

	/**
	 * Forgets the managers of the display and stops its Server Watch thread.
	 */
	public static synchronized void disposeSingletons(Display display) {
		// Null resolves only to the current thread's display, without the fallback to the default
		// display that get uses.
		Singletons s = instances.remove(display == null ? Display.getCurrent() : display);
		// Only the server proxy is disposed; the other managers are just dropped along with the
		// entry.
		if (s != null && s.serverProxy != null) {
			s.serverProxy.dispose();
		}
	}
}
