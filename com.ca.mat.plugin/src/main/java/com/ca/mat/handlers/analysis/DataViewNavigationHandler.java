package com.ca.mat.handlers.analysis;

import com.ca.mat.Constants;
import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.managers.Singletons;
import com.ca.mat.views.AnalysisPagePresentationFactory;
import com.ca.mat.views.IAnalysisPagePresentation;
import com.ca.mat.views.IAnalysisSubpagePresentation;
import com.ca.mat.views.pages.AnalysisPage;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

/**
 * Handler of the data view commands, the values of {@link Constants#getDataViewAutonavMapping()}.
 * Each shows, in a new view, the table of the data type it is mapped from (".DB2" the "DB2 View",
 * ".IMS" the "IMS Statements", ...), in the page {@link Constants#getSubpageMapping()} gives for
 * the class of that table's rows and under the title {@link Constants#getSubpageTitleMapping()}
 * gives for it.
 */
public class DataViewNavigationHandler extends AbstractHandler {

	/** the table each data type of the data view leads to */
	private static final Map<String, String> TARGET_TABLES = new HashMap<String, String>();
	static {
		TARGET_TABLES.put(".DB2", "DB2 View");
		TARGET_TABLES.put(".IMS", "IMS Statements");
		TARGET_TABLES.put(".DCOM", "DATACOM Statements");
		TARGET_TABLES.put(".Adabas", "ADABAS Statements");
		TARGET_TABLES.put(".IDMS", "IDMS Delays");
		TARGET_TABLES.put(".MQ", "MQ Series Activity");
	}

	/**
	 * Executed when command is initiated. Nothing is shown when the data set has no rows in the
	 * table of the command.
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		String commandId = event.getCommand().getId();

		AnalysisPage page = Singletons.getAnalysisManager().getFocusedAnalysisPage();
		if (page == null) {
			return null;
		}

		String section = null;
		for (Map.Entry<String, String> entry : Constants.getDataViewAutonavMapping().entrySet()) {
			if (entry.getValue().equals(commandId)) {
				section = TARGET_TABLES.get(entry.getKey());
			}
		}
		if (section == null) {
			return null;
		}

		IAnalysisPagePresentation presentation = page.getPresentation();
		int type = presentation.getAnalysisType();
		String dsn = presentation.getDSN();

		MATTableModel model = Singletons.getAnalysisManager().getModel(dsn, section, type);
		if (model == null || model.getRows().length == 0) {
			return null;
		}
		Class<?> rowClass = model.getRows()[0].getClass();
		Class<?> pageClass = Constants.getSubpageMapping().get(rowClass);
		if (pageClass == null) {
			return null;
		}

		IAnalysisSubpagePresentation detachedView = AnalysisPagePresentationFactory.showNewDetached(
				pageClass.asSubclass(AnalysisPage.class), section, dsn, type, presentation, null, model);
		detachedView.setPresentationName(Constants.getSubpageTitleMapping().get(rowClass));

		return null;
	}
}
