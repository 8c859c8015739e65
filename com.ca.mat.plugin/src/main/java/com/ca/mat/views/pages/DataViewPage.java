package com.ca.mat.views.pages;

import com.ca.mat.Constants;
import com.ca.mat.common.table.IMATTableViewer;
import com.ca.mat.rowmodels.DataViewRowModel;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;

/**
 * The data view: DataViewRowModel rows, one per DD name or resource, with its data set name, data
 * type and active, wait and total percentages. A double-click on a row whose data type is a key of
 * {@link Constants#getDataViewAutonavMapping()} runs that key's command, which shows the
 * statements of the resource.
 */
public class DataViewPage extends AnalysisPageBasic {
	public static final String CONTEXT_HELP_ID = "com.ca.mat.help.dataview"; //$NON-NLS-1$
	public static final String ID = "com.ca.mat.pages.dataview"; //$NON-NLS-1$
	private static final String VIEWER_MEMENTO_TYPE = "pages.dataview.viewer"; //$NON-NLS-1$

	@Override
	protected void setUpViewer(IMATTableViewer viewer) {
		viewer.addColumn("DDN", 5, "DD name", IMATTableViewer.FORMAT_TEXT, true, false); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Data Set Name", 8, "Data set name or resource", IMATTableViewer.FORMAT_TEXT); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Type", 4, "Data type", IMATTableViewer.FORMAT_TEXT); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Active %", 4, "Active %", IMATTableViewer.FORMAT_PERCENT); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Wait %", 4, "Wait %", IMATTableViewer.FORMAT_PERCENT); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Total %", 4, "Total %", IMATTableViewer.FORMAT_PERCENT); //$NON-NLS-1$ //$NON-NLS-2$
		// Index 5 is Total %, counting from zero.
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

	/**
	 * @return the command {@link Constants#getDataViewAutonavMapping()} gives for the data type of
	 *         the selected row, or null
	 */
	@Override
	protected String getAutonavigationCommandId() {
		ISelection sel = getSelectionProvider() == null ? null : getSelectionProvider().getSelection();
		if (sel instanceof IStructuredSelection
				&& ((IStructuredSelection) sel).getFirstElement() instanceof DataViewRowModel) {
			DataViewRowModel row = (DataViewRowModel) ((IStructuredSelection) sel).getFirstElement();
			return Constants.getDataViewAutonavMapping().get(row.getDataType());
		}
		return null;
	}
}
