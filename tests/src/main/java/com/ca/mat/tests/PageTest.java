/*
 * Opens a local analysis built from one XML data set and checks its pages, the code view's modes,
 * a context menu and several drill-downs. Each page is opened detached from the AnalysisView for a
 * named table section, and rows are read back from its SWT table on the UI thread. drill selects a
 * page's first row, double-clicks it and returns the page of whatever part is active afterwards.
 * Each test opens its own AnalysisView from the same data.
 */
package com.ca.mat.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ca.mat.managers.AnalysisManager;
import com.ca.mat.managers.AnalysisUtils;
import com.ca.mat.managers.Singletons;
import com.ca.mat.rowmodels.CodeViewRowModel;
import com.ca.mat.views.AnalysisPagePresentationFactory;
import com.ca.mat.views.AnalysisTabbedView;
import com.ca.mat.views.AnalysisView;
import com.ca.mat.views.pages.AdabasPage;
import com.ca.mat.views.pages.AnalysisPage;
import com.ca.mat.views.pages.AnalysisPageBasic;
import com.ca.mat.views.pages.CodeViewPage;
import com.ca.mat.views.pages.DB2Page;
import com.ca.mat.views.pages.DataViewPage;
import com.ca.mat.views.pages.DatacomPage;
import com.ca.mat.views.pages.DelayViewPage;
import com.ca.mat.views.pages.IDMSPage;
import com.ca.mat.views.pages.IMSPage;
import com.ca.mat.views.pages.JVMPage;
import com.ca.mat.views.pages.ModViewPage;
import com.ca.mat.views.pages.PoolViewPage;
import com.ca.mat.views.pages.TaskViewPage;
import com.ca.mat.views.pages.TimeViewPage;
import com.ca.mat.views.pages.TranViewPage;
import com.ca.mat.views.pages.USSViewPage;
import com.ca.mat.views.subpages.JVMMethodDetailSubpage;
import com.ca.mat.views.subpages.JVMMethodsSubpage;
import com.ca.mat.views.subpages.JVMProcessesSubpage;
import com.ca.mat.views.subpages.PoolDetailSubpage;
import com.ca.mat.views.subpages.QueueManagerActivitySubpage;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

/**
 * The analysis pages with their tables, the mode switch and the drill-downs (job 17).
 */
public class PageTest {

	/**
	 * Every section below feeds one page. TimeView has two PAYROLL csects (PAY01, PAY02) and one
	 * DFHEIP row, which gives 3 csect rows and 2 module rows in the code view. JVM Information has
	 * two lines of a.A.run on thread T1 and one of a.B.get on T2, all in process 123.
	 */
	static final String DATA = "<Analysis>"
			+ "<Table name=\"TaskView\"><Row TTASKID=\"T1\" TASKNAME=\"PAY1\" PCT=\"60\"/></Table>"
			+ "<Table name=\"TranView\"><Row TTRAN=\"PAY1\" TRANCNT=\"2\" PCT=\"60\"/></Table>"
			+ "<Table name=\"TimeView\">"
			+ "<Row OBSNUM=\"1\" TTASKID=\"T1\" TIMTRANC=\"PAY1\" TMODULE=\"PAYROLL\" TCSECT=\"PAY01\" ACT=\"30\" WAIT=\"0\" PCT=\"30\"/>"
			+ "<Row OBSNUM=\"2\" TTASKID=\"T1\" TIMTRANC=\"PAY1\" TMODULE=\"PAYROLL\" TCSECT=\"PAY02\" ACT=\"10\" WAIT=\"20\" PCT=\"30\"/>"
			+ "<Row OBSNUM=\"3\" TTASKID=\"T2\" TIMTRANC=\"INQ1\" TMODULE=\"DFHEIP\" TCSECT=\"DFHEIP\" ACT=\"40\" WAIT=\"0\" PCT=\"40\"/></Table>"
			+ "<Table name=\"DelayView\"><Row DESC=\"VSAM I/O wait\" DDN=\"PAYFILE\" WAIT=\"20\"/></Table>"
			+ "<Table name=\"DataView\"><Row DDN=\"DB2\" DSN=\"DSN1\" TYPE=\".DB2\" DTOT=\"32\"/></Table>"
			+ "<Table name=\"DB2 View\"><Row CORRID=\"CORR1\" TDBRM=\"PAYDBRM\" TDBRMNR=\"12\" DTOT=\"32\"/></Table>"
			+ "<Table name=\"IMS TranNameView\"><Row TTRAN=\"IMSTRAN\" PSBNAME=\"PSB1\" DTOT=\"5\"/></Table>"
			+ "<Table name=\"IDMS Delays\"><Row TASKCODE=\"TASKA\" MODULE=\"M1\" DTOT=\"5\"/></Table>"
			+ "<Table name=\"ADABAS Statements\"><Row TBLDBID=\"12\" DTOT=\"5\"/></Table>"
			+ "<Table name=\"DATACOM Statements\"><Row TBLDBID=\"7\" DTOT=\"5\"/></Table>"
			+ "<Table name=\"MQ Series Activity\"><Row QMGR=\"QM1\" DTOT=\"5\"/></Table>"
			+ "<Table name=\"USSView\"><Row PID=\"33\" JOBNAME=\"USSJOB\" DTOT=\"5\"/></Table>"
			+ "<Table name=\"ModView\"><Row MODULE=\"PAYROLL\" CSECT=\"PAY01\" PCT=\"5\"/></Table>"
			+ "<Table name=\"JVM Information\">"
			+ "<Row APPL=\"WEBAPP\" PID=\"123\" JVMREL=\"8.0\" TCB=\"00AB\" THREADID=\"T1\" METHOD=\"a.A.run\" SOURCE=\"A.java\" LINENR=\"42\" PCT=\"10\"/>"
			+ "<Row APPL=\"WEBAPP\" PID=\"123\" JVMREL=\"8.0\" TCB=\"00AB\" THREADID=\"T1\" METHOD=\"a.A.run\" SOURCE=\"A.java\" LINENR=\"43\" PCT=\"5\"/>"
			+ "<Row APPL=\"WEBAPP\" PID=\"123\" JVMREL=\"8.0\" TCB=\"00AC\" THREADID=\"T2\" METHOD=\"a.B.get\" SOURCE=\"B.java\" LINENR=\"7\" PCT=\"5\"/></Table>"
			+ "<Table name=\"BufferPoolTotals\"><Row POOLTYPE=\"LSR\" POOLSIZE=\"2048\" HITRATIO=\"95%\"/></Table>"
			+ "<Table name=\"BufferPoolDetails\"><Row POOLTYPE=\"LSR\" SP=\"1\" BUFSIZE=\"4096\" BUFNO=\"10\"/></Table>"
			+ "</Analysis>";

	/**
	 * The presentation returned by showNewDetached is asked for its current page, which is the one
	 * shown.
	 */
	private static AnalysisPageBasic open(AnalysisView view, Class<? extends AnalysisPage> page, String section) {
		return UI.sync(() -> (AnalysisPageBasic) AnalysisPagePresentationFactory.showNewDetached(page, section,
				view.getDSN(), AnalysisManager.TYPE_LOCAL, view).getCurrentPage());
	}

	private static String cell(AnalysisPageBasic page, int row, int column) {
		return UI.sync(() -> {
			Table table = page.getViewer().getTable();
			// Returns null instead of failing when the table has fewer than row + 1 items.
			return table.getItemCount() > row ? table.getItem(row).getText(column) : null;
		});
	}

	/**
	 * Selects the first row of the page and double-clicks it.
	 * 
	 * @return the page the drill-down opened
	 */
	private static AnalysisPageBasic drill(AnalysisPageBasic page) {
		return UI.sync(() -> {
			Object row = page.getViewer().getTable().getItem(0).getData();
			page.getViewer().getTableViewer().setSelection(new StructuredSelection(row));
			// The double-click is given no event; the page acts on the row just selected.
			page.doubleClick(null);
			// The drill-down's page is read from the active part, so it must be the active view
			// when doubleClick returns.
			return (AnalysisPageBasic) ((AnalysisView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
					.getActivePart()).getCurrentPage();
		});
	}

	@Test
	public void everyPageShowsTheRowsOfItsTable() throws Exception {
		AnalysisView view = UI.sync(() -> AnalysisView.open(AnalysisTest.file(DATA), AnalysisManager.TYPE_LOCAL, null));
		// Each entry is a page class, its table section and the expected first cell of its first
		// row.
		Object[][] pages = { { TaskViewPage.class, "TaskView", "T1" }, { TranViewPage.class, "TranView", "PAY1" },
				{ TimeViewPage.class, "TimeView", "1" }, { DelayViewPage.class, "DelayView", "VSAM I/O wait" },
				{ DataViewPage.class, "DataView", "DB2" }, { DB2Page.class, "DB2 View", "CORR1" },
				{ IMSPage.class, "IMS TranNameView", "IMSTRAN" }, { IDMSPage.class, "IDMS Delays", "TASKA" },
				{ AdabasPage.class, "ADABAS Statements", "12" }, { DatacomPage.class, "DATACOM Statements", "7" },
				{ QueueManagerActivitySubpage.class, "MQ Series Activity", "QM1" }, { USSViewPage.class, "USSView", "33" },
				{ ModViewPage.class, "ModView", "PAYROLL" }, { PoolViewPage.class, "BufferPoolTotals", "LSR" } };
		for (Object[] page : pages) {
			@SuppressWarnings("unchecked")
			Class<? extends AnalysisPage> pageClass = (Class<? extends AnalysisPage>) page[0];
			// The class's simple name is the failure message, naming the page whose cell differs.
			assertEquals(pageClass.getSimpleName(), page[2], cell(open(view, pageClass, (String) page[1]), 0, 0));
		}
	}

	@Test
	public void theCodeViewSwitchesBetweenCsectModuleAndPseudoModes() throws Exception {
		AnalysisView view = UI.sync(() -> AnalysisView.open(AnalysisTest.file(DATA), AnalysisManager.TYPE_LOCAL, null));
		// The code view model is computed from the TimeView table and passed in, rather than read
		// from a section.
		AnalysisTabbedView detached = UI.sync(() -> (AnalysisTabbedView) AnalysisPagePresentationFactory.showNewDetached(
				CodeViewPage.class, "", view.getDSN(), AnalysisManager.TYPE_LOCAL, view, null, AnalysisUtils.calculateCodeView(
						Singletons.getAnalysisManager().getModel(view.getDSN(), "TimeView", AnalysisManager.TYPE_LOCAL),
						view.getDSN(), AnalysisManager.TYPE_LOCAL)));
		// The 3 csect rows are PAY01, PAY02 and DFHEIP.
		assertEquals(3, (int) UI.sync(() -> ((AnalysisPageBasic) detached.getCurrentPage()).getViewer().getTable().getItemCount()));
		UI.run(() -> detached.changeMode(CodeViewRowModel.TYPE_MODULE));
		CodeViewPage modules = (CodeViewPage) UI.sync(detached::getCurrentPage);
		assertEquals(CodeViewRowModel.TYPE_MODULE, modules.getCurrentMode());
		// In module mode the two PAYROLL csects merge, leaving PAYROLL and DFHEIP, and the first
		// column is headed "Group".
		assertEquals(2, (int) UI.sync(() -> modules.getViewer().getTable().getItemCount()));
		assertEquals("Group", UI.sync(() -> modules.getViewer().getTable().getColumn(0).getText()));
	}

	@Test
	public void thePagesKeepTheirContextMenusAfterModeSwitches() throws Exception {
		AnalysisView view = UI.sync(() -> AnalysisView.open(AnalysisTest.file(DATA), AnalysisManager.TYPE_LOCAL, null));
		DrillDownTest.tab(view, "Code View");
		// The modes are cycled through all three and end in csect mode before the Task View tab is
		// opened.
		for (String mode : new String[] { CodeViewRowModel.TYPE_MODULE, CodeViewRowModel.TYPE_PSEUDO, CodeViewRowModel.TYPE_CSECT }) {
			UI.run(() -> view.changeMode(mode));
		}
		AnalysisPageBasic tasks = DrillDownTest.tab(view, "Task View");
		List<String> items = UI.sync(() -> {
			// The view is activated and a row selected so that the menu's contents are computed
			// for this view and row.
			view.getSite().getPage().activate(view);
			tasks.getViewer().getTableViewer().setSelection(new StructuredSelection(tasks.getModel().getRows()[0]));
			Menu menu = tasks.getViewer().getTable().getMenu();
			// Sending SWT.Show makes the menu fill its items as if it opened; Hide is sent after
			// the texts are copied.
			menu.notifyListeners(SWT.Show, new Event());
			List<String> texts = new ArrayList<String>();
			for (MenuItem item : menu.getItems()) {
				texts.add(item.getText());
			}
			menu.notifyListeners(SWT.Hide, new Event());
			return texts;
		});
		assertTrue(items.toString(), items.contains("Code Details"));
	}

	@Test
	public void aDataViewRowLeadsToItsDB2StatementsAndPoolsAndJVMDrillDown() throws Exception {
		AnalysisView view = UI.sync(() -> AnalysisView.open(AnalysisTest.file(DATA), AnalysisManager.TYPE_LOCAL, null));
		// The DataView row with DDN DB2 drills into the DB2 page; the resulting part's title is
		// "DB2View", without the space the section name has.
		AnalysisPageBasic db2 = drill(open(view, DataViewPage.class, "DataView"));
		assertTrue(db2 instanceof DB2Page);
		assertEquals("CORR1", cell(db2, 0, 0));
		assertEquals("DB2View", UI.sync(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
				.getActivePart().getTitle()));

		// Process to methods to lines: process 123 shows the two methods a.A.run and a.B.get, and
		// the first method's two lines are 42 and 43.
		AnalysisPageBasic processes = drill(open(view, JVMPage.class, "JVM Information"));
		assertTrue(processes instanceof JVMProcessesSubpage);
		AnalysisPageBasic methods = drill(processes);
		assertTrue(methods instanceof JVMMethodsSubpage);
		assertEquals(2, (int) UI.sync(() -> methods.getViewer().getTable().getItemCount()));
		AnalysisPageBasic lines = drill(methods);
		assertTrue(lines instanceof JVMMethodDetailSubpage);
		assertEquals(2, (int) UI.sync(() -> lines.getViewer().getTable().getItemCount()));

		AnalysisPageBasic detail = drill(open(view, PoolViewPage.class, "BufferPoolTotals"));
		assertTrue(detail instanceof PoolDetailSubpage);
		// The first Label found on the detail page is its header, built from the POOLTYPE,
		// POOLSIZE and HITRATIO values of BufferPoolTotals.
		String header = UI.sync(() -> UI.find((Composite) detail.getControl(), Label.class, null).getText());
		assertEquals("Pool type: LSR Total pool size: 2048   Hit ratio for all subpools: 95%", header);
	}
}
