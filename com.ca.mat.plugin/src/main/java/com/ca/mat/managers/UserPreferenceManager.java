package com.ca.mat.managers;

import com.ca.mat.Activator;

import org.eclipse.jface.preference.IPersistentPreferenceStore;

/**
 * The preferences of the user. In Eclipse the user owns the workspace, so they are the plug-in's
 * preferences in the workspace.
 */
public class UserPreferenceManager {

	public IPersistentPreferenceStore getStoreForUserId() {
		return (IPersistentPreferenceStore) Activator.getDefault().getPreferenceStore();
	}

	public String getUserId() {
		return System.getProperty("user.name"); //$NON-NLS-1$
	}
}
