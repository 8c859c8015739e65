package com.ca.mat.views.pages;

/**
 * A page that shows its data in one of several modes, such as Csect, Module and Pseudo.
 */
public interface IPageWithModes {

	/**
	 * @param newMode the mode to show
	 * @return the page that shows the data in the new mode, with its model
	 */
	PageWithModesContainer changeMode(String newMode);

	/**
	 * @return the id the ids of every mode start with
	 */
	String getRootId();

	String getCurrentMode();
}
