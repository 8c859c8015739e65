package com.ca.mat.views.subpages;

import com.ca.mat.common.table.IMATTableViewer;
import com.ca.mat.views.pages.AnalysisPageBasic;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Table page of a histogram ({@link com.ca.mat.rowmodels.HistogramRowModel}): how the time of a
 * csect, module or 4GL routine spreads over its offsets or statements. The header shows the total
 * percentage of what the histogram splits up, and whether it is by statement or by offset.
 */
public class HistogramSubpage extends AnalysisPageBasic {

	public static final String ID = "com.ca.mat.subpages.histogram"; //$NON-NLS-1$
	public static final String CONTEXT_HELP_ID = "com.ca.mat.help.histogram"; //$NON-NLS-1$
	private static final String VIEWER_MEMENTO_TYPE = "pages.histogram.viewer"; //$NON-NLS-1$
	/** the mode of a histogram by statement of a 4GL routine */
	public static final int MODE_STATEMENT = 0;
	/** the mode of a histogram by offset in the csects of a module */
	public static final int MODE_OFFSET = 1;

	private Label headerLabel;
	private double totalDelay;
	private int mode = MODE_STATEMENT;

	@Override
	protected void setUpViewer(IMATTableViewer viewer) {
		viewer.addColumn("Csect", 5, "Csect, or the 4GL routine", IMATTableViewer.FORMAT_TEXT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Offset", 4, "Offset", IMATTableViewer.FORMAT_TEXT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Stmt", 3, "Statement number", IMATTableViewer.FORMAT_NUMBER, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Text", 10, "Source line", IMATTableViewer.FORMAT_TEXT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Active %", 4, "Active %", IMATTableViewer.FORMAT_PERCENT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Wait %", 4, "Wait %", IMATTableViewer.FORMAT_PERCENT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Total %", 4, "Total %", IMATTableViewer.FORMAT_PERCENT, true, true); //$NON-NLS-1$ //$NON-NLS-2$
		// Index 6 is Total %, counting from zero.
		viewer.setDefaultSortColumn(6);
		viewer.setDefaultSortDirection(SWT.DOWN);
	}

	@Override
	public void createHeaderPart(Composite parent) {
		headerLabel = new Label(parent, SWT.LEFT);
		headerLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		refreshHeader();
	}

	/**
	 * @param totalDelay the total percentage of what the histogram splits up
	 */
	public void setTotalDelay(double totalDelay) {
		this.totalDelay = totalDelay;
		refreshHeader();
	}

	/**
	 * @param mode {@link #MODE_STATEMENT} or {@link #MODE_OFFSET}
	 */
	public void setMode(int mode) {
		this.mode = mode;
		refreshHeader();
	}

	private void refreshHeader() {
		if (headerLabel != null && !headerLabel.isDisposed()) {
			headerLabel.setText(String.format("Total %%: %.2f   Histogram by %s", totalDelay, //$NON-NLS-1$
					mode == MODE_OFFSET ? "offset" : "statement")); //$NON-NLS-1$ //$NON-NLS-2$
			headerLabel.getParent().layout();
		}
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
