package com.ca.mat.views.subpages;

import com.ca.mat.common.table.IMATTableViewer;
import com.ca.mat.views.pages.AnalysisPageBasic;

import java.util.logging.Logger;

/**
 * Statement rows with PSB, PCB, DBD, segment, call and processing-option columns, followed by
 * active, wait and total percentages.
 */
public class IMSStatementSubpage extends AnalysisPageBasic {
	static final String cacopyright="Copyright "+(char)169+" 2017 CA";
	public static final String CONTEXT_HELP_ID = "com.ca.mat.help.imsstatement";
	private static final String ID = "com.ca.mat.subpages.imsstatement";
	private static final String VIEWER_MEMENTO_TYPE = "pages.imsstatements.viewer";
	public static final String AUTONAV_COMMAND_ID = "com.ca.mat.commands.analysis.imsview.ssa";
	
	Logger log = Logger.getLogger(this.getClass().getName());     

	@Override
	protected void setUpViewer(IMATTableViewer viewer) {
		viewer.addColumn("PSB Name", 5, "PSB Name", 1); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("PCB#", 3, "PCB#", 2); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("DBD Name", 5, "DBD Name", 1); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Segment", 5, "Segment", 1); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Call", 5, "Call", 1); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("P-Opts", 5, "P-Opts", 1); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Active %", 4, "Active %", 9); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Wait %", 4, "Wait %", 9); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Total %", 4, "Total %", 9); //$NON-NLS-1$ //$NON-NLS-2$
		// Index 8 is Total %, the last of the nine columns, counting from zero. A column added
		// before it shifts the sort.
		viewer.setSortColumn(8);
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

	@Override
	protected String getAutonavigationCommandId() {
		return AUTONAV_COMMAND_ID;
	}

}
