package com.ca.mat.views.pages;

import com.ca.mat.common.table.MATTableModel;

/**
 * The page and model that {@link IPageWithModes#changeMode(String)} made for the new mode.
 */
public class PageWithModesContainer {

	private final AnalysisPage page;
	private final MATTableModel model;

	public PageWithModesContainer(AnalysisPage page, MATTableModel model) {
		this.page = page;
		this.model = model;
	}

	public AnalysisPage getPage() {
		return page;
	}

	public MATTableModel getModel() {
		return model;
	}
}
