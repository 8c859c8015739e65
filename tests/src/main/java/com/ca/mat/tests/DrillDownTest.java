/*
 * Drives the drill-down commands, the AnalysisUtils calculations behind them and the property
 * testers that enable them, all against the hand-written DATA set. Each test opens the data set
 * once through view() and builds pages with open() from a named table model. It finds rows with
 * row() and fires a command with run(), which selects the row the way the context menu sees it and
 * returns the page the command opened. tab() switches the tab folder of the main view to another
 * page. Expected counts and sums are worked out from the rows of DATA.
 */
package com.ca.mat.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;
import com.ca.mat.managers.AnalysisManager;
import com.ca.mat.managers.AnalysisUtils;
import com.ca.mat.managers.Singletons;
import com.ca.mat.rowmodels.CallStackInfoRowModel;
import com.ca.mat.rowmodels.CallerIdRowModel;
import com.ca.mat.rowmodels.CodeViewRowModel;
import com.ca.mat.testers.CallStackPropertyTester;
import com.ca.mat.testers.CallerIdPropertyTester;
import com.ca.mat.testers.CodeDetailsPropertyTester;
import com.ca.mat.testers.DelayDetailsPropertyTester;
import com.ca.mat.testers.ModuleCsectPropertyTester;
import com.ca.mat.views.AnalysisPagePresentationFactory;
import com.ca.mat.views.AnalysisView;
import com.ca.mat.views.pages.AnalysisPage;
import com.ca.mat.views.pages.AnalysisPageBasic;
import com.ca.mat.views.pages.CallStackPage;
import com.ca.mat.views.pages.CodeView4GLPage;
import com.ca.mat.views.pages.CodeViewPage;
import com.ca.mat.views.pages.DB2Page;
import com.ca.mat.views.pages.DelayViewPage;
import com.ca.mat.views.pages.TaskViewPage;
import com.ca.mat.views.pages.TimeViewPage;
import com.ca.mat.views.pages.TranViewPage;
import com.ca.mat.views.subpages.CallerIdSubpage;
import com.ca.mat.views.subpages.DataDetailSubpage;
import com.ca.mat.views.subpages.DelayedResourceSubpage;
import com.ca.mat.views.subpages.HistogramSubpage;
import com.ca.mat.views.subpages.IMSStatementSubpage;

import java.util.function.Predicate;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.ISources;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.junit.Test;

/**
 * The drill-down commands, the calculations behind them and the property testers that show them
 * (jobs 18 and 19), on a small time view written by hand.
 */
public class DrillDownTest {

	/**
	 * Five TimeView observations. Observation 1 is PAYROLL PAY01, called from DFHEIP. Observations
	 * 2 and 3 are PAYROLL PAY02, called from PAYROLL PAY01 at statement 130 with delay type 3/1.
	 * Observation 4 is INQUIRY INQ01 with delay type 4/2, and observation 5 is DFHEIP with no
	 * caller. Task T1 and transaction PAY1 own observations 1 to 3, T2 and INQ1 own 4 and 5, and
	 * T9 and BAT1 own none. TUNDELAY holds the descriptions shown for the two delay types.
	 */
	static final String DATA = "<Analysis>"
			+ "<Table name=\"TaskView\"><Row TTASKID=\"T1\" TASKNAME=\"PAY1\" PCT=\"50\"/><Row TTASKID=\"T2\" TASKNAME=\"INQ1\" PCT=\"50\"/>"
			+ "<Row TTASKID=\"T9\" TASKNAME=\"IDLE\" PCT=\"0\"/></Table>"
			+ "<Table name=\"TranView\"><Row TTRAN=\"PAY1\" TRANCNT=\"1\" TRANELAP=\"0.5\" PCT=\"50\"/><Row TTRAN=\"INQ1\" PCT=\"50\"/>"
			+ "<Row TTRAN=\"BAT1\" PCT=\"0\"/></Table>"
			+ "<Table name=\"TimeView\">"
			+ "<Row OBSNUM=\"1\" TTASKID=\"T1\" TIMTRANC=\"PAY1\" TMODULE=\"PAYROLL\" TCSECT=\"PAY01\" OUTCALID=\"DFHEIP\" OUTCCSCT=\"DFHEIP\" OUTCOFF=\"000310\" ACT=\"20\" WAIT=\"0\" PCT=\"20\"/>"
			+ "<Row OBSNUM=\"2\" TTASKID=\"T1\" TIMTRANC=\"PAY1\" TMODULE=\"PAYROLL\" TCSECT=\"PAY02\" DTYPE1=\"3\" DTYPE2=\"1\" MAJNM=\"DB2\" STATEMENT=\"SELECT EMP\""
			+ " OUTCALID=\"PAYROLL\" OUTCCSCT=\"PAY01\" OUTCOFF=\"0001F0\" OUTSTMT=\"130\" ACT=\"5\" WAIT=\"15\" PCT=\"20\"/>"
			+ "<Row OBSNUM=\"3\" TTASKID=\"T1\" TIMTRANC=\"PAY1\" TMODULE=\"PAYROLL\" TCSECT=\"PAY02\" DTYPE1=\"3\" DTYPE2=\"1\" MAJNM=\"DB2\" STATEMENT=\"SELECT EMP\""
			+ " OUTCALID=\"PAYROLL\" OUTCCSCT=\"PAY01\" OUTCOFF=\"0001F0\" OUTSTMT=\"130\" ACT=\"5\" WAIT=\"10\" PCT=\"10\"/>"
			+ "<Row OBSNUM=\"4\" TTASKID=\"T2\" TIMTRANC=\"INQ1\" TMODULE=\"INQUIRY\" TCSECT=\"INQ01\" DTYPE1=\"4\" DTYPE2=\"2\" MAJNM=\"VSAM\" DDN=\"CUSTFILE\" ACT=\"10\" WAIT=\"20\" PCT=\"30\"/>"
			+ "<Row OBSNUM=\"5\" TTASKID=\"T2\" TIMTRANC=\"INQ1\" TMODULE=\"DFHEIP\" TCSECT=\"DFHEIP\" ACT=\"20\" WAIT=\"0\" PCT=\"20\"/></Table>"
			+ "<Table name=\"Call Stack Info\">"
			+ "<Row PGITASK=\"T1\" PGISQN=\"1\" PGITRAN=\"PAY1\" PGITERM=\"TRM1\" PGIPGM=\"DFHEIP\" PGICCNT=\"1\"/>"
			+ "<Row PGITASK=\"T1\" PGISQN=\"2\" PGITRAN=\"PAY1\" PGITERM=\"TRM1\" PGIPGM=\"PAYROLL\" PGICCNT=\"2\"/>"
			+ "<Row PGITASK=\"T2\" PGISQN=\"1\" PGITRAN=\"INQ1\" PGITERM=\"TRM2\" PGIPGM=\"INQUIRY\" PGICCNT=\"1\"/></Table>"
			+ "<Table name=\"Module-Csect Info\"><Row MODNM=\"PAYROLL\" CSCSECT=\"PAY01\"/></Table>"
			+ "<Table name=\"Tran Data Detail PAY1\"><Row DDN=\"PAYFILE\" DSN=\"PAY.MASTER\" TYPE=\"VSAM\" DTOT=\"8\"/></Table>"
			+ "<Table name=\"IMS Statements\"><Row TTRAN=\"PAY1\" PSBNAME=\"PSB1\" DTOT=\"3\"/><Row TTRAN=\"INQ1\" PSBNAME=\"PSB2\" DTOT=\"3\"/></Table>"
			+ "<Table name=\"DB2 View\"><Row CORRID=\"PAY1\" TDBRM=\"PAYDBRM\" TDBRMNR=\"12\" DTOT=\"25\"/><Row CORRID=\"INQ1\" DTOT=\"1\"/></Table>"
			+ "<Table name=\"CodeView Mode-4GL\"><Row XLANG=\"NATURAL\" XLIB=\"LIB1\" XRTN=\"RTN1\" ACT=\"5\" WAIT=\"5\" PCT=\"10\"/></Table>"
			+ "<Table name=\"TUN4GLS\"><Row GL4LANG=\"NATURAL\" GL4LIBNM=\"LIB1\" GL4RTNNM=\"RTN1\" GL4STMT=\"10\" GL4SRC=\"MOVE A TO B\" GL4CPU=\"2\" GL4WAIT=\"1\"/>"
			+ "<Row GL4LANG=\"NATURAL\" GL4LIBNM=\"LIB1\" GL4RTNNM=\"RTN1\" GL4STMT=\"20\" GL4SRC=\"READ FILE\" GL4CPU=\"1\" GL4WAIT=\"4\"/></Table>"
			+ "<Table name=\"TUNDELAY\"><Row TYPE1=\"3\" TYPE2=\"1\" DESC=\"DB2 SQL wait\"/><Row TYPE1=\"4\" TYPE2=\"2\" DESC=\"VSAM I/O wait\"/></Table>"
			+ "</Analysis>";

	/**
	 * view() opens this lazily. JUnit 4 makes a new instance for each test, so each test gets its
	 * own file and view.
	 */
	private AnalysisView view;

	AnalysisView view() throws Exception {
		if (view == null) {
			// Each call writes a new temporary file, so the DSN is a different path for every test
			// instance.
			view = UI.sync(() -> AnalysisView.open(AnalysisTest.file(DATA), AnalysisManager.TYPE_LOCAL, null));
		}
		return view;
	}

	MATTableModel table(String name) throws Exception {
		// The DSN comes from the view, so this opens the view first when needed.
		return Singletons.getAnalysisManager().getModel(view().getDSN(), name, AnalysisManager.TYPE_LOCAL);
	}

	AnalysisPageBasic open(Class<? extends AnalysisPage> page, MATTableModel model) throws Exception {
		AnalysisView from = view();
		// Opens a detached page of the given class over this model, with an empty title, tied to
		// the main view; the cast holds for every page class the tests pass in.
		return UI.sync(() -> (AnalysisPageBasic) AnalysisPagePresentationFactory.showNewDetached(page, "", from.getDSN(),
				AnalysisManager.TYPE_LOCAL, from, null, model).getCurrentPage());
	}

	@SuppressWarnings("unchecked")
	static <T> T row(AnalysisPageBasic page, Predicate<T> which) {
		for (MATTableRow row : page.getModel().getRows()) {
			if (which.test((T) row)) {
				return (T) row;
			}
		}
		throw new IllegalArgumentException("no such row");
	}

	/**
	 * Runs the command on the row of the focused page.
	 * 
	 * @return the page the command opened, whose part is named
	 */
	static AnalysisPageBasic run(AnalysisPageBasic page, Object row, String command, String name) {
		// The part is activated and the page focused before the selection is set, so the handlers
		// and testers see this page as the focused one.
		IWorkbenchPage window = UI.sync(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage());
		UI.run(() -> window.activate((IWorkbenchPart) page.getPresentation()));
		UI.run(() -> Singletons.getAnalysisManager().setFocusedAnalysisPage(page));
		UI.run(() -> page.getViewer().getTableViewer().setSelection(new StructuredSelection(row)));
		// the selection the workbench has from the part, as the context menu takes it
		ISelection selection = UI.sync(() -> (ISelection) window.getWorkbenchWindow().getService(IHandlerService.class)
				.getCurrentState().getVariable(ISources.ACTIVE_CURRENT_SELECTION_NAME));
		// The check proves the row reached the workbench's current selection before the command is
		// run with it.
		assertEquals(new StructuredSelection(row), selection);
		UI.execute((IWorkbenchPart) page.getPresentation(), command, selection);
		// The command leaves the newly opened view active, so its title and current page belong to
		// the page it opened.
		IWorkbenchPart part = UI.sync(window::getActivePart);
		assertEquals(name, UI.sync(part::getTitle));
		return (AnalysisPageBasic) UI.sync(((AnalysisView) part)::getCurrentPage);
	}

	/**
	 * Clicks the tab with the title in the view.
	 * 
	 * @return the page it shows
	 */
	static AnalysisPageBasic tab(AnalysisView view, String title) {
		return UI.sync(() -> {
			// Climbs from the current page's control up to the enclosing CTabFolder; the loop
			// assumes one exists.
			Composite folder = view.getCurrentPage().getControl().getParent();
			while (!(folder instanceof CTabFolder)) {
				folder = folder.getParent();
			}
			for (CTabItem item : ((CTabFolder) folder).getItems()) {
				if (item.getText().equals(title)) {
					((CTabFolder) folder).setSelection(item);
					// setSelection on a CTabFolder sends no Selection event, so one is sent by
					// hand to make the view switch pages; the page returned is then the clicked
					// tab's page.
					folder.notifyListeners(SWT.Selection, new Event());
				}
			}
			return (AnalysisPageBasic) view.getCurrentPage();
		});
	}

	/**
	 * Reads the model's values rather than the table widget's text.
	 */
	private static Object[] values(AnalysisPageBasic page, int column) {
		MATTableRow[] rows = page.getModel().getRows();
		Object[] values = new Object[rows.length];
		for (int i = 0; i < rows.length; i++) {
			values[i] = rows[i].getColumnValue(column);
		}
		return values;
	}

	@Test
	public void calculationsSumTheTimeView() throws Exception {
		MATTableModel time = table("TimeView");
		// The code view has one row for each module and csect pair, 4 here. For PAY02,
		// observations 2 and 3 give active 5 + 5 = 10, wait 15 + 10 = 25 and total PCT 20 + 10 =
		// 30, and the overlap of 5 equals 10 + 25 - 30.
		MATTableRow[] code = AnalysisUtils.calculateCodeView(time, view().getDSN(), AnalysisManager.TYPE_LOCAL).getRows();
		assertEquals(4, code.length);
		assertEquals("PAY02", code[1].getColumnValue(1));
		assertEquals("active, wait, total, overlap of PAYROLL PAY02", "10.0 25.0 30.0 5.0", code[1].getColumnValue(6) + " "
				+ code[1].getColumnValue(7) + " " + code[1].getColumnValue(8) + " " + code[1].getColumnValue(9));
		// Column 5 is "Y" for the first row; PAYROLL PAY01 is the one pair listed in Module-Csect
		// Info.
		assertEquals("Y", code[0].getColumnValue(5));

		// Callers come from OUTCALID: DFHEIP for observation 1 and PAYROLL for observations 2 and
		// 3, so there are two rows. PAYROLL totals PCT 20 + 10 = 30 and wait 15 + 10 = 25, with
		// statement 130.
		MATTableRow[] callers = AnalysisUtils.calculateCallerId(time, view().getDSN(), AnalysisManager.TYPE_LOCAL, null).getRows();
		assertEquals(2, callers.length);
		CallerIdRowModel payroll = (CallerIdRowModel) callers[1];
		assertEquals(30.0, payroll.getTotal(), 0.001);
		assertEquals(25.0, payroll.getWait(), 0.001);
		assertEquals(Integer.valueOf(130), payroll.getStatement());
		// An anonymous model holding only the PAYROLL row. Adding PAY1's call stack must give it a
		// count of 2, the PGICCNT of the PAYROLL call stack row.
		AnalysisUtils.addCallStackToCallerId(new MATTableModel("x") {
			{
				addRow(payroll);
			}
		}, table("Call Stack Info"), "PAY1");
		assertEquals(2, payroll.getCount());

		// Delays sum the wait of each delay type and take their names from TUNDELAY: type 3/1
		// waits 15 + 10 = 25 and type 4/2 waits 20.
		MATTableRow[] delays = AnalysisUtils.calculateDelayView(time, view().getDSN(), AnalysisManager.TYPE_LOCAL).getRows();
		assertEquals("DB2 SQL wait 25.0 / VSAM I/O wait 20.0", delays[0].getColumnValue(0) + " " + delays[0].getColumnValue(4)
				+ " / " + delays[1].getColumnValue(0) + " " + delays[1].getColumnValue(4));

		// PAY1's call stack holds the DFHEIP and PAYROLL rows. The expected elapsed time of 1.0
		// and average of 0.5 for PAYROLL go with PAY1's TRANELAP 0.5 and TRANCNT 1 in TranView and
		// PAYROLL's PGICCNT 2.
		MATTableModel stack = AnalysisUtils.initializeElapsed(AnalysisUtils.calculateCallStack(table("Call Stack Info"),
				view().getDSN(), AnalysisManager.TYPE_LOCAL, null, "PAY1"), table("TranView"));
		CallStackInfoRowModel called = (CallStackInfoRowModel) stack.getRows()[1];
		assertEquals(2, stack.getRows().length);
		assertEquals(1.0, called.getPgielap(), 0.001);
		assertEquals(0.5, called.getPgieavg(), 0.001);
		// The overload that takes only the module name must also find two rows.
		assertEquals(2, AnalysisUtils.calculateCallStack(table("Call Stack Info"), view().getDSN(), AnalysisManager.TYPE_LOCAL,
				"PAYROLL").getRows().length);
	}

	@Test
	public void taskAndTimeViewCommandsOpenTheirDetails() throws Exception {
		AnalysisPageBasic tasks = open(TaskViewPage.class, table("TaskView"));
		// The row is chosen by TTASKID, but the page titles below name the task by its name, PAY1.
		Object t1 = row(tasks, (MATTableRow r) -> "T1".equals(r.getColumnValue(0)));
		// T1 ran PAY01 and PAY02, so its code details have two rows.
		assertEquals(2, run(tasks, t1, "com.ca.mat.commands.analysis.taskview.codedetails", "Code Details: Task PAY1")
				.getModel().getRows().length);
		AnalysisPageBasic callers = run(tasks, t1, "com.ca.mat.commands.analysis.taskview.callerid", "CallerId: Task PAY1");
		assertTrue(callers instanceof CallerIdSubpage);
		assertEquals(2, callers.getModel().getRows().length);
		AnalysisPageBasic delays = run(tasks, t1, "com.ca.mat.commands.analysis.taskview.delaydetails", "Delay Detail: Task PAY1");
		assertTrue(delays instanceof DelayViewPage);
		assertEquals("Task PAY1", UI.sync(((DelayViewPage) delays)::getHeaderText));

		AnalysisPageBasic times = open(TimeViewPage.class, table("TimeView"));
		// Observation 2 carries delay type 3/1, so the resource page's label shows that type's
		// TUNDELAY description.
		AnalysisPageBasic resources = run(times, row(times, (MATTableRow r) -> Integer.valueOf(2).equals(r.getColumnValue(0))),
				"com.ca.mat.commands.analysis.timeview.details", "Delayed Resources for observation 2");
		assertTrue(resources instanceof DelayedResourceSubpage);
		assertTrue(UI.sync(() -> UI.find((Composite) resources.getControl(), Label.class, null).getText()).contains("DB2 SQL wait"));

		// The caller page opened above serves as the source page here; the PAYROLL caller's call
		// stack has the same two rows as PAY1's.
		AnalysisPageBasic histogram = run(callers, row(callers, (CallerIdRowModel r) -> "PAYROLL".equals(r.getOutModule())),
				"com.ca.mat.commands.analysis.callerid.callstack", "CallStack:");
		assertTrue(histogram instanceof CallStackPage);
		assertEquals(2, histogram.getModel().getRows().length);
	}

	@Test
	public void transactionCommandsOpenTheirDetails() throws Exception {
		AnalysisPageBasic trans = open(TranViewPage.class, table("TranView"));
		Object pay1 = row(trans, (MATTableRow r) -> "PAY1".equals(r.getColumnValue(0)));
		assertTrue(run(trans, pay1, "com.ca.mat.commands.analysis.tranview.codedetails", "Code Details: Transaction PAY1")
				instanceof CodeViewPage);
		AnalysisPageBasic callers = run(trans, pay1, "com.ca.mat.commands.analysis.tranview.callerid", "CallerId: Transaction PAY1");
		// The transaction's caller page also receives the call stack count, 2 for PAYROLL.
		assertEquals(2, ((CallerIdRowModel) row(callers, (CallerIdRowModel r) -> "PAYROLL".equals(r.getOutModule()))).getCount());
		// PAY1 has a single delay type, 3/1, so there is one delay row.
		assertEquals(1, run(trans, pay1, "com.ca.mat.commands.analysis.tranview.delaydetails", "Delay Detail: Transaction PAY1")
				.getModel().getRows().length);
		assertTrue(run(trans, pay1, "com.ca.mat.commands.analysis.tranview.datadetails", "Data Detail: Transaction PAY1")
				instanceof DataDetailSubpage);
		// IMS Statements and DB2 View each have one PAY1 row, so each of these pages shows one
		// row.
		assertEquals(1, run(trans, pay1, "com.ca.mat.commands.analysis.tranview.imsstatementdetailsline",
				"IMS Statements: Transaction PAY1").getModel().getRows().length);
		AnalysisPageBasic db2 = run(trans, pay1, "com.ca.mat.commands.analysis.tranview.db2statementdetails",
				"DB2 Statements: Transaction PAY1");
		assertTrue(db2 instanceof DB2Page);
		assertEquals(1, db2.getModel().getRows().length);
		AnalysisPageBasic stack = run(trans, pay1, "com.ca.mat.commands.analysis.tranview.callstack", "CallStack: Transaction PAY1");
		assertEquals(1.0, ((CallStackInfoRowModel) stack.getModel().getRows()[1]).getPgielap(), 0.001);
		// The histogram runs on the PAYROLL row of the call stack page just opened.
		assertTrue(run(stack, stack.getModel().getRows()[1], "com.ca.mat.commands.analysis.callview.histogram",
				"Histogram: Transaction PAY1 Module PAYROLL") instanceof HistogramSubpage);

		AnalysisPageBasic code = open(CodeViewPage.class, AnalysisUtils.calculateCodeView(table("TimeView"), view().getDSN(),
				AnalysisManager.TYPE_LOCAL));
		AnalysisPageBasic offsets = run(code, row(code, (MATTableRow r) -> "PAY02".equals(r.getColumnValue(1))),
				"com.ca.mat.commands.analysis.codeview.histogram", "Histogram: Module PAYROLL Csect PAY02");
		// The expected 30.0 in column 6 of the first row equals the PCT 20 + 10 of observations 2
		// and 3.
		assertEquals(30.0, ((MATTableRow) offsets.getModel().getRows()[0]).getColumnValue(6));

		// Uses the field directly, which view() has already set earlier in this test; the 4GL tab
		// shows the one row of the CodeView Mode-4GL table.
		AnalysisPageBasic natural = tab(view, "4GL Natural");
		AnalysisPageBasic statements = run(natural, natural.getModel().getRows()[0],
				"com.ca.mat.commands.analysis.codeview4gl.histogram", "NATURAL Histogram: Library LIB1 Routine RTN1");
		// TUN4GLS holds two statements for LIB1 RTN1, so the histogram has two rows.
		assertEquals(2, statements.getModel().getRows().length);
	}

	@Test
	public void theCallStackKeepsItsRowsAndHeaderAcrossModesAndALayoutOfItsOwn() throws Exception {
		// The code view's column width is read before the call stack opens so it can be compared
		// afterwards.
		AnalysisPageBasic code = tab(view(), "Code View");
		int width = UI.sync(() -> code.getViewer().getTable().getColumn(6).getWidth());
		AnalysisPageBasic trans = open(TranViewPage.class, table("TranView"));
		AnalysisPageBasic stack = run(trans, row(trans, (MATTableRow r) -> "PAY1".equals(r.getColumnValue(0))),
				"com.ca.mat.commands.analysis.tranview.callstack", "CallStack: Transaction PAY1");
		// Widening column 6 of the call stack must leave the code view's column as it was, since
		// the call stack keeps a layout of its own.
		UI.run(() -> stack.getViewer().getTable().getColumn(6).setWidth(width + 50));
		assertEquals(width, (int) UI.sync(() -> code.getViewer().getTable().getColumn(6).getWidth()));

		AnalysisView detached = (AnalysisView) stack.getPresentation();
		for (String mode : new String[] { CodeViewRowModel.TYPE_MODULE, CodeViewRowModel.TYPE_PSEUDO }) {
			// Every mode change must keep PAY1's two rows, PAYROLL's elapsed time of 1.0 and a
			// header naming both the transaction and the mode.
			UI.run(() -> detached.changeMode(mode));
			AnalysisPageBasic page = (AnalysisPageBasic) UI.sync(detached::getCurrentPage);
			assertEquals(mode, ((CallStackPage) page).getCurrentMode());
			assertEquals(2, page.getModel().getRows().length);
			assertEquals(1.0, ((CallStackInfoRowModel) page.getModel().getRows()[1]).getPgielap(), 0.001);
			assertEquals("Transaction PAY1   Mode: " + mode,
					UI.sync(() -> UI.find((Composite) page.getControl(), Label.class, null).getText()));
		}
	}

	@Test
	public void propertyTestersShowTheCommandsWhereTheyApply() throws Exception {
		AnalysisPageBasic tasks = open(TaskViewPage.class, table("TaskView"));
		// The testers look at the focused page, so each block focuses its own page first.
		UI.run(() -> Singletons.getAnalysisManager().setFocusedAnalysisPage(tasks));
		Object t1 = row(tasks, (MATTableRow r) -> "T1".equals(r.getColumnValue(0)));
		Object t2 = row(tasks, (MATTableRow r) -> "T2".equals(r.getColumnValue(0)));
		Object t9 = row(tasks, (MATTableRow r) -> "T9".equals(r.getColumnValue(0)));
		// T1 has observations with a caller, while T2's observations 4 and 5 have none. T9 has no
		// observations at all, so it has neither code nor delay details, while T2's observation 4
		// carries a delay type.
		assertTrue(new CallerIdPropertyTester().test(t1, "hasCallerId", null, null));
		assertFalse(new CallerIdPropertyTester().test(t2, "hasCallerId", null, null));
		assertTrue(new CodeDetailsPropertyTester().test(t1, "hasCodeDetails", null, null));
		assertFalse(new CodeDetailsPropertyTester().test(t9, "hasCodeDetails", null, null));
		assertTrue(new DelayDetailsPropertyTester().test(t2, "hasDelayDetails", null, null));
		assertFalse(new DelayDetailsPropertyTester().test(t9, "hasDelayDetails", null, null));

		AnalysisPageBasic trans = open(TranViewPage.class, table("TranView"));
		UI.run(() -> Singletons.getAnalysisManager().setFocusedAnalysisPage(trans));
		// PAY1 has call stack rows and BAT1 has none.
		assertTrue(new CallStackPropertyTester().test(row(trans, (MATTableRow r) -> "PAY1".equals(r.getColumnValue(0))),
				"hasCsContent", null, null));
		assertFalse(new CallStackPropertyTester().test(row(trans, (MATTableRow r) -> "BAT1".equals(r.getColumnValue(0))),
				"hasCsContent", null, null));
		// A new caller row has no count; setting the count to 2 turns the tester true.
		CallerIdRowModel caller = new CallerIdRowModel();
		assertFalse(new CallStackPropertyTester().test(caller, "hasCount", null, null));
		caller.setCount(2);
		assertTrue(new CallStackPropertyTester().test(caller, "hasCount", null, null));

		AnalysisPageBasic code = open(CodeViewPage.class, AnalysisUtils.calculateCodeView(table("TimeView"), view().getDSN(),
				AnalysisManager.TYPE_LOCAL));
		UI.run(() -> Singletons.getAnalysisManager().setFocusedAnalysisPage(code));
		// PAY01 is listed in Module-Csect Info and the DFHEIP csect is not.
		assertTrue(new ModuleCsectPropertyTester().test(row(code, (MATTableRow r) -> "PAY01".equals(r.getColumnValue(1))),
				"hasModuleCsectInfo", null, null));
		assertFalse(new ModuleCsectPropertyTester().test(row(code, (MATTableRow r) -> "DFHEIP".equals(r.getColumnValue(1))),
				"hasModuleCsectInfo", null, null));
	}
}
