/*
 * Exercises opening data sets, sorting, filtering and resetting the analysis table, detached page
 * layouts and the example command, all against the running workbench. Each test writes TASKS to a
 * new temporary file and passes its path as the data set name with TYPE_LOCAL, or serves it from a
 * StubServer for TYPE_SERVER. Widget and view work goes through UI.run and UI.sync, and each test
 * hides the views it opened so the next test starts from the same page.
 */
package com.ca.mat.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ca.mat.MATException;
import com.ca.mat.common.table.IMATTableViewer;
import com.ca.mat.common.table.MATTableFilter;
import com.ca.mat.managers.AnalysisManager;
import com.ca.mat.managers.PersistenceManager;
import com.ca.mat.managers.Singletons;
import com.ca.mat.testers.FilterTester;
import com.ca.mat.views.AnalysisPagePresentationFactory;
import com.ca.mat.views.AnalysisView;
import com.ca.mat.views.IAnalysisSubpagePresentation;
import com.ca.mat.views.MonitorTreeView;
import com.ca.mat.views.pages.AnalysisPageBasic;
import com.ca.mat.views.pages.OverViewReportPage;
import com.ca.mat.views.pages.TaskViewPage;

import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

/**
 * Opening a data set, the table viewer, filters, Reset View and layouts (jobs 16 and 20).
 */
public class AnalysisTest {

	/**
	 * Three task rows. The percentages 10.0, 9.5 and 100.0 sort as text into 10.0, 100.0, 9.5 but
	 * as numbers into 9.5, 10.0, 100.0, so the sort test can tell the two apart. Only the row with
	 * TASKNAME B contains "b", which the filter test relies on.
	 */
	static final String TASKS = "<Analysis><Table name=\"TaskView\">"
			+ "<Row TTASKID=\"T1\" TASKNAME=\"A\" PCT=\"10.0\"/><Row TTASKID=\"T2\" TASKNAME=\"B\" PCT=\"9.5\"/>"
			+ "<Row TTASKID=\"T3\" TASKNAME=\"C\" PCT=\"100.0\"/></Table></Analysis>";

	/**
	 * @return a local XML data set file holding the XML
	 */
	static String file(String xml) throws Exception {
		// Each call makes a new file, so tests never share a data set file; DrillDownTest builds
		// its data set through this too.
		Path file = Files.createTempFile("dataset", ".xml");
		Files.write(file, xml.getBytes());
		return file.toString();
	}

	private static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	/**
	 * Reads the shown text of one column from every item in display order, so callers see the
	 * sorted and filtered result; it reads widgets and is only called inside UI.sync.
	 */
	private static String[] column(Table table, int column) {
		String[] values = new String[table.getItemCount()];
		for (int i = 0; i < values.length; i++) {
			values[i] = table.getItem(i).getText(column);
		}
		return values;
	}

	@Test
	public void dataSetsOpenFromFilesAndTheServer() throws Exception {
		String dsn = file(TASKS);
		// The model comes straight from the manager, with no view open, and must hold all three
		// rows.
		assertEquals(3, Singletons.getAnalysisManager().getModel(dsn, "TaskView", AnalysisManager.TYPE_LOCAL).getRows().length);
		try (StubServer stub = new StubServer()) {
			// The stub serves a data set named PAY.D1 from this file, so the file has to be
			// written before the view opens it.
			Files.write(stub.data.resolve("datasets/PAY.D1.xml"), TASKS.getBytes());
			stub.logon();
			AnalysisView view = UI.sync(() -> AnalysisView.open("PAY.D1", AnalysisManager.TYPE_SERVER, null));
			assertTrue(UI.sync(view::getCurrentPage) instanceof TaskViewPage);
			try {
				// The MATException thrown while opening reaches this catch through UI.sync.
				UI.sync(() -> AnalysisView.open("NOPE", AnalysisManager.TYPE_SERVER, null));
				fail("a missing data set opened");
			} catch (MATException e) {
				assertEquals("Data set NOPE not found", e.getMessage());
			}
			UI.run(() -> page().hideView(view));
		}
	}

	@Test
	public void percentagesSortAsNumbersAndResetViewRemovesFilters() throws Exception {
		AnalysisView view = UI.sync(() -> AnalysisView.open(file(TASKS), AnalysisManager.TYPE_LOCAL, null));
		AnalysisPageBasic tasks = (AnalysisPageBasic) UI.sync(view::getCurrentPage);
		IMATTableViewer viewer = tasks.getViewer();
		UI.run(() -> {
			// Column 4 shows PCT. Ascending order must come out as 9.50 10.00 100.00, which only a
			// numeric sort gives, and the table shows two decimals.
			viewer.setSortColumn(4);
			viewer.setSortDirection(SWT.UP);
		});
		assertEquals("9.50 10.00 100.00", String.join(" ", UI.sync(() -> column(viewer.getTable(), 4))));
		// The filter tester looks at the focused page, so the page is focused before the tester is
		// asked.
		UI.run(() -> Singletons.getAnalysisManager().setFocusedAnalysisPage(tasks));
		assertTrue(new FilterTester().test(null, "isFilter", null, null));
		// Filtering column 1 on "b" must keep T2 alone, whose name is "B", so the match here
		// ignores case.
		UI.run(() -> viewer.addFilter(new MATTableFilter(1, "Task Name", "b")));
		assertEquals("T2", String.join(" ", UI.sync(() -> column(viewer.getTable(), 0))));
		// Reset View must bring back all three rows and leave no filter on the viewer.
		UI.execute(view, "com.ca.mat.commands.resetview", StructuredSelection.EMPTY);
		assertEquals(3, (int) UI.sync(() -> viewer.getTable().getItemCount()));
		assertEquals(0, viewer.getFilters().length);
		UI.run(() -> page().hideView(view));
	}

	/**
	 * Closes the analysis views, the example's among them.
	 */
	private static void closeAnalysisViews() {
		UI.run(() -> {
			for (IViewReference reference : page().getViewReferences()) {
				if (reference.getId().startsWith("com.ca.mat.views.analysis")) {
					page().hideView(reference);
				}
			}
		});
	}

	@Test
	public void columnWidthsFollowInTheGroupAndTheLayoutIsKept() throws Exception {
		// Starts with no analysis views open, so the only views present are the ones this test
		// opens.
		closeAnalysisViews();
		String dsn = file(TASKS);
		AnalysisView view = UI.sync(() -> AnalysisView.open(dsn, AnalysisManager.TYPE_LOCAL, null));
		IAnalysisSubpagePresentation first = UI.sync(() -> AnalysisPagePresentationFactory.showNewDetached(TaskViewPage.class,
				"TaskView", dsn, AnalysisManager.TYPE_LOCAL, view));
		IAnalysisSubpagePresentation second = UI.sync(() -> AnalysisPagePresentationFactory.showNewDetached(TaskViewPage.class,
				"TaskView", dsn, AnalysisManager.TYPE_LOCAL, view));
		Table firstTable = UI.sync(() -> ((AnalysisPageBasic) first.getCurrentPage()).getViewer().getTable());
		Table secondTable = UI.sync(() -> ((AnalysisPageBasic) second.getCurrentPage()).getViewer().getTable());
		// Widening column 1 of one detached page must widen the same column on the other page
		// showing the same table.
		UI.run(() -> firstTable.getColumn(1).setWidth(123));
		assertEquals(123, (int) UI.sync(() -> secondTable.getColumn(1).getWidth()));

		UI.run(() -> {
			page().hideView((IViewPart) first);
			page().hideView((IViewPart) second);
			page().hideView(view);
			// saveAll runs after the views close, so what is stored is the layout they left
			// behind; a new PersistenceManager must then report width 123 for column 1.
			Singletons.getPersistenceManager(UI.display()).saveAll();
		});
		assertEquals(123, (int) UI.sync(() -> new PersistenceManager().get("pages.taskview.viewer").getChildren("column")[1]
				.getInteger("width")));
		// A view opened after the save must start with the stored width.
		IAnalysisSubpagePresentation reopened = UI.sync(() -> AnalysisPagePresentationFactory.showNewDetached(TaskViewPage.class,
				"TaskView", dsn, AnalysisManager.TYPE_LOCAL, AnalysisView.open(dsn, AnalysisManager.TYPE_LOCAL, null)));
		assertEquals(123, (int) UI.sync(() -> ((AnalysisPageBasic) reopened.getCurrentPage()).getViewer().getTable().getColumn(1).getWidth()));
		closeAnalysisViews();
	}

	@Test
	public void theExampleCommandOpensTheOverview() throws Exception {
		IViewPart part = UI.sync(() -> page().showView(MonitorTreeView.ID));
		// The command runs on the monitor tree view with an empty selection. It must leave a new
		// analysis view active, with the overview report as its current page.
		UI.execute(part, "com.ca.mat.commands.analyzebundle", StructuredSelection.EMPTY);
		AnalysisView view = (AnalysisView) UI.sync(() -> page().getActivePart());
		OverViewReportPage overview = (OverViewReportPage) UI.sync(view::getCurrentPage);
		assertTrue(overview.getText(), overview.getText().contains("Job name: CICSPAY"));
		UI.run(() -> page().hideView(view));
	}
}
