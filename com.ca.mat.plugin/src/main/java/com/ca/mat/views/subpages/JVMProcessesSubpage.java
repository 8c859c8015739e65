/*
 * Lists JVM processes by id, release, percentage and information text in a table on
 * AbstractJVMSubpage, sorted by percentage descending at first. It registers itself for double
 * clicks. getAutonavigationCommandId returns the application-methods command id, the same id the
 * threads page returns.
 */
package com.ca.mat.views.subpages;

import com.ca.mat.common.table.IMATTableViewer;

import java.util.logging.Logger;

import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.swt.SWT;

public class JVMProcessesSubpage extends AbstractJVMSubpage implements
		IDoubleClickListener {
	static final String cacopyright="Copyright "+(char)169+" 2017 CA";
	Logger log = Logger.getLogger(this.getClass().getName());
	private static final String VIEWER_MEMENTO_TYPE = "pages.jvmview.processes.viewer";
	public static final String CONTEXT_HELP_ID = "com.ca.mat.help.jvmprocesses";
	public static final String ID = "com.ca.mat.subpages.jvmview.processes";
	private static final String AUTONAV_COMMAND_ID = "com.ca.mat.commands.analysis.jvmview.applicationmethods";
	
	@Override
	protected void setUpViewer(IMATTableViewer viewer) {
		viewer.addColumn("Process ID", //$NON-NLS-1$
				7, " Process ID", IMATTableViewer.FORMAT_TEXT); //$NON-NLS-1$
		viewer.addColumn("JVM Release", //$NON-NLS-1$
				5, "JVM Release", IMATTableViewer.FORMAT_TEXT); //$NON-NLS-1$
		viewer.addColumn("Pct %", //$NON-NLS-1$
				4, " Pct %", IMATTableViewer.FORMAT_PERCENT); //$NON-NLS-1$
		viewer.addColumn("JVM Information", //$NON-NLS-1$
				10, "JVM Information", IMATTableViewer.FORMAT_TEXT); //$NON-NLS-1$
		// Index 2 is Pct %, which comes before JVM Information in column order.
		viewer.setDefaultSortColumn(2);
		viewer.setDefaultSortDirection(SWT.DOWN);
		viewer.addDoubleClickListener(this);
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
