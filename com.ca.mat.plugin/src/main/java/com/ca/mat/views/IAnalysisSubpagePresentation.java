package com.ca.mat.views;

/**
 * A presentation that shows one page opened from another page.
 */
public interface IAnalysisSubpagePresentation extends IAnalysisPagePresentation {

	/**
	 * @param name the name shown for the page
	 */
	void setPresentationName(String name);
}
