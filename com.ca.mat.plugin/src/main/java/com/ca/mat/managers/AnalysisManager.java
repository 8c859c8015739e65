package com.ca.mat.managers;

import com.ca.mat.MATException;
import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.views.pages.AnalysisPage;
import com.ca.mat.xml.MATTableReader;
import com.ca.mat.xml.XMLRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Display;

/**
 * Owns the tables of the monitor data sets being analysed. A data set is read once, from the
 * connected server or from a local XML file as its analysis type says, and all its tables are kept.
 * Tables whose names start with TUN are also kept by name as static tables.
 */
public class AnalysisManager {

	/** analysis type of a monitor data set on the connected server */
	public static final int TYPE_SERVER = 1;
	/** analysis type of a local XML file; its dsn is the file's path */
	public static final int TYPE_LOCAL = 2;

	private final Display display;
	private final Map<String, Map<String, MATTableModel>> dataSets = new HashMap<String, Map<String, MATTableModel>>();
	private final Map<String, MATTableModel> staticModels = new HashMap<String, MATTableModel>();
	private AnalysisPage focusedPage;

	AnalysisManager(Display display) {
		this.display = display;
	}

	/**
	 * @param dsn the data set
	 * @param section the name of the table
	 * @param type {@link #TYPE_SERVER} or {@link #TYPE_LOCAL}
	 * @return the table, or null when the data set has none of that name
	 * @throws MATException when the data set cannot be read
	 */
	public MATTableModel getModel(String dsn, String section, int type) {
		return load(dsn, type).get(section);
	}

	/**
	 * Reads the data set unless it was read before.
	 * 
	 * @return its tables by name
	 */
	public synchronized Map<String, MATTableModel> load(String dsn, int type) {
		String key = type + ":" + dsn; //$NON-NLS-1$
		Map<String, MATTableModel> tables = dataSets.get(key);
		if (tables == null) {
			File file = type == TYPE_SERVER ? download(dsn) : new File(dsn);
			try (InputStream stream = new FileInputStream(file)) {
				tables = MATTableReader.read(stream);
			} catch (IOException e) {
				throw new MATException("The data set " + dsn + " could not be read", e); //$NON-NLS-1$ //$NON-NLS-2$
			}
			for (MATTableModel model : tables.values()) {
				if (model.getName().startsWith("TUN")) { //$NON-NLS-1$
					staticModels.put(model.getName(), model);
				}
			}
			dataSets.put(key, tables);
		}
		return tables;
	}

	private File download(String dsn) {
		Map<String, Object> parms = new HashMap<String, Object>();
		parms.put("DSN", dsn); //$NON-NLS-1$
		XMLRequest reply = Singletons.getServerProxy(display).sendCommandAndWait("dataset", parms); //$NON-NLS-1$
		List<String> paths = reply == null ? null : reply.getAttachedPaths();
		if (paths == null || paths.isEmpty()) {
			throw new MATException("The server sent no data for " + dsn); //$NON-NLS-1$
		}
		File file = new File(paths.get(0));
		Singletons.getTempFilesManager(display).add(file);
		return file;
	}

	/**
	 * @return the TUN table of that name from the data sets read so far, or null
	 */
	public synchronized MATTableModel getStaticModel(String name) {
		return staticModels.get(name);
	}

	/**
	 * @return the analysis page whose control last had the focus
	 */
	public AnalysisPage getFocusedAnalysisPage() {
		return focusedPage;
	}

	public void setFocusedAnalysisPage(AnalysisPage page) {
		this.focusedPage = page;
	}
}
