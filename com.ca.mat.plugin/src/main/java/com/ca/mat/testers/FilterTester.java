/*
 * Answers the "isFilter" property: true only when the focused analysis page is a basic analysis
 * page that currently has a table viewer.
 */
package com.ca.mat.testers;

import com.ca.mat.common.table.IMATTableViewer;
import com.ca.mat.managers.Singletons;
import com.ca.mat.views.pages.AnalysisPage;
import com.ca.mat.views.pages.AnalysisPageBasic;

import java.util.logging.Logger;

import org.eclipse.core.expressions.PropertyTester;

public class FilterTester extends PropertyTester {
	
	static final String cacopyright = "Copyright \u00a9 2017 CA";
	Logger log = Logger.getLogger(this.getClass().getName());
	
	
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		if ("isFilter".equals(property)) {
			/*Getting the current Active Analysis Page*/
			AnalysisPage aPage = Singletons.getAnalysisManager().getFocusedAnalysisPage();
			// instanceof is false for a null page, so having no focused page also gives false.
			if(aPage instanceof AnalysisPageBasic){
				/*Getting the Viewer in the Active Analysis Page*/
				IMATTableViewer viewer = ((AnalysisPageBasic) aPage).getViewer();
				if (viewer != null) {
					return true;
				}
			}
		}
		// Any other property is false.
		return false;
	}
}
