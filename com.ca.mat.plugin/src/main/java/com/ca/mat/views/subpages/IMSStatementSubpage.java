/*
 * Shows IMS call statistics per PSB, PCB, DBD and segment in a nine-column table on
 * AnalysisPageBasic, sorted by total percentage descending at first. Besides the help id, page id
 * and viewer state key, it returns an autonavigation command id through
 * getAutonavigationCommandId.
 */
package com.ca.mat.views.subpages;

import com.ca.mat.common.table.IMATTableViewer;
import com.ca.mat.views.pages.AnalysisPageBasic;

import java.util.logging.Logger;

import org.eclipse.swt.SWT;

public class IMSStatementSubpage extends AnalysisPageBasic {
	static final String cacopyright="Copyright "+(char)169+" 2017 CA";
	public static final String CONTEXT_HELP_ID = "com.ca.mat.help.imsstatement";
	private static final String ID = "com.ca.mat.subpages.imsstatement";
	private static final String VIEWER_MEMENTO_TYPE = "pages.imsstatements.viewer";
	public static final String AUTONAV_COMMAND_ID = "com.ca.mat.commands.analysis.imsview.ssa";
	
	/**
	 * Instance logger named after the runtime class, so a subclass would log under its own name.
	 */
	Logger log = Logger.getLogger(this.getClass().getName());     

	@Override
	protected void setUpViewer(IMATTableViewer viewer) {
		viewer.addColumn("PSB Name", 5, "PSB Name", IMATTableViewer.FORMAT_TEXT); //$NON-NLS-1$ //$NON-NLS-2$
		// PCB# is the only numeric column; the three timing columns use percent format.
		viewer.addColumn("PCB#", 3, "PCB#", IMATTableViewer.FORMAT_NUMBER); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("DBD Name", 5, "DBD Name", IMATTableViewer.FORMAT_TEXT); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Segment", 5, "Segment", IMATTableViewer.FORMAT_TEXT); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Call", 5, "Call", IMATTableViewer.FORMAT_TEXT); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("P-Opts", 5, "P-Opts", IMATTableViewer.FORMAT_TEXT); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Active %", 4, "Active %", IMATTableViewer.FORMAT_PERCENT); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Wait %", 4, "Wait %", IMATTableViewer.FORMAT_PERCENT); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Total %", 4, "Total %", IMATTableViewer.FORMAT_PERCENT); //$NON-NLS-1$ //$NON-NLS-2$
		// Index 8, counting PSB Name as 0, is Total %, sorted largest first.
		viewer.setSortColumn(8);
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

	@Override
	protected String getAutonavigationCommandId() {
		return AUTONAV_COMMAND_ID;
	}

}
