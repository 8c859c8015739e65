package com.ca.mat.views.subpages;

import com.ca.mat.views.pages.DataViewPage;

/**
 * The data detail of one transaction (the table "Tran Data Detail " + its name): DataViewRowModel
 * rows with the columns and the double-click of the data view.
 */
public class DataDetailSubpage extends DataViewPage {
	public static final String CONTEXT_HELP_ID = "com.ca.mat.help.datadetail"; //$NON-NLS-1$
	public static final String ID = "com.ca.mat.subpages.datadetail"; //$NON-NLS-1$
	private static final String VIEWER_MEMENTO_TYPE = "pages.datadetail.viewer"; //$NON-NLS-1$

	@Override
	public String getContextHelpId() {
		return CONTEXT_HELP_ID;
	}

	@Override
	public String getId() {
		return ID;
	}

	@Override
	protected String getViewerMementoType() {
		return VIEWER_MEMENTO_TYPE;
	}
}
