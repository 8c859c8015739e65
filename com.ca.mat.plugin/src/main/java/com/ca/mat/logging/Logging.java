package com.ca.mat.logging;

import com.ca.mat.Activator;
import com.ca.mat.Constants;
import com.ca.mat.utils.TTSimpleFormatter;

import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.Bundle;

/**
 * The plug-in's logger. Once logging is on, it writes in {@link TTSimpleFormatter} form to a rotating
 * file, mat0.log to mat4.log, in the plug-in's state location.
 */
public class Logging {

	private static final Logger log = Logger.getLogger(Activator.PLUGIN_ID);
	private static FileHandler handler;

	private Logging() {
	}

	/**
	 * Turns the log file on or off; turning it on twice keeps one file handler.
	 * 
	 * @param bundle the plug-in, whose state location holds the log files
	 * @param enable true to write the log file
	 */
	public static synchronized void setLogging(Bundle bundle, boolean enable) {
		if (enable && handler == null) {
			try {
				String pattern = Platform.getStateLocation(bundle).append("mat%g.log").toOSString(); //$NON-NLS-1$
				handler = new FileHandler(pattern, Constants.ROTATING_LOG_FILE_SIZE, Constants.ROTATING_LOG_FILE_COUNT, true);
				handler.setFormatter(new TTSimpleFormatter());
				handler.setLevel(Level.ALL);
				log.addHandler(handler);
				log.setLevel(Level.FINE);
			} catch (IOException e) {
				log.log(Level.WARNING, "The log file could not be opened", e); //$NON-NLS-1$
			}
		} else if (!enable && handler != null) {
			log.removeHandler(handler);
			handler.close();
			handler = null;
		}
	}

	/**
	 * @param display the display of the user; the plug-in has one logger for all of them
	 * @return the plug-in's logger
	 */
	public static Logger getLogger(Display display) {
		return log;
	}
}
