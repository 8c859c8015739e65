/*
 * Shows IMS DBD rows in a four-column table on AnalysisPageBasic: the DBD name, then active, wait
 * and total percentages, first sorted by total descending. The getters return its help id, page id
 * and viewer state key.
 */
package com.ca.mat.views.subpages;

import com.ca.mat.common.table.IMATTableViewer;
import com.ca.mat.views.pages.AnalysisPageBasic;

import org.eclipse.swt.SWT;

public class IMSDBDDetailSubpage extends AnalysisPageBasic {
	static final String cacopyright="Copyright "+(char)169+" 2017 CA";
	public static final String CONTEXT_HELP_ID = "com.ca.mat.help.imsdbd";
	private static final String ID = "com.ca.mat.subpages.imsdbd";
	private static final String VIEWER_MEMENTO_TYPE = "pages.imsdbd.viewer";

	@Override
	protected void setUpViewer(IMATTableViewer viewer) {
		viewer.addColumn("DBD Name", 5, "DBD Name", IMATTableViewer.FORMAT_TEXT, true, false); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Active %", 4, "Active %", IMATTableViewer.FORMAT_PERCENT); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Wait %", 4, "Wait %", IMATTableViewer.FORMAT_PERCENT); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Total %", 4, "Total %", IMATTableViewer.FORMAT_PERCENT); //$NON-NLS-1$ //$NON-NLS-2$
		// Uses setSortColumn rather than the default-sort setters the sibling pages call; index 3,
		// counting DBD Name as 0, is Total %.
		viewer.setSortColumn(3);
		viewer.setSortDirection(SWT.DOWN);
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
