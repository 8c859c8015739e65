/*
 * Table page with Csect, Offset, Length and Pct % columns, whose default sort is set on Offset
 * with SWT.UP; the three getters return this page's fixed ID, help ID and memento type strings.
 */
package com.ca.mat.views.subpages;

import com.ca.mat.common.table.IMATTableViewer;
import com.ca.mat.views.pages.AnalysisPageBasic;

import org.eclipse.swt.SWT;

public class LinkSuggestionsSubpage extends AnalysisPageBasic {
	static final String cacopyright="Copyright "+(char)169+" 2017 CA";
	public static final String CONTEXT_HELP_ID = "com.ca.mat.help.linksuggestions";
	private static final String ID = "com.ca.mat.subpages.linksuggestions";
	private static final String VIEWER_MEMENTO_TYPE = "pages.linksuggestions.viewer";

	@Override
	protected String getViewerMementoType() {
		return VIEWER_MEMENTO_TYPE;
	}

	@Override
	protected void setUpViewer(IMATTableViewer viewer) {
		// Only Csect passes false as the last flag, where the other three columns pass true;
		// IMATTableViewer defines what the two trailing booleans control.
		viewer.addColumn("Csect",  5, "Csect",  IMATTableViewer.FORMAT_TEXT, true, false);
		viewer.addColumn("Offset", 5, "Offset", IMATTableViewer.FORMAT_TEXT, true, true );
		viewer.addColumn("Length", 5, "Length", IMATTableViewer.FORMAT_TEXT, true, true );
		viewer.addColumn("Pct %",  4, "Pct %",  IMATTableViewer.FORMAT_PERCENT, true, true );
		// Index 1 is Offset, not Pct %, so the default order follows offsets.
		viewer.setDefaultSortColumn(1);
		// SWT.UP differs from the SWT.DOWN that the other pages in this package pass.
		viewer.setDefaultSortDirection(SWT.UP);
	}

	@Override
	public String getContextHelpId() {
		return CONTEXT_HELP_ID;
	}

	@Override
	public String getId() {
		return ID;
	}

}
