/*
 * Tests monitor profile validation, storage and editing; the monitor history view; and defining,
 * editing, copying and deleting schedules against a StubServer. Each dialog is opened without
 * blocking and filled by a step that sets text fields found by their labels. Then OK is pressed
 * and any message is answered, and its text is returned (null when none opened). After each
 * accepted dialog the test waits for background jobs before it reads the manager's tables, because
 * the tables are read only after those jobs. Rows are looked up by a key column through the
 * generic find helper.
 */
package com.ca.mat.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;
import com.ca.mat.dialogs.DefineMonitorDialog;
import com.ca.mat.dialogs.DefineScheduleDialog;
import com.ca.mat.managers.MonitorManager;
import com.ca.mat.managers.Singletons;
import com.ca.mat.rowmodels.MonitorHistoryRowModel;
import com.ca.mat.rowmodels.MonitorProfileRowModel;
import com.ca.mat.rowmodels.tuntables.ScheduleRowModel;
import com.ca.mat.views.MonitorHistoryView;
import com.ca.mat.views.MonitorSchedulesView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Function;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

/**
 * Monitor profiles, history and schedules of the stand-in (jobs 12-15).
 */
public class MonitorTest {

	/**
	 * The monitor manager tied to the test display, whose profile and schedule tables the tests
	 * read.
	 */
	private static MonitorManager manager() {
		return Singletons.getMonitorManager(UI.display());
	}

	/**
	 * Opens the dialog, lets the step fill it, presses OK and answers the message, if one opens.
	 */
	private static String fill(Dialog dialog, java.util.function.Consumer<Shell> step) throws Exception {
		// setBlockOnOpen(false) lets open() return so the test can fill the dialog; the shell is
		// flagged "answered" before UI.answer runs.
		UI.run(() -> {
			dialog.setBlockOnOpen(false);
			dialog.open();
			dialog.getShell().setData("answered", Boolean.TRUE);
		});
		// A null result means no message opened, so the dialog's input was accepted.
		return UI.answer(() -> {
			step.accept(dialog.getShell());
			UI.press(dialog.getShell(), "OK");
		}, "OK");
	}

	/**
	 * The Text widget that follows the label in the shell is the field for that label.
	 */
	private static void set(Shell shell, String label, String text) {
		((Text) UI.after(shell, label)).setText(text);
	}

	/**
	 * Scans the rows in order and returns the first whose key equals value, or null when none
	 * does. The cast is unchecked, so a row of another type fails inside key.apply. value must not
	 * be null.
	 */
	private static <T extends MATTableRow> T find(MATTableModel model, Function<T, String> key, String value) {
		for (MATTableRow row : model.getRows()) {
			@SuppressWarnings("unchecked")
			T typed = (T) row;
			if (value.equals(key.apply(typed))) {
				return typed;
			}
		}
		return null;
	}

	@Test
	public void profilesAreDefinedCheckedAndEdited() throws Exception {
		try (StubServer stub = new StubServer()) {
			stub.logon();
			// One dialog with five errors: no profile, a job name with a dash, a duration of "5X",
			// the observations field and a bad dataset name. The single message must list all of
			// them.
			DefineMonitorDialog refused = UI.sync(() -> new DefineMonitorDialog(UI.shell()));
			String message = fill(refused, shell -> {
				set(shell, "Job Name", "PAY-1");
				set(shell, "Monitor Duration", "5X");
				set(shell, "Observations Requested", "5");
				set(shell, "Monitor Dataset", "1QA..BAD%%NAME");
			});
			assertTrue(message, message.contains("Profile name must be specified") && message.contains("Invalid Job name")
					&& message.contains("Invalid Monitor Duration") && message.contains("Invalid Observations Requested")
					&& message.contains("Monitor Dataset Name must be a valid z/OS dataset name"));
			// A refused dialog stays open, so it is closed here before the next one.
			UI.run(refused::close);
			// The job name is valid here, so only the dashed profile name is refused.
			DefineMonitorDialog dashed = UI.sync(() -> new DefineMonitorDialog(UI.shell()));
			message = fill(dashed, shell -> {
				set(shell, "Profile", "QA-1");
				set(shell, "Job Name", "payjob");
			});
			assertTrue(message, message.contains("Invalid Profile name"));
			UI.run(dashed::close);

			// Lower-case input is accepted and stored in upper case, QA$1 and PAYJOB. The duration
			// and dataset were left empty and come back as 60S and the symbolic dataset pattern.
			assertNull(fill(UI.sync(() -> new DefineMonitorDialog(UI.shell())), shell -> {
				set(shell, "Profile", "qa$1");
				set(shell, "Job Name", "payjob");
				set(shell, "Description", "Payroll");
			}));
			UI.waitForJobs();
			MonitorProfileRowModel profile = find(manager().getMonitorProfilesTable(), MonitorProfileRowModel::getProfileName, "QA$1");
			assertEquals("PAYJOB", profile.getJobName());
			assertEquals("60S", profile.getElapsed());
			assertEquals("&USERID.MAT.&PROFILE.&SYSDATE.&SYSTIME", profile.getDsn());

			// The profile is kept as a properties file under profiles in the StubServer's data
			// folder.
			Path stored = stub.data.resolve("profiles/QA$1.properties");
			long modified = Files.getLastModifiedTime(stored).toMillis();
			// Pressing OK on an unchanged profile must leave the file's modification time as it
			// was.
			assertNull(fill(UI.sync(() -> new DefineMonitorDialog(UI.shell(), profile)), shell -> {
			}));
			UI.waitForJobs();
			assertEquals(modified, Files.getLastModifiedTime(stored).toMillis());

			// Changing only the description is saved and shows in the reloaded profile table.
			assertNull(fill(UI.sync(() -> new DefineMonitorDialog(UI.shell(), profile)),
					shell -> set(shell, "Description", "Payroll batch")));
			UI.waitForJobs();
			assertEquals("Payroll batch", find(manager().getMonitorProfilesTable(), MonitorProfileRowModel::getProfileName, "QA$1")
					.getDescription());
		}
	}

	@Test
	public void historyListsTheDataSetsOfTheServer() throws Exception {
		try (StubServer stub = new StubServer()) {
			// The history row's dataset name is the file name without its .xml suffix.
			Files.write(stub.data.resolve("datasets/CICSPAY.D170314.xml"), "<Analysis/>".getBytes());
			stub.logon();
			MonitorHistoryView view = UI.sync(() -> (MonitorHistoryView) PlatformUI.getWorkbench().getActiveWorkbenchWindow()
					.getActivePage().showView(MonitorHistoryView.ID));
			MATTableModel shown = UI.sync(() -> view.getViewer().getInput());
			assertEquals("CICSPAY.D170314", ((MonitorHistoryRowModel) shown.getRows()[0]).getDsn());
			assertTrue(MonitorHistoryView.anyOpen());
		}
	}

	@Test
	public void schedulesAreDefinedEditedCopiedAndDeletedAfterAQuestion() throws Exception {
		try (StubServer stub = new StubServer()) {
			stub.logon();
			// Mode 0 with no row defines a new schedule. The name "night" is stored as NIGHT, and
			// the MON check box gives the days "MON".
			assertNull(fill(UI.sync(() -> new DefineScheduleDialog(UI.shell(), null, 0)), shell -> {
				set(shell, "Name", "night");
				UI.find(shell, Button.class, "MON").setSelection(true);
			}));
			UI.waitForJobs();
			ScheduleRowModel night = find(manager().getMonitorSchedulesTable(), ScheduleRowModel::getName, "NIGHT");
			assertEquals("MON", night.getDays());

			// Mode 1 edits NIGHT in place; its interval becomes 15.
			assertNull(fill(UI.sync(() -> new DefineScheduleDialog(UI.shell(), night, 1)),
					shell -> set(shell, "Interval (minutes)", "15")));
			UI.waitForJobs();
			ScheduleRowModel edited = find(manager().getMonitorSchedulesTable(), ScheduleRowModel::getName, "NIGHT");
			assertEquals("15", edited.getInterval());

			// Mode 2 with a new name yields a LATE row that keeps the interval 15.
			assertNull(fill(UI.sync(() -> new DefineScheduleDialog(UI.shell(), edited, 2)),
					shell -> set(shell, "Name", "late")));
			UI.waitForJobs();
			ScheduleRowModel late = find(manager().getMonitorSchedulesTable(), ScheduleRowModel::getName, "LATE");
			assertEquals("15", late.getInterval());

			MonitorSchedulesView view = UI.sync(() -> (MonitorSchedulesView) PlatformUI.getWorkbench().getActiveWorkbenchWindow()
					.getActivePage().showView(MonitorSchedulesView.ID));
			// The delete command asks a question naming the schedule; answering Yes goes on with
			// the deletion.
			String question = UI.answer(() -> UI.execute(view, "com.ca.mat.commands.schedule.delete", new StructuredSelection(late)), "Yes");
			assertTrue(question, question.contains("delete the schedule: LATE"));
			UI.waitForJobs();
			assertNull(find(manager().getMonitorSchedulesTable(), ScheduleRowModel::getName, "LATE"));
			// NIGHT stays after LATE is deleted, so the table is not empty.
			assertFalse(manager().getMonitorSchedulesTable().getRows().length == 0);
		}
	}
}
