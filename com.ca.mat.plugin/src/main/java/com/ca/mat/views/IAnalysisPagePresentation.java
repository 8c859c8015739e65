package com.ca.mat.views;

import com.ca.mat.views.pages.AnalysisPage;

import org.eclipse.ui.IWorkbenchPartSite;

/**
 * Where analysis pages of one monitor data set are shown.
 */
public interface IAnalysisPagePresentation {

	/**
	 * @return the monitor data set: its name on the server, or the path of a local XML file
	 */
	String getDSN();

	/**
	 * @return {@link com.ca.mat.managers.AnalysisManager#TYPE_SERVER} or
	 *         {@link com.ca.mat.managers.AnalysisManager#TYPE_LOCAL}
	 */
	int getAnalysisType();

	/**
	 * @return the monitor profile that wrote the data set, or null when it is not known
	 */
	String getProfile();

	/**
	 * @return the page shown, or null
	 */
	AnalysisPage getCurrentPage();

	/**
	 * @return the site of the workbench part that shows the pages
	 */
	IWorkbenchPartSite getSite();
}
