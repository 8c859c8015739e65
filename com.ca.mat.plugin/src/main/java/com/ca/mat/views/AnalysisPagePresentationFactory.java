package com.ca.mat.views;

import com.ca.mat.MATException;
import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.managers.Singletons;
import com.ca.mat.views.pages.AnalysisPage;

import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

/**
 * Opens pages detached from the page that led to them, each in a new {@link AnalysisTabbedView}.
 */
public class AnalysisPagePresentationFactory {

	private static int counter;

	private AnalysisPagePresentationFactory() {
	}

	/**
	 * Opens a page of the class that shows the section's table.
	 */
	public static IAnalysisSubpagePresentation showNewDetached(Class<? extends AnalysisPage> pageClass, String section,
			String dsn, int type, IAnalysisPagePresentation presentation) {
		return showNewDetached(pageClass, section, dsn, type, presentation, null,
				Singletons.getAnalysisManager().getModel(dsn, section, type));
	}

	/**
	 * Opens a page of the class that shows the model.
	 * 
	 * @param pageClass the page, which has a public constructor without arguments
	 * @param section the table the model comes from, "" when it was calculated
	 * @param dsn the data set
	 * @param type its analysis type
	 * @param presentation the presentation of the page the user came from
	 * @param contextHelpId the help of the new page, or null for its own
	 * @param model the rows to show
	 * @return the new presentation, showing the page
	 */
	public static IAnalysisSubpagePresentation showNewDetached(Class<? extends AnalysisPage> pageClass, String section,
			String dsn, int type, IAnalysisPagePresentation presentation, String contextHelpId, MATTableModel model) {
		try {
			AnalysisPage page = pageClass.getConstructor().newInstance();
			if (contextHelpId != null) {
				page.setContextHelpId(contextHelpId);
			}
			IWorkbenchPage workbenchPage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			AnalysisTabbedView view = (AnalysisTabbedView) workbenchPage.showView(AnalysisTabbedView.ID,
					String.valueOf(++counter), IWorkbenchPage.VIEW_ACTIVATE);
			view.showPage(page, model, dsn, type, presentation.getProfile());
			view.setPresentationName(section == null || section.isEmpty() ? page.getId() : section);
			return view;
		} catch (MATException e) {
			throw e;
		} catch (Exception e) {
			throw new MATException("The page could not be opened", e); //$NON-NLS-1$
		}
	}
}
