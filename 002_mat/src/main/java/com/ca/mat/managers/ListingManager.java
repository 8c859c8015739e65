package com.ca.mat.managers;

import com.ca.mat.views.IAnalysisPagePresentation;
import com.ca.mat.views.subpages.ListingSubpage;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Shows program listings of csects at a statement, and registers listings with the server.
 */
public class ListingManager {

	private Map<Integer, Integer> listingLines = new HashMap<Integer, Integer>();

	public void showListing(IAnalysisPagePresentation presentation, String module, String csect, Integer statement,
			String dsn, Display display) {
		throw new UnsupportedOperationException("Program listings come with issue 8"); //$NON-NLS-1$
	}

	public void addListingPage(String dsn, String csect, ListingSubpage page) {
		throw new UnsupportedOperationException("Program listings come with issue 8"); //$NON-NLS-1$
	}

	/**
	 * @return the line of each statement of the listing shown last
	 */
	public Map<Integer, Integer> getListingLines() {
		return listingLines;
	}

	public void startListingRegistration(Shell shell, String library, String routine, String profile, String dsn,
			String language) {
		throw new UnsupportedOperationException("Program listings come with issue 8"); //$NON-NLS-1$
	}

	public void startListingRegistrationIdeal(Shell shell, String system, String routine, String objectVersion,
			String sourceVersion, String profile, String dsn) {
		throw new UnsupportedOperationException("Program listings come with issue 8"); //$NON-NLS-1$
	}
}
