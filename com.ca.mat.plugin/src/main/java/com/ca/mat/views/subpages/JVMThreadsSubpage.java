/*
 * Lists JVM threads by TCB and UNIX thread id with a percentage, in a table on AbstractJVMSubpage
 * sorted by percentage descending at first. It registers itself for double clicks and returns the
 * same application-methods command id as the processes page.
 */
package com.ca.mat.views.subpages;

import com.ca.mat.common.table.IMATTableViewer;

import java.util.logging.Logger;

import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.swt.SWT;

public class JVMThreadsSubpage extends AbstractJVMSubpage implements
		IDoubleClickListener {
	static final String cacopyright="Copyright "+(char)169+" 2017 CA";
	Logger log = Logger.getLogger(this.getClass().getName());
	private static final String VIEWER_MEMENTO_TYPE = "pages.jvmview.threads.viewer";
	public static final String CONTEXT_HELP_ID = "com.ca.mat.help.jvmthreads";
	public static final String ID = "com.ca.mat.subpages.jvmview.threads";
	private static final String AUTONAV_COMMAND_ID = "com.ca.mat.commands.analysis.jvmview.applicationmethods";

	@Override
	protected void setUpViewer(IMATTableViewer viewer) {
		viewer.addColumn("Thread TCB", //$NON-NLS-1$
				7, "Thread TCB", IMATTableViewer.FORMAT_TEXT); //$NON-NLS-1$
		viewer.addColumn("UNIX Thread ID", //$NON-NLS-1$
				8, "UNIX Thread ID", IMATTableViewer.FORMAT_TEXT); //$NON-NLS-1$
		viewer.addColumn("Pct %", //$NON-NLS-1$
				4, "Pct %", IMATTableViewer.FORMAT_PERCENT); //$NON-NLS-1$
		viewer.setDefaultSortDirection(SWT.DOWN);
		// Index 2, counting Thread TCB as 0, is Pct %.
		viewer.setDefaultSortColumn(2);
		// The class is not abstract, so doubleClick must come from AbstractJVMSubpage or one of
		// its superclasses.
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
