/*
 * Shows buffer pool statistics, one row per subpool, in a table on AnalysisPageBasic with a header
 * label above it, sorted by buffer size descending at first. createHeaderPart builds the label
 * with placeholder values and must run before setHeaderText. setHeaderText fills in pool type,
 * total size and overall hit ratio from a PoolViewRowModel row and ignores other rows. The getters
 * return the help id, page id and viewer state key.
 */
package com.ca.mat.views.subpages;

import com.ca.mat.common.table.IMATTableViewer;
import com.ca.mat.common.table.MATTableRow;
import com.ca.mat.rowmodels.PoolViewRowModel;
import com.ca.mat.views.pages.AnalysisPageBasic;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class PoolDetailSubpage extends AnalysisPageBasic {
	static final String cacopyright="Copyright "+(char)169+" 2017 CA";
	private static final String VIEWER_MEMENTO_TYPE = "pages.pooldetail.viewer";
	public static final String CONTEXT_HELP_ID = "com.ca.mat.help.pooldetail";
	public static final String ID = "com.ca.mat.subpages.pooldetail";
	/**
	 * Set by createHeaderPart and rewritten by setHeaderText.
	 */
	private Label titleLabel;

	@Override
	protected void setUpViewer(IMATTableViewer viewer) {
		// Type is the only column whose second flag is false; every other column here passes true,
		// true.
		viewer.addColumn("Type", 5, "Type", IMATTableViewer.FORMAT_TEXT, true, false); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Group", 5, "Group", IMATTableViewer.FORMAT_TEXT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		// Counters and sizes use number format, while Type, Group, Pool Type, Buffer fixed and Hit
		// Ratio use text format.
		viewer.addColumn("SP", 5, "SP", IMATTableViewer.FORMAT_NUMBER, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Pool Type", 5, "Pool Type", IMATTableViewer.FORMAT_TEXT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("No. of Buffers", 5, "No. of Buffers", IMATTableViewer.FORMAT_NUMBER, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Buffer size", 5, "Buffer size", IMATTableViewer.FORMAT_NUMBER, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Buffer fixed", 5, "Buffer fixed", IMATTableViewer.FORMAT_TEXT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("No. Str", 5, "No. Str", IMATTableViewer.FORMAT_NUMBER, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Requests w/read", 5, "Requests w/read", IMATTableViewer.FORMAT_NUMBER, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Requests wo/read", 5, "Requests wo/read", IMATTableViewer.FORMAT_NUMBER, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Hit Ratio", 5, "Hit Ratio", IMATTableViewer.FORMAT_TEXT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Non-user writes", 5, "Non-user writes", IMATTableViewer.FORMAT_NUMBER, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("User init. writes", 5, "User init. writes", IMATTableViewer.FORMAT_NUMBER, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Retrieves by RBA", 5, "Retrieves by RBA", IMATTableViewer.FORMAT_NUMBER, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("ESDS inserts", 5, "ESDS inserts", IMATTableViewer.FORMAT_NUMBER, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Retrieves by key", 5, "Retrieves by key", IMATTableViewer.FORMAT_NUMBER, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("KSDS inserts", 5, "KSDS inserts", IMATTableViewer.FORMAT_NUMBER, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Buffer alters", 5, "Buffer alters", IMATTableViewer.FORMAT_NUMBER, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("VSAM Gets", 5, "VSAM Gets", IMATTableViewer.FORMAT_NUMBER, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Buffer searches", 5, "Buffer searches", IMATTableViewer.FORMAT_NUMBER, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("No. PLH in chain", 5, "No. PLH in chain", IMATTableViewer.FORMAT_NUMBER, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Error buffs in pool", 5, "Error buffs in pool", IMATTableViewer.FORMAT_NUMBER, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Max error buffs", 5, "Max error buffs", IMATTableViewer.FORMAT_NUMBER, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		// Index 5, counting Type as 0, is Buffer size.
		viewer.setDefaultSortColumn(5);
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
		// GridData only applies when the parent uses a GridLayout; fill plus grabbing excess space
		// lets the wrapper span the parent's width.
		GridData gridData = new GridData();
		gridData.horizontalAlignment = SWT.FILL;
		gridData.grabExcessHorizontalSpace = true;
		wrapper.setLayoutData(gridData);
		// titleLabel stays null until this runs, so this method must be called before
		// setHeaderText.
		titleLabel = new Label(wrapper, SWT.LEFT);
		// Padding spaces widen the starting text; setHeaderText only resets the text and asks for
		// no new layout, so this width limits how much later text shows.
		titleLabel.setText("Pool type: N/A"+"    Total pool size: N/A"+
		"       Hit ratio for all subpools: N/A" +
		"               ");
	}

	public void setHeaderText(MATTableRow row) {
		// Null, or a row of another type, leaves the header unchanged.
		if (row != null && row instanceof PoolViewRowModel) {
			PoolViewRowModel rowmodel = (PoolViewRowModel)row;
			// The spacing differs from the placeholder: one space before Total pool size and three
			// before Hit ratio, against four and seven in the starting text.
			titleLabel.setText("Pool type: " + rowmodel.getPoolType()+" Total pool size: " + rowmodel.getPoolSize()+ "   Hit ratio for all subpools: " + rowmodel.getHitRatio());
		}
	}
}
