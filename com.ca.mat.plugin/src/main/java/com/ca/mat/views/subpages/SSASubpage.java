package com.ca.mat.views.subpages;

import com.ca.mat.common.table.IMATTableViewer;
import com.ca.mat.views.pages.AnalysisPageBasic;

import org.eclipse.swt.SWT;

/**
 * The segment search arguments of one IMS statement: SSARowModel rows with the level, segment,
 * text and total % of each SSA.
 */
public class SSASubpage extends AnalysisPageBasic {
	public static final String CONTEXT_HELP_ID = "com.ca.mat.help.imsssa"; //$NON-NLS-1$
	public static final String ID = "com.ca.mat.subpages.imsssa"; //$NON-NLS-1$
	private static final String VIEWER_MEMENTO_TYPE = "pages.imsssa.viewer"; //$NON-NLS-1$

	@Override
	protected void setUpViewer(IMATTableViewer viewer) {
		viewer.addColumn("Level", 3, "Level of the SSA in the call", IMATTableViewer.FORMAT_NUMBER); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Segment", 5, "Segment", IMATTableViewer.FORMAT_TEXT); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("SSA", 10, "Segment search argument", IMATTableViewer.FORMAT_TEXT); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Total %", 4, "Total %", IMATTableViewer.FORMAT_PERCENT); //$NON-NLS-1$ //$NON-NLS-2$
		// Index 3 is Total %, counting from zero.
		viewer.setDefaultSortColumn(3);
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
}
