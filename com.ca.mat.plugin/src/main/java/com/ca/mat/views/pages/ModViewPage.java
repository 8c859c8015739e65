package com.ca.mat.views.pages;

import com.ca.mat.common.table.IMATTableViewer;

import org.eclipse.swt.SWT;

/**
 * The csects of the load modules of "ModView". A double-click shows the link suggestions of the
 * module.
 */
public class ModViewPage extends AnalysisPageBasic {
	private static final String VIEWER_MEMENTO_TYPE = "pages.modview.viewer"; //$NON-NLS-1$
	public static final String CONTEXT_HELP_ID = "com.ca.mat.help.modview"; //$NON-NLS-1$
	public static final String ID = "com.ca.mat.pages.modview"; //$NON-NLS-1$
	private static final String AUTONAV_COMMAND_ID = "com.ca.mat.commands.analysis.modview.linksuggestions"; //$NON-NLS-1$

	@Override
	protected void setUpViewer(IMATTableViewer viewer) {
		viewer.addColumn("Module", 5, "Module", IMATTableViewer.FORMAT_TEXT, true, false); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Csect", 5, "Csect", IMATTableViewer.FORMAT_TEXT, true, false); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Offset", 5, "Offset", IMATTableViewer.FORMAT_TEXT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Length", 5, "Length", IMATTableViewer.FORMAT_TEXT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Pct %", 4, "Pct %", IMATTableViewer.FORMAT_PERCENT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		// Index 4 is Pct %, the last of the five columns, counting from zero.
		viewer.setDefaultSortColumn(4);
		viewer.setDefaultSortDirection(SWT.DOWN);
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
