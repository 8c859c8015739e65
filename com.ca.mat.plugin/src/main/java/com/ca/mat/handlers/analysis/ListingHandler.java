/*
 * Reads the first selected row of the focused analysis page and passes it to the listing manager:
 * the register command starts a registration for a code view row, and every other command shows a
 * listing. Which fields are passed depends on the row class: a histogram row gives csect and
 * statement but no module, a delay location row gives all three, and a code view row gives module
 * and csect but no statement.
 */
package com.ca.mat.handlers.analysis;

import com.ca.mat.managers.ListingManager;
import com.ca.mat.managers.Singletons;
import com.ca.mat.rowmodels.CodeViewRowModel;
import com.ca.mat.rowmodels.DelayLocationRowModel;
import com.ca.mat.rowmodels.HistogramRowModel;
import com.ca.mat.views.IAnalysisPagePresentation;
import com.ca.mat.views.pages.AnalysisPage;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;

/**
 * Shows the listing of the csect of a histogram, delay location or code view row, at the row's
 * statement, and registers the listing of a code view csect.
 */
public class ListingHandler extends AbstractHandler {

	/**
	 * Any other command id reaching execute is taken as a request to show a listing.
	 */
	public static final String REGISTER = "com.ca.mat.commands.codeview.registerlisting"; //$NON-NLS-1$

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		AnalysisPage page = Singletons.getAnalysisManager().getFocusedAnalysisPage();
		// Without a page the selection stays null and fails the instanceof test, so the handler
		// returns before using the page again.
		ISelection sel = page == null ? null : page.getSelectionProvider().getSelection();
		if (!(sel instanceof StructuredSelection)) {
			return null;
		}
		Object row = ((StructuredSelection) sel).getFirstElement();
		IAnalysisPagePresentation presentation = page.getPresentation();
		String dsn = presentation.getDSN();
		Display display = page.getControl().getDisplay();
		ListingManager listings = Singletons.getListingManager();
		// Under the register command, a row that is not a code view row does nothing.
		if (REGISTER.equals(event.getCommand().getId())) {
			if (row instanceof CodeViewRowModel) {
				CodeViewRowModel code = (CodeViewRowModel) row;
				listings.startListingRegistration(presentation.getSite().getShell(), code.getModule(), code.getCSECT(),
						presentation.getProfile(), dsn, null);
			}
		} else if (row instanceof HistogramRowModel) {
			HistogramRowModel histogram = (HistogramRowModel) row;
			listings.showListing(presentation, null, histogram.getCsect(), histogram.getStatement(), dsn, display);
		} else if (row instanceof DelayLocationRowModel) {
			DelayLocationRowModel location = (DelayLocationRowModel) row;
			listings.showListing(presentation, location.getModule(), location.getCsect(), location.getStatement(), dsn, display);
		} else if (row instanceof CodeViewRowModel) {
			CodeViewRowModel code = (CodeViewRowModel) row;
			listings.showListing(presentation, code.getModule(), code.getCSECT(), null, dsn, display);
		}
		return null;
	}
}
