package com.ca.mat.managers;

import com.ca.mat.MATException;
import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;
import com.ca.mat.connect.MATServer;
import com.ca.mat.connect.ServerCallback;
import com.ca.mat.dialogs.RegisterListingDialog;
import com.ca.mat.rowmodels.ListingContentRowModel;
import com.ca.mat.rowmodels.ListingVerbsRowModel;
import com.ca.mat.rowmodels.tuntables.TunListSRowModel;
import com.ca.mat.views.AnalysisPagePresentationFactory;
import com.ca.mat.views.IAnalysisPagePresentation;
import com.ca.mat.views.IAnalysisSubpagePresentation;
import com.ca.mat.views.subpages.ListingSubpage;
import com.ca.mat.xml.MATTableReader;
import com.ca.mat.xml.XMLRequest;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Shows program listings of csects at a statement, and registers listings with the server.
 */
public class ListingManager {

	/** the table of the listing reply that describes the listing */
	private static final String DETAILS = "Listing DSN Details"; //$NON-NLS-1$
	/** the table of the listing reply with its lines and their statements, named on by the csect */
	private static final String VERBS = "Listing Verbs "; //$NON-NLS-1$

	private Map<Integer, Integer> listingLines = new HashMap<Integer, Integer>();
	private final Map<String, ListingSubpage> pages = new HashMap<String, ListingSubpage>();

	/**
	 * Shows the listing of the csect at the statement: in the listing page of the data set and
	 * csect when one is open, else in a new page with the listing that the connected server sends.
	 * 
	 * @param module the module of the csect, or null
	 * @param statement the statement to select, or null
	 */
	public void showListing(final IAnalysisPagePresentation presentation, final String module, final String csect,
			final Integer statement, final String dsn, Display display) {
		ListingSubpage open = pages.get(dsn + ' ' + csect);
		if (open != null && !open.getControl().isDisposed()) {
			listingLines = lines(open.getModel());
			open.getPresentation().getSite().getPage().activate(open.getPresentation().getSite().getPart());
			open.setSelectedStatement(statement);
			return;
		}
		Map<String, Object> parms = new HashMap<String, Object>();
		parms.put("MODULE", module); //$NON-NLS-1$
		parms.put("CSECT", csect); //$NON-NLS-1$
		parms.put("DSN", dsn); //$NON-NLS-1$
		Singletons.getServerProxy(display).sendCommand("listing", parms, true, new ServerCallback() { //$NON-NLS-1$
			@Override
			public void processReply(XMLRequest reply, MATServer server) {
				Map<String, MATTableModel> tables = MATTableReader.read(reply.getDocument());
				MATTableModel listing = new MATTableModel("Listing " + csect); //$NON-NLS-1$
				MATTableModel verbs = tables.get(VERBS + csect);
				if (verbs != null) {
					int line = 0;
					for (MATTableRow row : verbs.getRows()) {
						ListingVerbsRowModel verb = (ListingVerbsRowModel) row;
						listing.addRow(new ListingContentRowModel(listing, line++, verb.getStatement(), verb.getSourceLine()));
					}
				}
				listingLines = lines(listing);
				IAnalysisSubpagePresentation view = AnalysisPagePresentationFactory.showNewDetached(ListingSubpage.class,
						"", dsn, presentation.getAnalysisType(), presentation, ListingSubpage.CONTEXT_HELP_ID, listing); //$NON-NLS-1$
				String name = "Listing: " + (module == null ? "" : "Module " + module + " ") + "Csect " + csect; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
				MATTableModel details = tables.get(DETAILS);
				if (details != null && details.getRows().length > 0) {
					TunListSRowModel about = (TunListSRowModel) details.getRows()[0];
					name += " (" + (about.getLanguage() + " " + about.getDSN()).trim() + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
				view.setPresentationName(name);
				ListingSubpage page = (ListingSubpage) view.getCurrentPage();
				page.setCsect(csect);
				page.setSelectedStatement(statement);
			}

			@Override
			public void cancel(XMLRequest reply, MATServer server) {
			}

			@Override
			public boolean abort(XMLRequest reply, MATException exc, MATServer server) {
				return false;
			}
		});
	}

	/**
	 * Keeps the page as the listing page of the data set and csect.
	 */
	public void addListingPage(String dsn, String csect, ListingSubpage page) {
		pages.put(dsn + ' ' + csect, page);
	}

	/**
	 * @return the line, counting from 1, of each statement of the listing shown last
	 */
	public Map<Integer, Integer> getListingLines() {
		return listingLines;
	}

	/**
	 * @return the line, counting from 1, of each statement of the listing: the first that holds it
	 */
	private static Map<Integer, Integer> lines(MATTableModel listing) {
		Map<Integer, Integer> lines = new HashMap<Integer, Integer>();
		for (MATTableRow row : listing.getRows()) {
			ListingContentRowModel line = (ListingContentRowModel) row;
			if (line.getStatement() != null && !lines.containsKey(line.getStatement())) {
				lines.put(line.getStatement(), line.getLine() + 1);
			}
		}
		return lines;
	}

	/**
	 * Asks for the data set that holds the listing of the routine (or csect, when the language is
	 * null) and registers it with the connected server.
	 * 
	 * @param library the library of the routine, or the module of the csect
	 */
	public void startListingRegistration(Shell shell, String library, String routine, String profile, String dsn,
			String language) {
		Map<String, Object> parms = registration(library, routine, profile, dsn, language);
		new RegisterListingDialog(shell, language == null ? "Csect " + routine + " of module " + library //$NON-NLS-1$ //$NON-NLS-2$
				: language + " routine " + routine + " of library " + library, parms).open(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Asks for the data set that holds the listing of the IDEAL program and registers it with the
	 * connected server.
	 */
	public void startListingRegistrationIdeal(Shell shell, String system, String routine, String objectVersion,
			String sourceVersion, String profile, String dsn) {
		Map<String, Object> parms = registration(system, routine, profile, dsn, "IDEAL"); //$NON-NLS-1$
		parms.put("OVER", objectVersion); //$NON-NLS-1$
		parms.put("SVER", sourceVersion); //$NON-NLS-1$
		new RegisterListingDialog(shell, "IDEAL program " + routine + " of system " + system + ", object version " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ objectVersion + ", source version " + sourceVersion, parms).open(); //$NON-NLS-1$
	}

	private static Map<String, Object> registration(String module, String csect, String profile, String dsn, String language) {
		Map<String, Object> parms = new HashMap<String, Object>();
		parms.put("MODULE", module); //$NON-NLS-1$
		parms.put("CSECT", csect); //$NON-NLS-1$
		parms.put("PROFILE", profile); //$NON-NLS-1$
		parms.put("DSN", dsn); //$NON-NLS-1$
		parms.put("LTYPE", language); //$NON-NLS-1$
		return parms;
	}
}
