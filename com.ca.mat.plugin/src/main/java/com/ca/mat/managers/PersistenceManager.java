package com.ca.mat.managers;

import com.ca.mat.Activator;
import com.ca.mat.logging.Logging;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.logging.Level;

import org.eclipse.ui.IMemento;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;

/**
 * Keeps {@link IMemento}s by id, such as the table layout of a viewer group, in layouts.xml in the
 * plug-in's state location.
 */
public class PersistenceManager {

	private static final String FILE_NAME = "layouts.xml"; //$NON-NLS-1$
	private static final String TAG_ENTRY = "entry"; //$NON-NLS-1$
	private static final String TAG_ID = "id"; //$NON-NLS-1$

	private XMLMemento root;

	public PersistenceManager() {
		File file = getFile();
		if (file.exists()) {
			try (Reader reader = new FileReader(file)) {
				root = XMLMemento.createReadRoot(reader);
			} catch (IOException | WorkbenchException e) {
				Logging.getLogger(null).log(Level.WARNING, "The layouts could not be read", e); //$NON-NLS-1$
			}
		}
		if (root == null) {
			root = XMLMemento.createWriteRoot("layouts"); //$NON-NLS-1$
		}
	}

	private static File getFile() {
		return Activator.getDefault().getStateLocation().append(FILE_NAME).toFile();
	}

	private IMemento find(String id) {
		for (IMemento entry : root.getChildren(TAG_ENTRY)) {
			if (id.equals(entry.getString(TAG_ID))) {
				return entry;
			}
		}
		return null;
	}

	/**
	 * @return the memento kept under the id, or null
	 */
	public synchronized IMemento get(String id) {
		return find(id);
	}

	/**
	 * @return a new empty memento to fill and {@link #set}
	 */
	public IMemento createNew() {
		return XMLMemento.createWriteRoot(TAG_ENTRY);
	}

	public synchronized void set(String id, IMemento memento) {
		reset(id);
		IMemento entry = root.createChild(TAG_ENTRY);
		entry.putMemento(memento);
		entry.putString(TAG_ID, id);
	}

	/**
	 * Forgets the memento kept under the id.
	 */
	public synchronized void reset(String id) {
		if (id == null || find(id) == null) {
			return;
		}
		XMLMemento copy = XMLMemento.createWriteRoot("layouts"); //$NON-NLS-1$
		for (IMemento entry : root.getChildren(TAG_ENTRY)) {
			if (!id.equals(entry.getString(TAG_ID))) {
				copy.createChild(TAG_ENTRY).putMemento(entry);
			}
		}
		root = copy;
	}

	/**
	 * Forgets every memento, here and in layouts.xml, and the groups of the open viewers, so that
	 * viewers closed later do not save their layouts again.
	 */
	public synchronized void clearAll() {
		root = XMLMemento.createWriteRoot("layouts"); //$NON-NLS-1$
		getFile().delete();
		Singletons.getViewerSynchronizationManager().clearAll();
	}

	public synchronized void saveAll() {
		try (Writer writer = new FileWriter(getFile())) {
			root.save(writer);
		} catch (IOException e) {
			Logging.getLogger(null).log(Level.WARNING, "The layouts could not be saved", e); //$NON-NLS-1$
		}
	}
}
