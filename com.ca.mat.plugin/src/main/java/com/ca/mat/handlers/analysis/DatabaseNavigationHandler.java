package com.ca.mat.handlers.analysis;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.managers.AnalysisUtils;
import com.ca.mat.managers.Singletons;
import com.ca.mat.rowmodels.DB2ViewRowModel;
import com.ca.mat.rowmodels.IDMSDMLDelayRowModel;
import com.ca.mat.rowmodels.IDMSViewRowModel;
import com.ca.mat.rowmodels.IMSDBDRowModel;
import com.ca.mat.rowmodels.IMSStatementRowModel;
import com.ca.mat.rowmodels.IMSViewRowModel;
import com.ca.mat.views.AnalysisPagePresentationFactory;
import com.ca.mat.views.IAnalysisPagePresentation;
import com.ca.mat.views.IAnalysisSubpagePresentation;
import com.ca.mat.views.pages.AnalysisPage;
import com.ca.mat.views.pages.AnalysisPageCalculated;
import com.ca.mat.views.pages.CodeViewPage;
import com.ca.mat.views.subpages.CallerIdSubpage;
import com.ca.mat.views.subpages.IDMSDMLDelaysSubpage;
import com.ca.mat.views.subpages.IMSDBDDetailSubpage;
import com.ca.mat.views.subpages.IMSStatementSubpage;
import com.ca.mat.views.subpages.SSASubpage;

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
 * Handler for navigation from the rows of the DB2, IMS and IDMS pages: an IMS transaction to its
 * IMS statements, its statements grouped by DBD, its code details and its caller id; an IMS
 * statement to its SSAs; an IDMS delay to its DML delays; a DB2 statement to its code details.
 */
public class DatabaseNavigationHandler extends AbstractHandler {

	/**
	 * Executed when command is initiated.
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		String commandId = event.getCommand().getId();

		AnalysisPage page = Singletons.getAnalysisManager().getFocusedAnalysisPage();
		if (page == null || page.getSelectionProvider() == null) {
			return null;
		}
		ISelection sel = page.getSelectionProvider().getSelection();
		if (!(sel instanceof StructuredSelection)) {
			return null;
		}
		Object obj = ((StructuredSelection) sel).getFirstElement();

		IAnalysisPagePresentation presentation = page.getPresentation();
		int type = presentation.getAnalysisType();
		String dsn = presentation.getDSN();

		if (obj instanceof IMSViewRowModel) {
			String tranName = ((IMSViewRowModel) obj).getTransactionId();

			// IMS STATEMENTS OF THE TRANSACTION
			if (commandId.equals("com.ca.mat.commands.analysis.imsview.statementdetails")) {
				String section = "IMS Statements";
				MATTableModel model = Singletons.getAnalysisManager().getModel(dsn, section, type);
				if (model != null) {
					model = model.filterBy(IMSStatementRowModel.TRAN_ID, tranName);
				}

				IAnalysisSubpagePresentation detachedView = AnalysisPagePresentationFactory.showNewDetached(
						IMSStatementSubpage.class, section, dsn, type, presentation,
						IMSStatementSubpage.CONTEXT_HELP_ID, model);
				detachedView.setPresentationName("IMS Statements: Transaction " + tranName);
				return null;
			}

			// IMS STATEMENTS OF THE TRANSACTION BY DBD
			if (commandId.equals("com.ca.mat.commands.analysis.imsview.dbddetails")) {
				String section = "IMS Statements";
				MATTableModel model = Singletons.getAnalysisManager().getModel(dsn, section, type);
				if (model != null) {
					model = IMSDBDRowModel.groupByDBD(model.filterBy(IMSStatementRowModel.TRAN_ID, tranName));
				}

				IAnalysisSubpagePresentation detachedView = AnalysisPagePresentationFactory.showNewDetached(
						IMSDBDDetailSubpage.class, section, dsn, type, presentation,
						IMSDBDDetailSubpage.CONTEXT_HELP_ID, model);
				detachedView.setPresentationName("IMS DBD Details: Transaction " + tranName);
				return null;
			}

			// CODE DETAILS OF THE TRANSACTION
			if (commandId.equals("com.ca.mat.commands.analysis.imsview.codedetails")) {
				Map<String, Object[]> codeViewArgs = new HashMap<String, Object[]>();
				List<String[]> codeViewTitles = new ArrayList<String[]>();
				codeViewArgs.put("Transaction", new Object[] { tranName });
				codeViewTitles.add(new String[] { "Transaction", tranName });
				showCodeDetails(codeViewArgs, codeViewTitles, dsn, type, presentation);
				return null;
			}

			// CALLER ID OF THE TRANSACTION
			if (commandId.equals("com.ca.mat.commands.analysis.imsview.callerid")) {
				Map<String, Object[]> callerIdArgs = new HashMap<String, Object[]>();
				List<String[]> callerIdTitles = new ArrayList<String[]>();
				callerIdArgs.put("Transaction", new Object[] { tranName });
				callerIdTitles.add(new String[] { "Transaction", tranName });

				// As for a transaction of the transaction view: the caller ids of the time view
				// rows of the transaction, with the call stack of the transaction merged in.
				MATTableModel model = Singletons.getAnalysisManager().getModel(dsn, "TimeView", type);
				MATTableModel modelCs = Singletons.getAnalysisManager().getModel(dsn, "Call Stack Info", type);
				model = model.filterBy(callerIdArgs);
				model = AnalysisUtils.calculateCallerId(model, dsn, type, Display.getCurrent());
				model = AnalysisUtils.addCallStackToCallerId(model, modelCs, tranName);

				IAnalysisSubpagePresentation detachedView = AnalysisPagePresentationFactory.showNewDetached(
						CallerIdSubpage.class, "", dsn, type, presentation, CallerIdSubpage.CONTEXT_HELP_ID, model);
				detachedView.setPresentationName("CallerId: Transaction " + tranName);

				AnalysisPage newPage = detachedView.getCurrentPage();
				if (newPage instanceof AnalysisPageCalculated) {
					((AnalysisPageCalculated) newPage).setFilterExpressions(callerIdArgs);
					((AnalysisPageCalculated) newPage).setTitleExpressions(callerIdTitles);
					((AnalysisPageCalculated) newPage).refreshHeader();
				}
				return null;
			}
		}

		// SSAS OF AN IMS STATEMENT
		if (obj instanceof IMSStatementRowModel && commandId.equals("com.ca.mat.commands.analysis.imsview.ssa")) {
			// The page is titled by its table, "SSA " and the statement's id; a statement without
			// SSAs shows an empty page.
			String section = ((IMSStatementRowModel) obj).getSSASection();
			AnalysisPagePresentationFactory.showNewDetached(SSASubpage.class, section, dsn, type, presentation);
			return null;
		}

		// DML DELAYS OF AN IDMS TASK CODE AND MODULE
		if (obj instanceof IDMSViewRowModel && commandId.equals("com.ca.mat.commands.analysis.idmsview.dmldelays")) {
			IDMSViewRowModel rowModel = (IDMSViewRowModel) obj;
			String section = "IDMS DML Delays";
			MATTableModel model = Singletons.getAnalysisManager().getModel(dsn, section, type);
			if (model != null) {
				Map<String, Object[]> dmlArgs = new HashMap<String, Object[]>();
				dmlArgs.put(IDMSDMLDelayRowModel.TASK_CODE, new Object[] { rowModel.getTaskCode() });
				dmlArgs.put(IDMSDMLDelayRowModel.MODULE, new Object[] { rowModel.getModule() });
				model = model.filterBy(dmlArgs);
			}

			IAnalysisSubpagePresentation detachedView = AnalysisPagePresentationFactory.showNewDetached(
					IDMSDMLDelaysSubpage.class, section, dsn, type, presentation,
					IDMSDMLDelaysSubpage.CONTEXT_HELP_ID, model);
			detachedView.setPresentationName("IDMS DML Delays: TaskCode " + rowModel.getTaskCode() + " Module "
					+ rowModel.getModule());
			return null;
		}

		// CODE DETAILS OF A DB2 STATEMENT
		if (obj instanceof DB2ViewRowModel && commandId.equals("com.ca.mat.commands.analysis.db2view.codedetails")) {
			DB2ViewRowModel rowModel = (DB2ViewRowModel) obj;
			// The time view keys CodeDetailsPropertyTester tests for a DB2 statement.
			Map<String, Object[]> codeViewArgs = new HashMap<String, Object[]>();
			List<String[]> codeViewTitles = new ArrayList<String[]>();
			codeViewArgs.put("DDN", new Object[] { rowModel.getDbrm() });
			codeViewArgs.put("Statement", new Object[] { rowModel.getStmtNum() });
			codeViewTitles.add(new String[] { "DBRM", rowModel.getDbrm() });
			codeViewTitles.add(new String[] { "Statement", rowModel.getStmtNum() });
			showCodeDetails(codeViewArgs, codeViewTitles, dsn, type, presentation);
			return null;
		}

		// Reached for other row types or for command ids not matched above.
		return null;
	}

	/**
	 * Shows, in a new view, the code view calculated from the time view rows that comply with the
	 * filter, as the transaction view does for a transaction.
	 */
	private static void showCodeDetails(Map<String, Object[]> codeViewArgs, List<String[]> codeViewTitles,
			String dsn, int type, IAnalysisPagePresentation presentation) {
		MATTableModel model = Singletons.getAnalysisManager().getModel(dsn, "TimeView", type);
		model = model.filterBy(codeViewArgs);
		model = AnalysisUtils.calculateCodeView(model, dsn, type);

		IAnalysisSubpagePresentation detachedView = AnalysisPagePresentationFactory.showNewDetached(CodeViewPage.class,
				"", dsn, type, presentation, "com.ca.mat.help.codedetail", model);

		String partName = "Code Details:";
		for (String[] entry : codeViewTitles) {
			partName += " " + entry[0] + " " + entry[1];
		}
		detachedView.setPresentationName(partName);

		AnalysisPage newPage = detachedView.getCurrentPage();
		if (newPage instanceof CodeViewPage) {
			((CodeViewPage) newPage).setFilterExpressions(codeViewArgs);
			((CodeViewPage) newPage).setTitleExpressions(codeViewTitles);
			((CodeViewPage) newPage).refreshHeader();
		}
	}
}
