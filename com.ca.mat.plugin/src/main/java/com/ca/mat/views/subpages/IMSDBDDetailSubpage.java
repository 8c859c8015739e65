package com.ca.mat.views.subpages;

import com.ca.mat.common.table.IMATTableViewer;
import com.ca.mat.views.pages.AnalysisPageBasic;

/**
 * Table page listing DBD names with active, wait and total percentages.
 */
public class IMSDBDDetailSubpage extends AnalysisPageBasic {
	static final String cacopyright="Copyright "+(char)169+" 2017 CA";
	public static final String CONTEXT_HELP_ID = "com.ca.mat.help.imsdbd";
	private static final String ID = "com.ca.mat.subpages.imsdbd";
	private static final String VIEWER_MEMENTO_TYPE = "pages.imsdbd.viewer";

	@Override
	protected void setUpViewer(IMATTableViewer viewer) {
		viewer.addColumn("DBD Name", 5, "DBD Name", 1, true, false); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Active %", 4, "Active %", 9); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Wait %", 4, "Wait %", 9); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Total %", 4, "Total %", 9); //$NON-NLS-1$ //$NON-NLS-2$
		// Index 3 is Total %, counting from zero. This page calls setSortColumn, where most pages
		// here call setDefaultSortColumn.
		viewer.setSortColumn(3);
		viewer.setSortDirection(1024);
	}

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
