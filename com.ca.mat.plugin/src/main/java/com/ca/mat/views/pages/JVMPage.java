package com.ca.mat.views.pages;

import com.ca.mat.common.table.IMATTableViewer;
import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.rowmodels.JVMInfoRowModel;

import java.util.logging.Logger;

import org.eclipse.swt.SWT;

/**
 * The JVM applications: the rows of "JVM Information" summed by application. A double-click shows
 * the processes of the application, and the context menu its threads.
 */
public class JVMPage extends AnalysisPageBasic {
	Logger log = Logger.getLogger(this.getClass().getName());
	private static final String VIEWER_MEMENTO_TYPE = "pages.jvmview.viewer"; //$NON-NLS-1$
	public static final String CONTEXT_HELP_ID = "com.ca.mat.help.jvmview"; //$NON-NLS-1$
	public static final String ID = "com.ca.mat.pages.jvmview"; //$NON-NLS-1$
	private static final String AUTONAV_COMMAND_ID = "com.ca.mat.commands.analysis.jvmview.processes"; //$NON-NLS-1$

	@Override
	protected void setUpViewer(IMATTableViewer viewer) {
		viewer.addColumn("Application", 10, "Application", IMATTableViewer.FORMAT_TEXT); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Pct %", 4, "Pct %", IMATTableViewer.FORMAT_PERCENT); //$NON-NLS-1$ //$NON-NLS-2$
		// Index 1 is Pct %, counting from zero.
		viewer.setDefaultSortColumn(1);
		viewer.setDefaultSortDirection(SWT.DOWN);
	}

	/**
	 * Shows the rows of the model summed by application.
	 */
	@Override
	public void setModel(MATTableModel model) {
		super.setModel(model == null ? null : JVMInfoRowModel.summarize(model, JVMInfoRowModel.APPLICATION));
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
