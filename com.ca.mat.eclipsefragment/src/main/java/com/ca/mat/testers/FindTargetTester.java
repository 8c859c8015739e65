/*
 * Answers the "isFindTarget" expression property, which holds only when the receiver is an
 * AnalysisView whose current page is an overview report page or a text display subpage; any other
 * property or receiver yields false.
 */
package com.ca.mat.testers;

import com.ca.mat.views.AnalysisView;
import com.ca.mat.views.IAnalysisPagePresentation;
import com.ca.mat.views.pages.AnalysisPage;
import com.ca.mat.views.pages.OverViewReportPage;
import com.ca.mat.views.subpages.TextDisplaySubpage;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.expressions.PropertyTester;

/**
 * Implement custom properties for TestExpressions.
 */
public class FindTargetTester extends PropertyTester
{
	final static String cacopyright =
		"Copyright © 2017 Example Vendor";

	// grab the name of this class
	private static final String sourceClass = FindTargetTester.class
			.getName();
	// create a logger with that name
	Logger log = Logger.getLogger(sourceClass);
	/**
	 * Read once per instance; java.util.logging returns null here unless a level was set on this
	 * logger itself.
	 */
	Level baseLevel = log.getLevel();

	@Override
	public boolean test(
		Object receiver,
		String property,
		Object[] args,
		Object expectedValue)
	{
		if (property.equals("isFindTarget") //$NON-NLS-1$
			&& receiver instanceof AnalysisView)
		{

			AnalysisPage currPage =
					((IAnalysisPagePresentation) receiver).getCurrentPage();
			if (currPage instanceof OverViewReportPage) return true;
			if (currPage instanceof TextDisplaySubpage) return true;
		}

		return false;
	}

}
