package com.ca.mat.views.subpages;

import com.ca.mat.common.table.IMATTableViewer;
import com.ca.mat.views.pages.AnalysisPageCalculated;

import org.eclipse.swt.SWT;

/**
 * Table page of the places where delays were seen ({@link com.ca.mat.rowmodels.DelayLocationRowModel}).
 * Its filter expressions name the time view rows the locations belong to.
 */
public class DelayLocationsSubpage extends AnalysisPageCalculated {

	public static final String ID = "com.ca.mat.subpages.delaylocations"; //$NON-NLS-1$
	public static final String CONTEXT_HELP_ID = "com.ca.mat.help.delaylocations"; //$NON-NLS-1$
	private static final String VIEWER_MEMENTO_TYPE = "pages.delaylocations.viewer"; //$NON-NLS-1$

	@Override
	protected void setUpViewer(IMATTableViewer viewer) {
		viewer.addColumn("Module", 5, "Module", IMATTableViewer.FORMAT_TEXT, true, false); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Csect", 5, "Csect", IMATTableViewer.FORMAT_TEXT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Stmt", 3, "Statement number", IMATTableViewer.FORMAT_NUMBER, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Offsets", 7, "Offsets of the statement", IMATTableViewer.FORMAT_TEXT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Description", 7, "Description", IMATTableViewer.FORMAT_TEXT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Wait %", 4, "Wait %", IMATTableViewer.FORMAT_PERCENT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		// Index 5 is Wait %, counting from zero.
		viewer.setDefaultSortColumn(5);
		viewer.setDefaultSortDirection(SWT.DOWN);
	}

	@Override
	public String getId() {
		return ID;
	}

	@Override
	public String getContextHelpId() {
		return CONTEXT_HELP_ID;
	}

	@Override
	protected String getViewerMementoType() {
		return VIEWER_MEMENTO_TYPE;
	}
}
