package com.ca.mat;

import java.util.logging.Logger;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

/**
 * This class is used to provide the default plug-in preferences/initial values.
 */

public class InitializePreferences extends AbstractPreferenceInitializer
	implements IPropertyChangeListener {
	static final String cacopyright = "Copyright \u00A9 2017 Example Corp"; //$NON-NLS-1$

	Logger log = Logger.getLogger(this.getClass().getName());
	/**
	 * No default preference values are set.
	 */
	public void initializeDefaultPreferences() {
	}

	/**
	 * Change events are received and ignored.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
	}
}
