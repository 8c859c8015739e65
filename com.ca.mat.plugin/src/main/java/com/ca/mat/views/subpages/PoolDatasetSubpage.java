/*
 * Lists the data sets of one buffer pool in a five-column table on AnalysisPageBasic, sorted by
 * CISize descending at first, with a header label above the table. createHeaderPart builds the
 * label with placeholder text and must run before setHeaderText, which rewrites the label from a
 * PoolDetailRowModel row.
 */
package com.ca.mat.views.subpages;

import com.ca.mat.common.table.IMATTableViewer;
import com.ca.mat.common.table.MATTableRow;
import com.ca.mat.rowmodels.PoolDetailRowModel;
import com.ca.mat.views.pages.AnalysisPageBasic;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class PoolDatasetSubpage extends AnalysisPageBasic {
	static final String cacopyright="Copyright "+(char)169+" 2017 CA";
	private static final String VIEWER_MEMENTO_TYPE = "pages.pooldataset.viewer";
	public static final String CONTEXT_HELP_ID = "com.ca.mat.help.pooldataset";
	public static final String ID = "com.ca.mat.subpages.pooldataset";
	private Label titleLabel;

	@Override
	protected void setUpViewer(IMATTableViewer viewer) {
		viewer.addColumn("DDname", 5, "DDname", IMATTableViewer.FORMAT_TEXT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Data Set Name", 8, "Data Set Name", IMATTableViewer.FORMAT_TEXT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Type", 5, "Type", IMATTableViewer.FORMAT_TEXT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Comp", 5, "Comp", IMATTableViewer.FORMAT_TEXT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("CISize", 5, "CISize", IMATTableViewer.FORMAT_NUMBER, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		// Index 4, counting DDname as 0, is CISize, the only numeric column.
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
	public void createHeaderPart(Composite parent) {
		Composite wrapper = new Composite(parent, SWT.NONE);
		wrapper.setLayout(new RowLayout());
		// GridData only applies when the parent uses a GridLayout; it stretches the wrapper across
		// the parent's width.
		GridData gridData = new GridData();
		gridData.horizontalAlignment = SWT.FILL;
		gridData.grabExcessHorizontalSpace = true;
		wrapper.setLayoutData(gridData);
		titleLabel = new Label(wrapper, SWT.LEFT);
		// Trailing spaces widen the label's starting text; setHeaderText changes only the text and
		// asks for no new layout, so this width limits how much later text shows.
		titleLabel.setText("Subpool: N/A"+"    Buffer size: N/A"+
		"                                ");
	}

	public void setHeaderText(MATTableRow row) {
		// Null, or a row of any other type, leaves the header unchanged.
		if (row != null && row instanceof PoolDetailRowModel) {
			PoolDetailRowModel rowmodel = (PoolDetailRowModel)row;
			titleLabel.setText("Subpool: " + rowmodel.getPoolIdString()+"  Buffer size: "+rowmodel.getPoolBufSizeString());
		}
	}
}
