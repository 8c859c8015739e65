/*
 * Defines a table page listing IDMS DML delay rows, built on AnalysisPageBasic. setUpViewer
 * declares twelve columns, sets the initial sort and registers the page as its own double-click
 * listener. The three getters give the base page its help context id, its page id and the key for
 * its viewer state.
 */
package com.ca.mat.views.subpages;

import com.ca.mat.common.table.IMATTableViewer;
import com.ca.mat.views.pages.AnalysisPageBasic;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.swt.SWT;

public class IDMSDMLDelaysSubpage extends AnalysisPageBasic implements IDoubleClickListener {
	static final String cacopyright="Copyright "+(char)169+" 2017 CA";
	private static final String VIEWER_MEMENTO_TYPE = "pages.idmsdmldelays";
	public static final String CONTEXT_HELP_ID = "com.ca.mat.help.idmsdmldelays";
	public static final String ID = "com.ca.mat.pages.idmsdmldelays";

	@Override
	protected void setUpViewer(IMATTableViewer viewer) {
		// Only TaskCode and Module pass the two extra boolean flags; the other columns use the
		// shorter overload.
		viewer.addColumn("TaskCode", 5, "TaskCode", IMATTableViewer.FORMAT_TEXT, true, false); //$NON-NLS-1$
		viewer.addColumn("Module", 5, "Module", IMATTableViewer.FORMAT_TEXT, true, false); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Offset", 5, "Offset", IMATTableViewer.FORMAT_TEXT); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("SSC Prog", 5, "SSC Prog", IMATTableViewer.FORMAT_TEXT); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("DML SEQ", 5, "DML SEQ", IMATTableViewer.FORMAT_TEXT); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Front-End", 5, "Front-End", IMATTableViewer.FORMAT_TEXT); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Total %", 5, "Total %", IMATTableViewer.FORMAT_DECIMAL); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("DML Verb", 7, "DML Verb", IMATTableViewer.FORMAT_TEXT); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("DML Target", 5, "DML Target", IMATTableViewer.FORMAT_TEXT); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("DML Qualifier", 5, "DML Qualifier", IMATTableViewer.FORMAT_TEXT); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Last Record", 5, "Last Record", IMATTableViewer.FORMAT_TEXT); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Last Area", 5, "Last Area", IMATTableViewer.FORMAT_TEXT); //$NON-NLS-1$ //$NON-NLS-2$
		// Index 6, counting TaskCode as 0, is Total %, the only decimal column, so rows start
		// ordered by it, largest first with SWT.DOWN.
		viewer.setDefaultSortColumn(6);
		viewer.setDefaultSortDirection(SWT.DOWN);
		viewer.addDoubleClickListener(this);
	}

	@Override
	public void doubleClick(DoubleClickEvent event) {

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
