/*
 * Opens a detached Delayed Resources view for the time-view row selected on the focused analysis
 * page. The "TimeView" model for the page's DSN and analysis type is passed, together with the
 * row's observation number, to AnalysisUtils.calculateDelayedResource, and the result is shown
 * under the section "TimeView-Delayed Resources". The new page's header is then filled with a
 * description looked up in the static "TUNDELAY" table by the row's two delay types, along with
 * the row's module, csect and offset.
 */
package com.ca.mat.handlers.analysis;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;
import com.ca.mat.managers.AnalysisUtils;
import com.ca.mat.managers.Singletons;
import com.ca.mat.rowmodels.TimeViewRowModel;
import com.ca.mat.rowmodels.tuntables.TundelayRowModel;
import com.ca.mat.views.AnalysisPagePresentationFactory;
import com.ca.mat.views.IAnalysisPagePresentation;
import com.ca.mat.views.IAnalysisSubpagePresentation;
import com.ca.mat.views.pages.AnalysisPage;
import com.ca.mat.views.subpages.DelayedResourceSubpage;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Handler for navigation from TIME_VIEW context menu items.
 * 
 */
public class TimeViewNavigationHandler extends AbstractHandler {
	static final String cacopyright = "Copyright © 2017 CA";

	/**
	 * Executed when command is initiated.
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		String commandId = event.getCommand().getId();

		AnalysisPage page = Singletons.getAnalysisManager().getFocusedAnalysisPage();

		// A selection that is not a StructuredSelection ends the command without opening a view.
		ISelection sel = page.getSelectionProvider().getSelection();
		if (!(sel instanceof StructuredSelection))
			return null;
		StructuredSelection sSel = (StructuredSelection) sel;
		// Only the first selected element is used; an empty selection gives null, which fails the
		// instanceof check below.
		Object obj = sSel.getFirstElement();

		IAnalysisPagePresentation presentation = page.getPresentation();
		int type = presentation.getAnalysisType();
		String dsn = presentation.getDSN();

		if (obj instanceof TimeViewRowModel) {
			TimeViewRowModel timeRow = (TimeViewRowModel) obj;
			// This is the only command id handled here; any other id returns null without effect.
			if (commandId
					.equals("com.ca.mat.commands.analysis.timeview.details")) {
				String section = "TimeView-Delayed Resources";

				MATTableModel model = Singletons
						.getAnalysisManager().getModel(dsn, "TimeView", type);
				// The observation number of the selected row goes to calculateDelayedResource
				// rather than to filterBy. It also names the view, so observation 42 gives
				// "Delayed Resources for observation 42".
				model = AnalysisUtils.calculateDelayedResource(
						timeRow.getObsNumber(), model, dsn, type);
				IAnalysisSubpagePresentation detachedView = AnalysisPagePresentationFactory
						.showNewDetached(DelayedResourceSubpage.class,
								section, dsn, type, presentation,
								DelayedResourceSubpage.CONTEXT_HELP_ID, model);
				detachedView.setPresentationName(String.format(
						"Delayed Resources for observation %s",
						timeRow.getObsNumber()));
				AnalysisPage newPage = detachedView.getCurrentPage();
				// The header is set only when the current page exists and is a
				// DelayedResourceSubpage.
				if (newPage != null && newPage instanceof DelayedResourceSubpage) {
					DelayedResourceSubpage delayResPage = (DelayedResourceSubpage) newPage;
					MATTableModel delayTable = Singletons
							.getAnalysisManager().getStaticModel("TUNDELAY");
					String delayDescription = "";
					// The loop checks every TUNDELAY row and does not stop at a match, so when
					// several rows share both types the last one's description is used. With no
					// match the header gets an empty description. Each row is cast to
					// TundelayRowModel, so the table must hold only that row type.
					for (MATTableRow row : delayTable.getRows()) {
						TundelayRowModel delayRow = (TundelayRowModel) row;
						if (delayRow.getType1().equals(timeRow.getDelayType1())
								&& delayRow.getType2().equals(timeRow.getDelayType2()))
							delayDescription = delayRow.getDescription();
					}
					delayResPage.setHeaderContent(delayDescription,
							timeRow.getModule(), timeRow.getCsect(),
							timeRow.getOffset());
				}
			}
		}

		// Reached after the details view opens, or when the element or command id does not match.
		return null;
	}
}
