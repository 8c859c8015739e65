/*
 * Each branch pairs a command id with the class of the first selected row, reads a table of the
 * data set through the analysis manager, narrows it to what that row stands for and opens it in a
 * new detached page titled after the row. Branches are tried in order and each match returns, so
 * at most one page opens per call. Page state such as the queue manager, header text or
 * expressions is set afterwards through the view showNewDetached returns. When a table is missing,
 * the code view and JVM branches return, while the pool and link suggestion branches skip the
 * filter and open the page anyway.
 */
package com.ca.mat.handlers.analysis;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.managers.AnalysisUtils;
import com.ca.mat.managers.Singletons;
import com.ca.mat.rowmodels.JVMInfoRowModel;
import com.ca.mat.rowmodels.LinkSuggestionsRowModel;
import com.ca.mat.rowmodels.MQQueueActivityRowModel;
import com.ca.mat.rowmodels.MQViewRowModel;
import com.ca.mat.rowmodels.ModViewRowModel;
import com.ca.mat.rowmodels.PoolDatasetRowModel;
import com.ca.mat.rowmodels.PoolDetailRowModel;
import com.ca.mat.rowmodels.PoolViewRowModel;
import com.ca.mat.views.AnalysisPagePresentationFactory;
import com.ca.mat.views.IAnalysisPagePresentation;
import com.ca.mat.views.IAnalysisSubpagePresentation;
import com.ca.mat.views.pages.AnalysisPage;
import com.ca.mat.views.pages.CodeViewPage;
import com.ca.mat.views.subpages.JVMMethodDetailSubpage;
import com.ca.mat.views.subpages.JVMMethodsSubpage;
import com.ca.mat.views.subpages.JVMProcessesSubpage;
import com.ca.mat.views.subpages.JVMThreadsSubpage;
import com.ca.mat.views.subpages.LinkSuggestionsSubpage;
import com.ca.mat.views.subpages.PoolDatasetSubpage;
import com.ca.mat.views.subpages.PoolDetailSubpage;
import com.ca.mat.views.subpages.QueueActivitySubpage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Handler for the drill-downs of the MQ, JVM, buffer pool and module views: from the selected row
 * of the focused page to the page of the next level, opened detached.
 */
public class SubpageNavigationHandler extends AbstractHandler {

	/**
	 * Executed when command is initiated.
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		String commandId = event.getCommand().getId();

		AnalysisPage page = Singletons.getAnalysisManager().getFocusedAnalysisPage();
		// Without a page or a selection provider there is no row to act on.
		if (page == null || page.getSelectionProvider() == null) {
			return null;
		}
		ISelection sel = page.getSelectionProvider().getSelection();
		if (!(sel instanceof StructuredSelection)) {
			return null;
		}
		// Only the first selected row is used; an empty selection does nothing.
		Object obj = ((StructuredSelection) sel).getFirstElement();

		// The analysis type and data set name select every table read below and are handed to each
		// new page.
		IAnalysisPagePresentation presentation = page.getPresentation();
		int type = presentation.getAnalysisType();
		String dsn = presentation.getDSN();

		// MQ: the queues of a queue manager
		if (commandId.equals("com.ca.mat.commands.analysis.mqview.queueactivity") && obj instanceof MQViewRowModel) {
			String manager = ((MQViewRowModel) obj).getQueueManager();
			// The queue manager names the table to show, e.g. manager QM1 gives the section "MQ
			// Qmngr Activity QM1".
			String section = "MQ Qmngr Activity " + manager;
			IAnalysisSubpagePresentation detachedView = AnalysisPagePresentationFactory.showNewDetached(
					QueueActivitySubpage.class, section, dsn, type, presentation);
			detachedView.setPresentationName("Queue Activity: Queue Manager " + manager);
			AnalysisPage newPage = detachedView.getCurrentPage();
			// The new page keeps the queue manager; the code details branch below reads it back
			// from that page for its queue activity rows.
			if (newPage instanceof QueueActivitySubpage) {
				((QueueActivitySubpage) newPage).setQueueManager(manager);
			}
			return null;
		}

		// MQ: the code view of the time view rows of a queue manager, or of a queue and request
		// type of it; the same rows CodeDetailsPropertyTester looks for
		if (commandId.equals("com.ca.mat.commands.analysis.mqview.codedetails")) {
			Map<String, Object[]> codeViewArgs = new HashMap<String, Object[]>();
			List<String[]> codeViewTitles = new ArrayList<String[]>();
			// A queue manager row filters the time view by manager alone, stored under the
			// "Statement" key; a queue activity row adds its queue name and request type.
			if (obj instanceof MQViewRowModel) {
				String manager = ((MQViewRowModel) obj).getQueueManager();
				codeViewArgs.put("Statement", new Object[] { manager });
				codeViewTitles.add(new String[] { "Queue Manager", manager });
			} else if (obj instanceof MQQueueActivityRowModel && page instanceof QueueActivitySubpage) {
				MQQueueActivityRowModel rowModel = (MQQueueActivityRowModel) obj;
				String manager = ((QueueActivitySubpage) page).getQueueManager();
				codeViewArgs.put("Statement", new Object[] { manager });
				codeViewArgs.put("outddn", new Object[] { rowModel.getQQNC8() });
				codeViewArgs.put("majnm", new Object[] { rowModel.getRequestType() });
				codeViewTitles.add(new String[] { "Queue Manager", manager });
				codeViewTitles.add(new String[] { "Queue", rowModel.getQQNC8() });
				codeViewTitles.add(new String[] { "Request", rowModel.getRequestType() });
			} else {
				return null;
			}
			// Without a time view table no code view can be calculated, so nothing opens.
			MATTableModel model = Singletons.getAnalysisManager().getModel(dsn, "TimeView", type);
			if (model == null) {
				return null;
			}
			// The filtered time view rows are turned into code view rows before the page is
			// opened.
			model = model.filterBy(codeViewArgs);
			model = AnalysisUtils.calculateCodeView(model, dsn, type);

			IAnalysisSubpagePresentation detachedView = AnalysisPagePresentationFactory.showNewDetached(
					CodeViewPage.class, "", dsn, type, presentation, "com.ca.mat.help.codedetail", model);
			// The title lists each title pair in order, e.g. "Code Details: Queue Manager QM1
			// Queue Q1 Request R1".
			String partName = "Code Details:";
			for (String[] entry : codeViewTitles) {
				partName += " " + entry[0] + " " + entry[1];
			}
			detachedView.setPresentationName(partName);
			AnalysisPage newPage = detachedView.getCurrentPage();
			if (newPage instanceof CodeViewPage) {
				CodeViewPage codeViewPage = (CodeViewPage) newPage;
				// The filter and title expressions go to the new page, and refreshHeader runs
				// after both so the header shows them.
				codeViewPage.setFilterExpressions(codeViewArgs);
				codeViewPage.setTitleExpressions(codeViewTitles);
				codeViewPage.refreshHeader();
			}
			return null;
		}

		// JVM: the rows of "JVM Information" the selected row stands for, summed by the next level
		if (obj instanceof JVMInfoRowModel) {
			// The three values are set together by the command chain below; a command id matching
			// none returns before they are used.
			Class<? extends AnalysisPage> pageClass;
			int level;
			String title;
			// The command picks the page class and the level the rows are summed to, from process
			// down to line.
			if (commandId.equals("com.ca.mat.commands.analysis.jvmview.processes")) {
				pageClass = JVMProcessesSubpage.class;
				level = JVMInfoRowModel.PROCESS;
				title = "JVM Processes: ";
			} else if (commandId.equals("com.ca.mat.commands.analysis.jvmview.threads")) {
				pageClass = JVMThreadsSubpage.class;
				level = JVMInfoRowModel.THREAD;
				title = "JVM Threads: ";
			} else if (commandId.equals("com.ca.mat.commands.analysis.jvmview.applicationmethods")) {
				pageClass = JVMMethodsSubpage.class;
				level = JVMInfoRowModel.METHOD;
				title = "JVM Methods: ";
			} else if (commandId.equals("com.ca.mat.commands.analysis.jvmview.methoddetails")) {
				pageClass = JVMMethodDetailSubpage.class;
				level = JVMInfoRowModel.LINE;
				title = "JVM Method Detail: ";
			} else {
				// A JVM row under any other command returns here without trying the later
				// branches.
				return null;
			}
			JVMInfoRowModel rowModel = (JVMInfoRowModel) obj;
			MATTableModel model = Singletons.getAnalysisManager().getModel(dsn, "JVM Information", type);
			if (model == null) {
				return null;
			}
			// The table is first narrowed by the selected row's own filter and then summarized at
			// the chosen level.
			model = JVMInfoRowModel.summarize(model.filterBy(rowModel.getFilter()), level);
			IAnalysisSubpagePresentation detachedView = AnalysisPagePresentationFactory.showNewDetached(
					pageClass, "", dsn, type, presentation, null, model);
			// The first column of the row names it: its application, process, thread or method.
			detachedView.setPresentationName(title + rowModel.getColumnValue(0));
			return null;
		}

		// Buffer pools: the subpools of a pool type
		if (commandId.equals("com.ca.mat.commands.analysis.poolview.pooldetail") && obj instanceof PoolViewRowModel) {
			PoolViewRowModel rowModel = (PoolViewRowModel) obj;
			String section = "BufferPoolDetails";
			MATTableModel model = Singletons.getAnalysisManager().getModel(dsn, section, type);
			if (model != null) {
				// Only subpools of the selected pool type are kept.
				model = model.filterBy(PoolDetailRowModel.POOL_TYPE, rowModel.getPoolType());
			}
			IAnalysisSubpagePresentation detachedView = AnalysisPagePresentationFactory.showNewDetached(
					PoolDetailSubpage.class, section, dsn, type, presentation, null, model);
			detachedView.setPresentationName("Pool Detail: Pool Type " + rowModel.getPoolType());
			// The header label exists once showNewDetached has created the page's control.
			AnalysisPage newPage = detachedView.getCurrentPage();
			if (newPage instanceof PoolDetailSubpage) {
				((PoolDetailSubpage) newPage).setHeaderText(rowModel);
			}
			return null;
		}

		// Buffer pools: the data sets of a subpool
		if (commandId.equals("com.ca.mat.commands.analysis.poolview.pooldataset") && obj instanceof PoolDetailRowModel) {
			PoolDetailRowModel rowModel = (PoolDetailRowModel) obj;
			String section = "BufferPoolDSN";
			MATTableModel model = Singletons.getAnalysisManager().getModel(dsn, section, type);
			if (model != null) {
				// The three keys go in one map so the data sets are narrowed by all three values
				// of the selected subpool.
				Map<String, Object[]> filter = new HashMap<String, Object[]>();
				filter.put(PoolDatasetRowModel.POOL_TYPE, new Object[] { rowModel.getPoolType() });
				filter.put(PoolDatasetRowModel.SUBPOOL, new Object[] { rowModel.getSubpool() });
				filter.put(PoolDatasetRowModel.BUFFER_SIZE, new Object[] { rowModel.getBufferSize() });
				model = model.filterBy(filter);
			}
			IAnalysisSubpagePresentation detachedView = AnalysisPagePresentationFactory.showNewDetached(
					PoolDatasetSubpage.class, section, dsn, type, presentation, null, model);
			// The title uses the row's display strings for subpool and buffer size, while the
			// filter above uses getSubpool and getBufferSize.
			detachedView.setPresentationName("Pool Data Sets: Subpool " + rowModel.getPoolIdString()
					+ " Buffer size " + rowModel.getPoolBufSizeString());
			AnalysisPage newPage = detachedView.getCurrentPage();
			// The header of the data set page is filled from the selected subpool row.
			if (newPage instanceof PoolDatasetSubpage) {
				((PoolDatasetSubpage) newPage).setHeaderText(rowModel);
			}
			return null;
		}

		// Modules: the link suggestions of a module
		if (commandId.equals("com.ca.mat.commands.analysis.modview.linksuggestions") && obj instanceof ModViewRowModel) {
			ModViewRowModel rowModel = (ModViewRowModel) obj;
			String section = "ModView-Link Suggestions";
			MATTableModel model = Singletons.getAnalysisManager().getModel(dsn, section, type);
			if (model != null) {
				// Only the suggestions of the selected module are kept.
				model = model.filterBy(LinkSuggestionsRowModel.MODULE, rowModel.getModule());
			}
			IAnalysisSubpagePresentation detachedView = AnalysisPagePresentationFactory.showNewDetached(
					LinkSuggestionsSubpage.class, section, dsn, type, presentation, null, model);
			detachedView.setPresentationName("Link Suggestions: Module " + rowModel.getModule());
			return null;
		}

		// Reached for other row types or for command ids not matched above.
		return null;
	}
}
