/*
 * Opens a detached detail view for the transaction row selected on the focused analysis page. The
 * command id picks one of seven views: code details, caller id, delay details, data detail, IMS
 * statements, DB2 statements or call stack. The code details, caller id, delay details and call
 * stack branches build a filter map and a title list from the transaction name, then filter and
 * recalculate a model through AnalysisUtils. Each of those four opens the view with
 * showNewDetached and hands the same map and list to the new page before refreshing its header.
 * The IMS and DB2 branches filter a section model by one column and open it without further
 * calculation, and the data detail branch opens a view by section name alone.
 */
package com.ca.mat.handlers.analysis;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.managers.AnalysisUtils;
import com.ca.mat.managers.Singletons;
import com.ca.mat.rowmodels.TranViewRowModel;
import com.ca.mat.views.AnalysisPagePresentationFactory;
import com.ca.mat.views.IAnalysisPagePresentation;
import com.ca.mat.views.IAnalysisSubpagePresentation;
import com.ca.mat.views.pages.AnalysisPage;
import com.ca.mat.views.pages.AnalysisPageCalculated;
import com.ca.mat.views.pages.CallStackPage;
import com.ca.mat.views.pages.CodeViewPage;
import com.ca.mat.views.pages.DB2Page;
import com.ca.mat.views.pages.DelayViewPage;
import com.ca.mat.views.subpages.CallerIdSubpage;
import com.ca.mat.views.subpages.DataDetailSubpage;
import com.ca.mat.views.subpages.IMSStatementSubpage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;

/**
 * Handler for navigation from TRAN_VIEW context menu items.
 * 
 */
public class TranViewNavigationHandler extends AbstractHandler {
	static final String cacopyright = "Copyright © 2017 CA";

	/**
	 * Executed when command is initiated.
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// The command id is matched against literal ids, and each matching branch returns as soon
		// as its view is open.
		String commandId = event.getCommand().getId();

		// Assumes a focused page exists; it is used without a null check.
		AnalysisPage page = Singletons.getAnalysisManager().getFocusedAnalysisPage();

		// A selection that is not a StructuredSelection ends the command with null and opens
		// nothing.
		ISelection sel = page.getSelectionProvider().getSelection();
		if (!(sel instanceof StructuredSelection))
			return null;
		StructuredSelection sSel = (StructuredSelection) sel;
		// Only the first selected element is used; an empty selection gives null, which fails the
		// instanceof test below.
		Object obj = sSel.getFirstElement();

		// The source page's DSN and analysis type are reused for every model lookup and every
		// detached view opened below.
		IAnalysisPagePresentation presentation = page.getPresentation();
		int type = presentation.getAnalysisType();
		String dsn = presentation.getDSN();

		// Switch on page type here
		if (obj instanceof TranViewRowModel) {

			TranViewRowModel rowModel = (TranViewRowModel) obj;

			// CODE DETAILS ACTION/COMMAND
			if (commandId.equals("com.ca.mat.commands.analysis.tranview.codedetails")) {

				// The map goes from a column name to its accepted values and serves both as the
				// model filter and as the new page's stored filter expressions.
				Map<String, Object[]> codeViewArgs = new HashMap<String, Object[]>();
				List<String[]> codeViewTitles = new ArrayList<String[]>();

				String tranName = rowModel.getTransactionName();
				// A transaction named "**N/A**" is filtered on an empty string, but the title
				// below still reads "Transaction **N/A**" because it uses the unchanged name.
				if (tranName.equals("**N/A**")) {
					codeViewArgs.put("Transaction", new Object[] { "" });
				}
				else {
					codeViewArgs.put("Transaction", new Object[] { tranName });
				}

				codeViewTitles.add(new String[] { "Transaction", rowModel.getTransactionName() });

				// Filtering comes before calculateCodeView, so the calculation only receives
				// TimeView rows for this transaction.
				MATTableModel model = Singletons.getAnalysisManager().getModel(dsn, "TimeView", type);
				model = model.filterBy(codeViewArgs);
				model = AnalysisUtils.calculateCodeView(model, dsn, type);

				IAnalysisSubpagePresentation detachedView = AnalysisPagePresentationFactory.showNewDetached(CodeViewPage.class,
						"", dsn, type, presentation, "com.ca.mat.help.codedetail", model);

				// With the single title pair, a transaction TRN1 gives "Code Details: Transaction
				// TRN1".
				String partName = "Code Details:";
				for (String[] entry : codeViewTitles) {
					partName += " " + entry[0] + " " + entry[1];
				}
				detachedView.setPresentationName(partName);

				// getCurrentPage can be null or another page type, so each cast is guarded, and
				// refreshHeader runs after the filter and title setters.
				AnalysisPage newPage = detachedView.getCurrentPage();
				if (newPage != null && newPage instanceof CodeViewPage) {
					CodeViewPage codeViewPage = (CodeViewPage) newPage;
					codeViewPage.setFilterExpressions(codeViewArgs);
					codeViewPage.setTitleExpressions(codeViewTitles);
				}
				if (newPage != null && newPage instanceof AnalysisPageCalculated) {
					((AnalysisPageCalculated) newPage).refreshHeader();
				}

				return null;
			}

			// Caller Id ACTION/COMMAND
			if (commandId.equals("com.ca.mat.commands.analysis.tranview.callerid")) {

				Map<String, Object[]> callerIdArgs = new HashMap<String, Object[]>();
				List<String[]> callerIdTitles = new ArrayList<String[]>();

				String tranName = rowModel.getTransactionName();
				if (tranName.equals("**N/A**")) {
					callerIdArgs.put("Transaction", new Object[] { "" });
				}
				else {
					callerIdArgs.put("Transaction", new Object[] { tranName });
				}

				callerIdTitles.add(new String[] { "Transaction", rowModel.getTransactionName() });

				// The call stack model is fetched next to the TimeView model and joined in by
				// addCallStackToCallerId after the caller id calculation. That call gets the raw
				// tranName, so a "**N/A**" name is passed unchanged even though the filter uses an
				// empty string.
				MATTableModel model = Singletons.getAnalysisManager().getModel(dsn, "TimeView", type);
				MATTableModel modelCs = Singletons.getAnalysisManager().getModel(dsn, "Call Stack Info", type);
				model = model.filterBy(callerIdArgs);
				// Display.getCurrent() is null off the UI thread, so a Display is only passed when
				// execute runs on the UI thread.
				model = AnalysisUtils.calculateCallerId(model, dsn, type, Display.getCurrent());
				model = AnalysisUtils.addCallStackToCallerId(model, modelCs, tranName);

				IAnalysisSubpagePresentation detachedView = AnalysisPagePresentationFactory.showNewDetached(
						CallerIdSubpage.class, "", dsn, type, presentation, CallerIdSubpage.CONTEXT_HELP_ID, model);

				// With a transaction TRN1 this gives "CallerId: Transaction TRN1".
				String partName = "CallerId:";
				for (String[] entry : callerIdTitles) {
					partName += " " + entry[0] + " " + entry[1];
				}
				detachedView.setPresentationName(partName);

				AnalysisPage newPage = detachedView.getCurrentPage();
				if (newPage != null && newPage instanceof CallerIdSubpage) {
					CallerIdSubpage aPage = (CallerIdSubpage) newPage;
					aPage.setFilterExpressions(callerIdArgs);
					aPage.setTitleExpressions(callerIdTitles);
				}
				if (newPage != null && newPage instanceof AnalysisPageCalculated) {
					((AnalysisPageCalculated) newPage).refreshHeader();
				}

				return null;
			}

			// DELAY DETAILS ACTION/COMMAND
			if (commandId.equals("com.ca.mat.commands.analysis.tranview.delaydetails")) {

				Map<String, Object[]> delayViewArgs = new HashMap<String, Object[]>();
				List<String[]> delayViewTitles = new ArrayList<String[]>();

				String tranName = rowModel.getTransactionName();
				if (tranName.equals("**N/A**")) {
					delayViewArgs.put("Transaction", new Object[] { "" });
				}
				else {
					delayViewArgs.put("Transaction", new Object[] { tranName });
				}

				delayViewTitles.add(new String[] { "Transaction", rowModel.getTransactionName() });

				MATTableModel model = Singletons.getAnalysisManager().getModel(dsn, "TimeView", type);
				model = model.filterBy(delayViewArgs);
				// The delay calculation also receives only the rows that pass the Transaction
				// filter.
				model = AnalysisUtils.calculateDelayView(model, dsn, type);

				IAnalysisSubpagePresentation detachedView = AnalysisPagePresentationFactory.showNewDetached(
						DelayViewPage.class, "", dsn, type, presentation, "com.ca.mat.help.delaydetail", model);

				// With a transaction TRN1 this gives "Delay Detail: Transaction TRN1".
				String partName = "Delay Detail:";
				for (String[] entry : delayViewTitles) {
					partName += " " + entry[0] + " " + entry[1];
				}
				detachedView.setPresentationName(partName);

				AnalysisPage newPage = detachedView.getCurrentPage();
				if (newPage != null && newPage instanceof DelayViewPage) {
					DelayViewPage delayPage = (DelayViewPage) newPage;
					delayPage.setFilterExpressions(delayViewArgs);
					delayPage.setTitleExpressions(delayViewTitles);
				}
				if (newPage != null && newPage instanceof AnalysisPageCalculated) {
					((AnalysisPageCalculated) newPage).refreshHeader();
				}

				return null;
			}

			// DATA DETAIL ACTION/COMMAND
			if (commandId.equals("com.ca.mat.commands.analysis.tranview.datadetails")) {
				// The section name comes from the row itself, and this overload of showNewDetached
				// is given no help id and no model.
				String section = rowModel.getDataDetailSection();

				IAnalysisSubpagePresentation detachedView = AnalysisPagePresentationFactory.showNewDetached(
						DataDetailSubpage.class, section, dsn, type, presentation);
				detachedView.setPresentationName("Data Detail: Transaction " + rowModel.getTransactionName());

				return null;
			}

			// IMS STATEMENT DETAILS ACTION/COMMAND
			if (commandId.equals("com.ca.mat.commands.analysis.tranview.imsstatementdetailsline")) {
				String section = "IMS Statements";
				// The model is filtered only when getModel returned one; otherwise null is passed
				// on to showNewDetached unchanged.
				MATTableModel model = Singletons.getAnalysisManager().getModel(dsn, section, type);

				if (model != null) {
					// The filter column is "tranid", and the transaction name is used as is, with
					// no "**N/A**" replacement.
					model = model.filterBy("tranid", rowModel.getTransactionName());
				}

				IAnalysisSubpagePresentation detachedView = AnalysisPagePresentationFactory.showNewDetached(
						IMSStatementSubpage.class, section, dsn, type, presentation,
						IMSStatementSubpage.CONTEXT_HELP_ID, model);
				detachedView.setPresentationName("IMS Statements: Transaction " + rowModel.getTransactionName());

				return null;
			}

			// DB2 STATEMENT DETAILS ACTION/COMMAND
			if (commandId.equals("com.ca.mat.commands.analysis.tranview.db2statementdetails")) {
				String section = "DB2 View";

				// Currently we need to pass this in as a table model.
				MATTableModel model = Singletons.getAnalysisManager().getModel(dsn, section, type);

				if (model != null) {
					// DB2 rows are matched on the "Correlation" column against the transaction
					// name, again with no "**N/A**" replacement.
					model = model.filterBy("Correlation", rowModel.getTransactionName());
				}

				IAnalysisSubpagePresentation detachedView = AnalysisPagePresentationFactory.showNewDetached(
						DB2Page.class, section, dsn, type, presentation, DB2Page.CONTEXT_HELP_ID, model);
				detachedView.setPresentationName("DB2 Statements: Transaction " + rowModel.getTransactionName());

				return null;
			}

			//CALL STACK ACTION/COMMAND
			if (commandId.equals("com.ca.mat.commands.analysis.tranview.callstack")) {
				// The map's only key is an empty string; its value follows the same "**N/A**" rule
				// as the other branches, while calculateCallStack below receives the raw
				// transaction name.
				Map<String, Object[]> callStackArgs = new HashMap<String, Object[]>();
				List<String[]> callStackTitles = new ArrayList<String[]>();

				String tranName = rowModel.getTransactionName();
				if (tranName.equals("**N/A**")) {
					callStackArgs.put("", new Object[] { "" });
				}
				else {
					callStackArgs.put("", new Object[] { tranName });
				}

				callStackTitles.add(new String[] { "Transaction", rowModel.getTransactionName() });

				MATTableModel model = Singletons.getAnalysisManager().getModel(dsn, "Call Stack Info", type);
				// The TranView model is not filtered; it is used only by initializeElapsed after
				// the call stack calculation.
				MATTableModel modelTran = Singletons.getAnalysisManager().getModel(dsn, "TranView", type);
				// The steps run in order: filter, then calculateCallStack, then initializeElapsed
				// on the calculated result.
				model = model.filterBy(callStackArgs);
				model = AnalysisUtils.calculateCallStack(model, dsn, type, Display.getCurrent(),
						rowModel.getTransactionName());

				model = AnalysisUtils.initializeElapsed(model, modelTran);

				IAnalysisSubpagePresentation detachedView = AnalysisPagePresentationFactory.showNewDetached(
						CallStackPage.class, "", dsn, type, presentation, CallStackPage.CONTEXT_HELP_ID, model);

				// With a transaction TRN1 this gives "CallStack: Transaction TRN1".
				String partName = "CallStack:";
				for (String[] entry : callStackTitles) {
					partName += " " + entry[0] + " " + entry[1];
				}
				detachedView.setPresentationName(partName);

				// The filter and title reach the page only if it is a CallStackPage, and the
				// header refresh runs only for an AnalysisPageCalculated.
				AnalysisPage newPage = detachedView.getCurrentPage();
				if (newPage != null && newPage instanceof CallStackPage) {
					CallStackPage callStackPage = (CallStackPage) newPage;
					callStackPage.setFilterExpressions(callStackArgs);
					callStackPage.setTitleExpressions(callStackTitles);
				}
				if (newPage != null && newPage instanceof AnalysisPageCalculated) {
					((AnalysisPageCalculated) newPage).refreshHeader();
				}

				return null;
			}
		}

		// Reached when the first element is not a TranViewRowModel or when no command id matches.
		return null;
	}
}
