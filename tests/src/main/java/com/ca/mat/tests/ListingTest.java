/*
 * Checks that a listing data set is registered for a code view csect and then shown, searched and
 * refused through the caller id page. The test writes a listing file into the StubServer's data
 * folder, logs on, and registers the listing from the PAY01 code view row by filling the
 * registration dialog. It then drills from the task view to caller ids and opens the PAYROLL
 * caller's listing. The order is required: the registration must exist before the hasListing tests
 * and the listing command. The private helpers drive commands as a context menu would and read the
 * listing's selected row.
 */
package com.ca.mat.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ca.mat.common.table.MATTableRow;
import com.ca.mat.managers.AnalysisManager;
import com.ca.mat.managers.AnalysisUtils;
import com.ca.mat.managers.Singletons;
import com.ca.mat.rowmodels.CallerIdRowModel;
import com.ca.mat.rowmodels.ListingContentRowModel;
import com.ca.mat.testers.ListingPropertyTester;
import com.ca.mat.views.AnalysisView;
import com.ca.mat.views.pages.AnalysisPageBasic;
import com.ca.mat.views.pages.CodeViewPage;
import com.ca.mat.views.pages.TaskViewPage;
import com.ca.mat.views.subpages.ListingSubpage;

import java.nio.file.Files;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

/**
 * Program listings (job 21): registered with the stand-in from a code view row, shown from a caller
 * id row at its statement, searched, and refused for a csect that has none.
 */
public class ListingTest {

	static final String LISTING = "PAY01 SOURCE LISTING\n  000120  MOVE ZERO TO WS-PAY\n  000125  PERFORM CALC\n"
			+ "  000130  CALL 'PAY02' USING WS-ID\n          WS-PAY.\n  000140  CALL 'PAY02' USING WS-TAX\n";

	/**
	 * A DrillDownTest instance whose open, table and view helpers supply the analysis and its
	 * pages.
	 */
	private final DrillDownTest analysis = new DrillDownTest();

	/**
	 * Runs the command on the row of the focused page, as its context menu does.
	 */
	private static void execute(AnalysisPageBasic page, Object row, String command) {
		// The page is made the focused analysis page before selecting and executing, so the
		// command sees this page and its row.
		UI.run(() -> Singletons.getAnalysisManager().setFocusedAnalysisPage(page));
		UI.run(() -> page.getViewer().getTableViewer().setSelection(new StructuredSelection(row)));
		UI.execute((IWorkbenchPart) page.getPresentation(), command, new StructuredSelection(row));
	}

	private static ListingContentRowModel selected(ListingSubpage page) {
		// Read on the UI thread; the first selected element is cast to a listing content row.
		return (ListingContentRowModel) UI.sync(() -> ((IStructuredSelection) page.getSelectionProvider().getSelection()).getFirstElement());
	}

	@Test
	public void aRegisteredListingIsShownAtTheStatementAndSearched() throws Exception {
		// Closing the StubServer at the end of the block runs even when an assertion fails.
		try (StubServer stub = new StubServer()) {
			// Written before logon; the dialog later types the name in lower case while the
			// success message shows it in upper case.
			Files.write(stub.data.resolve("listings/USER.LISTING(PAY01).txt"), LISTING.getBytes());
			stub.logon();
			AnalysisPageBasic code = analysis.open(CodeViewPage.class, AnalysisUtils.calculateCodeView(analysis.table("TimeView"),
					analysis.view().getDSN(), AnalysisManager.TYPE_LOCAL));
			// Column 1 of the code view holds the csect, so this picks the PAY01 row of module
			// PAYROLL.
			Object pay01 = DrillDownTest.row(code, (MATTableRow r) -> "PAY01".equals(r.getColumnValue(1)));
			String registered = UI.answer(() -> {
				// The timer is set before the command runs, because the command opens the dialog
				// while execute is still running and only the timer can fill it.
				UI.display().timerExec(50, () -> {
					for (Shell shell : UI.display().getShells()) {
						if (shell.isVisible() && "Register Listing".equals(shell.getText())) {
							// Sets the same "answered" flag that MonitorTest.fill puts on its
							// dialog shells before UI.answer runs.
							shell.setData("answered", Boolean.TRUE);
							((Text) UI.after(shell, "Listing data set")).setText("user.listing(pay01)");
							UI.press(shell, "OK");
						}
					}
				});
				execute(code, pay01, "com.ca.mat.commands.codeview.registerlisting");
			}, "OK");
			assertTrue(registered, registered.contains("Registered the listing USER.LISTING(PAY01): Csect PAY01 of module PAYROLL"));

			AnalysisPageBasic tasks = analysis.open(TaskViewPage.class, analysis.table("TaskView"));
			// Runs the caller id command on task T1, whose page title is expected to name task
			// PAY1.
			AnalysisPageBasic callers = DrillDownTest.run(tasks, DrillDownTest.row(tasks, (MATTableRow r) -> "T1".equals(r.getColumnValue(0))),
					"com.ca.mat.commands.analysis.taskview.callerid", "CallerId: Task PAY1");
			CallerIdRowModel payroll = DrillDownTest.row(callers, (CallerIdRowModel r) -> "PAYROLL".equals(r.getOutModule()));
			CallerIdRowModel cics = DrillDownTest.row(callers, (CallerIdRowModel r) -> "DFHEIP".equals(r.getOutModule()));
			execute(callers, payroll, "com.ca.mat.commands.analysis.callerid.listing");
			// PAYROLL's caller row has a listing through the PAY01 registration; DFHEIP has none
			// registered.
			assertTrue(new ListingPropertyTester().test(payroll, "hasListing", null, null));
			assertFalse(new ListingPropertyTester().test(cics, "hasListing", null, null));
			// The listing opens in a job, so the test waits before reading the active part.
			UI.waitForJobs();
			AnalysisView view = (AnalysisView) UI.sync(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActivePart());
			assertEquals("Listing: Module PAYROLL Csect PAY01 (USER.LISTING(PAY01))", UI.sync(view::getTitle));
			ListingSubpage listing = (ListingSubpage) UI.sync(view::getCurrentPage);
			assertEquals("line 3 holds statement 130", "3 130", selected(listing).getLine() + " " + selected(listing).getStatement());

			UI.run(() -> listing.find("CALL 'PAY02'", 0));
			assertEquals(3, selected(listing).getLine());
			UI.run(() -> listing.find("CALL 'PAY02'", 4));
			assertEquals(5, selected(listing).getLine());

			// Asks directly for csect PAY02 at statement 310; no listing was registered for it, so
			// the message is answered with OK and its text is returned.
			String refused = UI.answer(() -> Singletons.getListingManager().showListing(callers.getPresentation(), "PAYROLL", "PAY02",
					310, callers.getDSN(), UI.display()), "OK");
			assertTrue(refused, refused.contains("No listing is registered for csect PAY02"));
		}
	}
}
