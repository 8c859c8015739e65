/*
 * Checks the plug-in's startup and shutdown steps and several small helpers against the running
 * workbench and the user's preference store. The first-run and improper-close tests set the
 * preferences they depend on, call the Activator, and then inspect the page and the store. The
 * shutdown test calls preShutdown directly, and the logging test reads the rotating files in the
 * state location. The input listener and TextUtil tests build throwaway shells and dispose of them
 * in finally.
 */
package com.ca.mat.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ca.mat.Activator;
import com.ca.mat.Constants;
import com.ca.mat.connect.MATServer;
import com.ca.mat.handlers.ServerHandler;
import com.ca.mat.logging.Logging;
import com.ca.mat.managers.PersistenceManager;
import com.ca.mat.managers.Singletons;
import com.ca.mat.utils.TextUtil;
import com.ca.mat.utils.VerifyAlphaNumeric;
import com.ca.mat.utils.VerifyDSN;
import com.ca.mat.utils.VerifyDigit;
import com.ca.mat.utils.VerifyPDS;
import com.ca.mat.utils.VerifytoUpperCase;
import com.ca.mat.views.AnalysisView;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Handler;

import org.eclipse.jface.preference.IPersistentPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.junit.Test;

/**
 * The plug-in's life cycle (jobs 1-5) and its small parts (job 22): first run, improper close,
 * perspective reset, shutdown, the log file, the Yes/No parameter, the input listeners and TextUtil.
 */
public class LifeCycleTest {

	private static final String CHEATSHEET_VIEW = "org.eclipse.ui.cheatsheets.views.CheatSheetView";

	private static IPersistentPreferenceStore store() {
		return Singletons.getUserPreferenceManager().getStoreForUserId();
	}

	private static IWorkbenchPage page() {
		// Shows the plug-in's perspective first, so every test works on its page in the active
		// window.
		return UI.sync(() -> PlatformUI.getWorkbench().showPerspective("com.ca.mat.perspective",
				PlatformUI.getWorkbench().getActiveWorkbenchWindow()));
	}

	/**
	 * Closes the cheat sheet and analysis views; then runs the first-run steps.
	 * 
	 * @return whether they opened the cheat sheet and the example
	 */
	private static String firstRun(IWorkbenchPage page) {
		// Hiding these views first means any that are open afterwards were opened by the two
		// first-run steps.
		UI.run(() -> {
			for (IViewReference view : page.getViewReferences()) {
				if (view.getId().equals(CHEATSHEET_VIEW) || view.getId().equals(AnalysisView.ID)) {
					page.hideView(view);
				}
			}
			Activator.getDefault().setCheatSheet(UI.display(), store());
			Activator.getDefault().setDisplayExample(UI.display(), store());
		});
		UI.flush();
		// Gives "true true" when both were opened, and "false false" once the preferences record
		// that the first run happened.
		return UI.sync(() -> (page.findView(CHEATSHEET_VIEW) != null) + " " + AnalysisView.anyOpen());
	}

	@Test
	public void theFirstRunOpensTheCheatSheetAndTheExampleOnce() throws Exception {
		IWorkbenchPage page = page();
		// Resetting both preferences to their defaults makes this look like a first run.
		store().setToDefault("mat_initial_cheatsheet");
		store().setToDefault("mat_initial_display_example");
		assertEquals("cheat sheet and example opened", "true true", firstRun(page));
		// After the first run the cheat sheet preference holds the tutorial's id, and the second
		// run opens neither view.
		assertEquals("com.ca.mat.cheatsheet.tutorial", store().getString("mat_initial_cheatsheet"));
		assertEquals("neither opened again", "false false", firstRun(page));
	}

	@Test
	public void anImproperCloseAsksForAResetWhichClearsTheLayouts() throws Exception {
		IWorkbenchPage page = page();
		PersistenceManager layouts = Singletons.getPersistenceManager(UI.display());
		// A stored layout is planted so the reset's clearing of layouts can be seen.
		layouts.set("pages.taskview.viewer", layouts.createNew());
		store().setValue(Constants.PREFERENCE_ECLIPSE_IMPROPERLY_CLOSED, true);
		// UI.answer replies Yes to the question that is asked and returns its text.
		String question = UI.answer(() -> Activator.getDefault().checkForImproperClose(UI.display(), store()), "Yes");
		assertTrue(question, question.contains("was not properly closed"));
		UI.flush();
		assertNull(layouts.get("pages.taskview.viewer"));
		assertTrue(UI.sync(() -> page.getPerspective().getId()).equals("com.ca.mat.perspective"));

		store().setValue(Constants.PREFERENCE_ECLIPSE_IMPROPERLY_CLOSED, false);
		// With the flag false no question is asked, so UI.answer returns null.
		assertNull(UI.answer(() -> Activator.getDefault().checkForImproperClose(UI.display(), store()), "Yes"));
		assertTrue("this session is marked open until it closes", store().getBoolean(Constants.PREFERENCE_ECLIPSE_IMPROPERLY_CLOSED));
	}

	@Test
	public void theShutdownMarksAProperCloseSavesTheServersAndEndsServerWatch() throws Exception {
		// A random id makes this server's entry in servers.xml unique to this run.
		MATServer server = UI.sync(() -> new MATServer("shutdown", "127.0.0.1", "1", UUID.randomUUID().toString(), UI.display()));
		UI.run(() -> Singletons.getServerList(UI.display()).addServer(server));
		Thread watch = null;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Keeps the last thread named Server Watch; the assertion fails if none is running.
			watch = thread.getName().equals("Server Watch") ? thread : watch;
		}
		assertNotNull(watch);
		store().setValue(Constants.PREFERENCE_ECLIPSE_IMPROPERLY_CLOSED, true);
		// preShutdown is called directly rather than closing the workbench, which keeps running
		// for the other tests.
		UI.run(() -> ((IWorkbenchListener) Activator.getDefault().getFragmentActivator()).preShutdown(PlatformUI.getWorkbench(), false));
		assertFalse(store().getBoolean(Constants.PREFERENCE_ECLIPSE_IMPROPERLY_CLOSED));
		String saved = new String(Files.readAllBytes(Activator.getDefault().getStateLocation().append("servers.xml").toFile().toPath()));
		assertTrue(saved, saved.contains(server.getId()));
		// Waits up to 5 seconds for the watch thread to end.
		watch.join(5000);
		assertFalse(watch.isAlive());
	}

	/**
	 * @return the text of the rotating log files, oldest first: a logon may fill more than one
	 */
	static String log() throws Exception {
		// Handlers are flushed first so records they still hold are in the files before those are
		// read.
		for (Handler handler : Logging.getLogger(UI.display()).getHandlers()) {
			handler.flush();
		}
		String log = "";
		// Index ROTATING_LOG_FILE_COUNT - 1 is the oldest file. With a count of 3 this reads
		// mat2.log, mat1.log and mat0.log, and a file not yet created adds nothing.
		for (int i = Constants.ROTATING_LOG_FILE_COUNT - 1; i >= 0; i--) {
			File file = Activator.getDefault().getStateLocation().append("mat" + i + ".log").toFile();
			log += file.exists() ? new String(Files.readAllBytes(file.toPath())) : "";
		}
		return log;
	}

	@Test
	public void theLogIsWrittenInTheFormattersForm() throws Exception {
		// A random marker picks out this run's line among earlier log text.
		String marker = UUID.randomUUID().toString();
		Logging.getLogger(UI.display()).info(marker);
		try (StubServer stub = new StubServer()) {
			stub.logon();
		}
		String log = log();
		// The info line has the form date, time, "I:", the message, then "<=" and the logging
		// class. The second pattern needs an "F:" response-details line after the marker, written
		// by the logon.
		assertTrue(log, log.matches("(?s).*\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d I: " + marker + " +<=com\\.ca\\.mat\\.tests\\.LifeCycleTest.*"));
		assertTrue(log, log.matches("(?s).*" + marker + ".* F: Details of the response to [^\n]*: \\[Server response time: \\d+ms, Response processing: .*"));
	}

	@Test
	public void theLogonParameterTakesTrueOrFalse() throws Exception {
		Map<String, String> values = new HashMap<String, String>();
		values.put("True", "true");
		values.put("False", "false");
		// The display names True and False must map to the values true and false.
		assertEquals(values, PlatformUI.getWorkbench().getService(ICommandService.class).getCommand(ServerHandler.LOGON)
				.getParameter(ServerHandler.FORCE_SIGNON).getValues().getParameterValues());
	}

	/**
	 * @return what the text holds after the listener judged each typed text; "\b" is a Backspace
	 */
	private static String type(VerifyListener listener, String... typed) {
		return UI.sync(() -> {
			Shell shell = new Shell(UI.display());
			try {
				Text text = new Text(shell, SWT.SINGLE | SWT.BORDER);
				text.addVerifyListener(listener);
				for (String each : typed) {
					if (each.equals("\b")) {
						// A Backspace is simulated by selecting the last character and inserting
						// empty text, which the listener must let through.
						text.setSelection(text.getCharCount() - 1, text.getCharCount());
						each = "";
					}
					// The listener judges each insert as a whole, so the one bad character in
					// "a-b" leaves the text empty.
					text.insert(each);
				}
				return text.getText();
			} finally {
				shell.dispose();
			}
		});
	}

	@Test
	public void theInputListenersAcceptOnlyTheirCharacters() {
		assertEquals("ABC", type(new VerifytoUpperCase(), "abc"));
		assertEquals("AB1", type(new VerifyAlphaNumeric(), "ab1"));
		assertEquals("", type(new VerifyAlphaNumeric(), "a-b"));
		assertEquals("123", type(new VerifyDigit(false), "123"));
		assertEquals("", type(new VerifyDigit(false), "-1"));
		assertEquals("-1", type(new VerifyDigit(true), "-1"));
		// VerifyDSN keeps lowercase input as typed, while VerifytoUpperCase and VerifyAlphaNumeric
		// turn it into upper case.
		assertEquals("sys1.proclib", type(new VerifyDSN(), "sys1.proclib"));
		assertEquals("", type(new VerifyDSN(), "SYS1(A)"));
		assertEquals("SYS1.LIB(MEM)", type(new VerifyPDS(), "SYS1.LIB(MEM)"));
		assertEquals("", type(new VerifyPDS(), "SYS1*"));
		assertEquals("SYS", type(new VerifyDSN(), "SYS1", "\b"));
		assertEquals("SYS", type(new VerifyPDS(), "SYS1", "\b"));
	}

	@Test
	public void textUtilSizesTextsBetweenTheirMinimumAndMaximum() {
		int[] widths = UI.sync(() -> {
			Shell shell = new Shell(UI.display());
			try {
				Text empty = new Text(shell, SWT.SINGLE);
				Text full = new Text(shell, SWT.SINGLE);
				full.setText("WWWWWWWWWWWWWWWWWWWWWWWWWWWWWW");
				Text uncapped = new Text(shell, SWT.SINGLE);
				uncapped.setText("WWWWWWWWWWWWWW");
				List list = new List(shell, SWT.SINGLE);
				list.setItems("ABC", "WWWWWWWWWWWWWW");
				Combo combo = new Combo(shell, SWT.DROP_DOWN);
				combo.setItems("WWWWWWWWWWWWWW", "ABC");
				GC gc = new GC(full);
				// w is the width of one W, the unit for minimums and maximums; widest is the width
				// of 14 Ws, which the uncapped text, the list and the combo should each receive.
				int w = gc.textExtent("W").x;
				int widest = gc.textExtent("WWWWWWWWWWWWWW").x;
				gc.dispose();
				TextUtil.setWidth(empty, 5, 10);
				// Thirty Ws are wider than the maximum of 10, so the hint is capped at 10 * w
				// while the minimum width stays at 5 * w.
				TextUtil.setWidth(full, 5, 10);
				// a maximum whose width in pixels is past Integer.MAX_VALUE, as Text.LIMIT is
				TextUtil.setWidth(uncapped, 2, (int) ((1L << 31) / w + 1));
				TextUtil.setWidth(list, 2);
				TextUtil.setWidth(combo, 2);
				// The array holds, in order: w, the hints of empty and full, full's minimum width,
				// calculateWidth for 10, widest, then the hints of uncapped, list and combo; the
				// assertions index it in that order.
				return new int[] { w, ((GridData) empty.getLayoutData()).widthHint, ((GridData) full.getLayoutData()).widthHint,
						((GridData) full.getLayoutData()).minimumWidth, TextUtil.calculateWidth(full, 10), widest,
						((GridData) uncapped.getLayoutData()).widthHint, ((GridData) list.getLayoutData()).widthHint,
						((GridData) combo.getLayoutData()).widthHint };
			} finally {
				shell.dispose();
			}
		});
		assertEquals("empty text: the minimum", 5 * widths[0], widths[1]);
		assertEquals("long text: the maximum", 10 * widths[0], widths[2]);
		assertEquals(5 * widths[0], widths[3]);
		assertTrue(widths[4] > 0);
		assertEquals("a maximum past the int range: the text's own width", widths[5], widths[6]);
		assertEquals("list: its widest item", widths[5], widths[7]);
		assertEquals("combo: its widest item", widths[5], widths[8]);
	}
}
