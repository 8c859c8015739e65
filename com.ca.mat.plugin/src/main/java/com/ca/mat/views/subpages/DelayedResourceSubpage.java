package com.ca.mat.views.subpages;

import com.ca.mat.common.table.IMATTableViewer;
import com.ca.mat.views.pages.AnalysisPageBasic;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Table page of the resources ({@link com.ca.mat.rowmodels.DelayViewRowModel}) waited for at one
 * observation. The header names the delay and the location of the observation the user chose.
 */
public class DelayedResourceSubpage extends AnalysisPageBasic {

	public static final String ID = "com.ca.mat.subpages.delayedresource"; //$NON-NLS-1$
	public static final String CONTEXT_HELP_ID = "com.ca.mat.help.delayedresources"; //$NON-NLS-1$
	private static final String VIEWER_MEMENTO_TYPE = "pages.delayedresource.viewer"; //$NON-NLS-1$
	private Label headerLabel;

	@Override
	protected void setUpViewer(IMATTableViewer viewer) {
		viewer.addColumn("Delay Type", 7, "Description of the delay type", IMATTableViewer.FORMAT_TEXT, true, false); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Major Name", 5, "Major name", IMATTableViewer.FORMAT_TEXT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("DDN", 5, "DDN", IMATTableViewer.FORMAT_TEXT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Statement", 5, "Statement of the delayed resource", IMATTableViewer.FORMAT_TEXT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Wait %", 4, "Wait %", IMATTableViewer.FORMAT_PERCENT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		// Index 4 is Wait %, counting from zero.
		viewer.setDefaultSortColumn(4);
		viewer.setDefaultSortDirection(SWT.DOWN);
	}

	@Override
	public void createHeaderPart(Composite parent) {
		headerLabel = new Label(parent, SWT.LEFT);
		headerLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
	}

	/**
	 * Shows the delay and the location in the header. createHeaderPart must have run.
	 */
	public void setHeaderContent(String description, String module, String csect, String offset) {
		headerLabel.setText("Delay: " + description + "   Module: " + module + "   Csect: " + csect //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ "   Offset: " + offset); //$NON-NLS-1$
		headerLabel.getParent().layout();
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
