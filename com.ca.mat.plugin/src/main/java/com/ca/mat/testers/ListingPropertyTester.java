/*
 * Answers two listing properties for the selected row, and both are false when there is no focused
 * page or no connected server. "hasListing" holds for histogram, caller and delay rows that carry
 * a statement, and for code view rows whose csect has statements in the page's data set.
 * "canRegisterListing" holds for a real csect row on a code view page or any row on a 4GL code
 * view page.
 */
package com.ca.mat.testers;

import com.ca.mat.managers.AnalysisUtils;
import com.ca.mat.managers.Singletons;
import com.ca.mat.rowmodels.CallerIdRowModel;
import com.ca.mat.rowmodels.CodeView4GLRowModel;
import com.ca.mat.rowmodels.CodeViewRowModel;
import com.ca.mat.rowmodels.DelayLocationRowModel;
import com.ca.mat.rowmodels.HistogramRowModel;
import com.ca.mat.views.IAnalysisPagePresentation;
import com.ca.mat.views.pages.AnalysisPage;
import com.ca.mat.views.pages.CodeView4GLPage;
import com.ca.mat.views.pages.CodeViewPage;

import org.eclipse.core.expressions.PropertyTester;

public class ListingPropertyTester extends PropertyTester {
	static final String cacopyright = "Copyright \u00a9 2017 CA";

	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		String dsn = null;
		
		AnalysisPage page = Singletons.getAnalysisManager().getFocusedAnalysisPage();
		if (page == null) {
			return false;
		}

		IAnalysisPagePresentation presentation = page.getPresentation();
		dsn = presentation.getDSN();

		if ("hasListing".equals(property)) {
			if (Singletons.getServerProxy().getConnectedServer() == null) {
				return false;
			}
			
			// The checks are separate ifs, so a row with a null statement falls through to the
			// later checks and then to false.
			if (receiver instanceof HistogramRowModel) {
				HistogramRowModel row = (HistogramRowModel) receiver;
				if (row.getStatement() != null) {
					return true;	
				}
			}
			
			if (receiver instanceof CallerIdRowModel) {
				CallerIdRowModel row = (CallerIdRowModel) receiver;				
				if (row.getStatement() != null) {
					return true;
				}
			}
			
			if (receiver instanceof DelayLocationRowModel) {
				DelayLocationRowModel row = (DelayLocationRowModel) receiver;				
				if (row.getStatement() != null) {
					return true;
				}
			}
			if (receiver instanceof CodeViewRowModel) {
				CodeViewRowModel row = (CodeViewRowModel) receiver;				
				// Code view rows defer to the statement lookup for this data set and csect.
				return AnalysisUtils.csectHasStatements(dsn, row.getCSECT());
			}
		} else if(property.equals("canRegisterListing")) {
			if (Singletons.getServerProxy().getConnectedServer() == null) {
				return false;
			}
			if (receiver instanceof CodeViewRowModel && page instanceof CodeViewPage) {
				CodeViewRowModel rowModel = (CodeViewRowModel) receiver;
                // only real csects (non-empty, not starting with ".") can be registered
                String csect = rowModel.getCSECT();
				// For example "ABC" passes, while null, "   " and ".X" do not.
				if (csect != null && !csect.trim().isEmpty() && !csect.startsWith("."))
					return true;
				else
					return false;
			} else if (receiver instanceof CodeView4GLRowModel && page instanceof CodeView4GLPage)
				return true;
		}

		return false;
	}
}
