/*
 * Builds a filter map and a part title from the first selected row of the focused page, narrows
 * the data set's "TimeView" table by that map, and opens the histogram of the remaining rows in a
 * new detached page. The sum of the rows' totals is taken between filterBy and calculateHistogram,
 * then handed with offset mode to the page once showNewDetached has created it. Each early return,
 * for a missing selection, an unmatched command or row, or a missing table, opens nothing.
 */
package com.ca.mat.handlers.analysis;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;
import com.ca.mat.managers.AnalysisUtils;
import com.ca.mat.managers.Singletons;
import com.ca.mat.rowmodels.CallStackInfoRowModel;
import com.ca.mat.rowmodels.CodeViewRowModel;
import com.ca.mat.rowmodels.TimeViewRowModel;
import com.ca.mat.views.AnalysisPagePresentationFactory;
import com.ca.mat.views.IAnalysisPagePresentation;
import com.ca.mat.views.IAnalysisSubpagePresentation;
import com.ca.mat.views.pages.AnalysisPage;
import com.ca.mat.views.pages.CodeViewPage;
import com.ca.mat.views.subpages.HistogramSubpage;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Handler of the histogram commands of the code view and the call stack: opens a histogram, by
 * csect and offset, of the time view rows of the selected row. For a code view row those are the
 * rows of its module (and csect in csect mode) within the page's filters; for a call stack row the
 * rows of its module and transaction. Pseudo mode rows have no histogram.
 */
public class CodeViewNavigationHandler extends AbstractHandler {

	/**
	 * Executed when command is initiated.
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		String commandId = event.getCommand().getId();

		AnalysisPage page = Singletons.getAnalysisManager().getFocusedAnalysisPage();

		ISelection sel = page.getSelectionProvider().getSelection();
		// A selection that is not structured carries no row to read, so nothing opens.
		if (!(sel instanceof StructuredSelection)) {
			return null;
		}
		// Only the first row counts; an empty selection gives null, which fails both instanceof
		// tests and ends at the last else.
		Object obj = ((StructuredSelection) sel).getFirstElement();

		IAnalysisPagePresentation presentation = page.getPresentation();
		int type = presentation.getAnalysisType();
		String dsn = presentation.getDSN();

		// Keys are time view column names, each with the values allowed for it.
		Map<String, Object[]> args = new HashMap<String, Object[]>();
		// The title grows with each key, e.g. module M1 in csect mode with csect C1 gives
		// "Histogram: Module M1 Csect C1".
		String partName = "Histogram:";
		if (commandId.equals("com.ca.mat.commands.analysis.codeview.histogram")
				&& obj instanceof CodeViewRowModel && page instanceof CodeViewPage) {
			CodeViewRowModel rowModel = (CodeViewRowModel) obj;
			if (CodeViewRowModel.TYPE_PSEUDO.equals(rowModel.getMode())) {
				return null;
			}
			// The page's filters go in first, so the Module and Csect entries put after them
			// replace any of the same key.
			args.putAll(((CodeViewPage) page).getFilterExpressions());
			args.put("Module", new Object[] { rowModel.getModule() });
			partName += " Module " + rowModel.getModule();
			if (CodeViewRowModel.TYPE_CSECT.equals(rowModel.getMode())) {
				args.put("Csect", new Object[] { rowModel.getCSECT() });
				partName += " Csect " + rowModel.getCSECT();
			}
		} else if (commandId.equals("com.ca.mat.commands.analysis.callview.histogram")
				&& obj instanceof CallStackInfoRowModel) {
			CallStackInfoRowModel rowModel = (CallStackInfoRowModel) obj;
			// A null transaction becomes an empty string for both the filter and the title.
			String tranName = rowModel.getPgitran() == null ? "" : rowModel.getPgitran();
			args.put("Module", new Object[] { rowModel.getPgipgm() });
			args.put("Transaction", new Object[] { tranName });
			partName += " Transaction " + tranName + " Module " + rowModel.getPgipgm();
		} else {
			return null;
		}

		MATTableModel model = Singletons.getAnalysisManager().getModel(dsn, "TimeView", type);
		if (model == null) {
			return null;
		}
		model = model.filterBy(args);
		// The sum is taken over the filtered time view rows before calculateHistogram replaces the
		// model with its histogram.
		double total = 0;
		for (MATTableRow row : model.getRows()) {
			total += ((TimeViewRowModel) row).getTotal();
		}
		model = AnalysisUtils.calculateHistogram(model);

		IAnalysisSubpagePresentation detachedView = AnalysisPagePresentationFactory.showNewDetached(
				HistogramSubpage.class, "", dsn, type, presentation, HistogramSubpage.CONTEXT_HELP_ID, model);
		detachedView.setPresentationName(partName);
		if (detachedView.getCurrentPage() instanceof HistogramSubpage) {
			HistogramSubpage hist = (HistogramSubpage) detachedView.getCurrentPage();
			hist.setTotalDelay(total);
			hist.setMode(HistogramSubpage.MODE_OFFSET);
		}
		return null;
	}
}
