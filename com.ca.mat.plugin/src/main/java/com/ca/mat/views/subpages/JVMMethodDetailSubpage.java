/*
 * Shows per-line percentages for one JVM method in a two-column table built on AbstractJVMSubpage,
 * sorted by percentage descending at first. It returns its help id, page id and viewer state key.
 */
package com.ca.mat.views.subpages;

import com.ca.mat.common.table.IMATTableViewer;

import java.util.logging.Logger;

import org.eclipse.swt.SWT;

public class JVMMethodDetailSubpage extends AbstractJVMSubpage {
	static final String cacopyright="Copyright "+(char)169+" 2017 CA";
	Logger log = Logger.getLogger(this.getClass().getName());
	private static final String VIEWER_MEMENTO_TYPE = "pages.jvmview.method.detail.viewer";
	public static final String CONTEXT_HELP_ID = "com.ca.mat.help.jvmmethdet";
	public static final String ID = "com.ca.mat.subpages.jvmview.methoddetail";
	@Override
	protected void setUpViewer(IMATTableViewer viewer) {
		viewer.addColumn("Line Number", 7, "Line Number", IMATTableViewer.FORMAT_TEXT); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Pct %", 4, "Pct %", IMATTableViewer.FORMAT_PERCENT); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.setDefaultSortDirection(SWT.DOWN);
		// Index 1 is Pct %, the second column; Line Number is index 0 and is shown as text.
		viewer.setDefaultSortColumn(1);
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
