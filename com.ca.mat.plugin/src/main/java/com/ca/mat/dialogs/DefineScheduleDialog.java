/*
 * Shows the fields of a monitor schedule, filled from an existing row when one is given, and sends
 * them to the connected server through the server proxy. createDialogArea builds the fields and
 * keeps the widgets; okPressed reads them back, checks them all, and either lists every error or
 * builds the parameter map. Edit mode sends editschedule, while define and copy both send
 * defineschedule.
 */
package com.ca.mat.dialogs;

import com.ca.mat.Activator;
import com.ca.mat.MATException;
import com.ca.mat.connect.MATServer;
import com.ca.mat.connect.ServerCallback;
import com.ca.mat.handlers.RefreshHandler;
import com.ca.mat.managers.Singletons;
import com.ca.mat.rowmodels.tuntables.ScheduleRowModel;
import com.ca.mat.xml.XMLRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.osgi.framework.Bundle;

/**
 * Defines (mode 0), edits (mode 1) or copies (mode 2) a monitor schedule: the days and the time of
 * day between which a monitor runs, every so many minutes.
 */
public class DefineScheduleDialog extends TestingToolsDialog {

	/**
	 * The mode picks the title, whether the name is taken from the schedule and may be changed,
	 * and which command okPressed sends.
	 */
	public static final int MODE_DEFINE = 0;
	public static final int MODE_EDIT = 1;
	public static final int MODE_COPY = 2;
	/**
	 * Each entry is both the label of a day check box and the value sent in DAYS and matched
	 * against the schedule's days, so a saved day is only ticked when spelled the same way.
	 */
	private static final String[] DAYS = { "MON", "TUE", "WED", "THU", "FRI", "SAT", "SUN" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$

	/**
	 * Null in define mode; in copy mode its description, days, times and interval are taken but
	 * the name starts empty.
	 */
	private final ScheduleRowModel schedule;
	private final int mode;
	private Text nameField;
	private Text descriptionField;
	/**
	 * Filled in the order of DAYS, so okPressed joins the ticked days Monday first whatever order
	 * they were ticked in.
	 */
	private final List<Button> dayButtons = new ArrayList<Button>();
	private Text startField;
	private Text endField;
	private Text intervalField;

	/**
	 * @param schedule the schedule to edit or copy, null to define one
	 * @param mode {@link #MODE_DEFINE}, {@link #MODE_EDIT} or {@link #MODE_COPY}
	 */
	public DefineScheduleDialog(Shell parentShell, ScheduleRowModel schedule, int mode) {
		super(parentShell);
		this.schedule = schedule;
		this.mode = mode;
		CONTEXT_HELP_ID = "com.ca.mat.help.scheduledialog"; //$NON-NLS-1$
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(mode == MODE_EDIT ? "Edit Monitor Schedule" //$NON-NLS-1$
				: mode == MODE_COPY ? "Copy Monitor Schedule" : "New Monitor Schedule"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite composite = new Composite(area, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		// Only edit mode shows the existing name, and keeps it read-only; in copy mode the empty
		// name fails the check until a new one is typed.
		nameField = createField(composite, "Name", mode == MODE_EDIT ? schedule.getName() : ""); //$NON-NLS-1$ //$NON-NLS-2$
		// The limit of 8 matches the longest name the check in okPressed accepts.
		nameField.setTextLimit(8);
		nameField.setEditable(mode != MODE_EDIT);
		descriptionField = createField(composite, "Description", schedule == null ? "" : schedule.getDescription()); //$NON-NLS-1$ //$NON-NLS-2$
		new Label(composite, SWT.NONE).setText("Days"); //$NON-NLS-1$
		Composite days = new Composite(composite, SWT.NONE);
		days.setLayout(new GridLayout(DAYS.length, false));
		// A saved value such as "MON,WED" becomes the list [MON, WED], so only those two boxes
		// start ticked; a new schedule starts with none.
		List<String> chosen = schedule == null ? new ArrayList<String>() : Arrays.asList(schedule.getDays().split(",")); //$NON-NLS-1$
		for (String day : DAYS) {
			Button button = new Button(days, SWT.CHECK);
			button.setText(day);
			button.setSelection(chosen.contains(day));
			dayButtons.add(button);
		}
		startField = createField(composite, "Start (HH:mm)", schedule == null ? "08:00" : schedule.getStart()); //$NON-NLS-1$ //$NON-NLS-2$
		endField = createField(composite, "End (HH:mm)", schedule == null ? "17:00" : schedule.getEnd()); //$NON-NLS-1$ //$NON-NLS-2$
		intervalField = createField(composite, "Interval (minutes)", schedule == null ? "60" : schedule.getInterval()); //$NON-NLS-1$ //$NON-NLS-2$
		return area;
	}

	private static Text createField(Composite composite, String label, String value) {
		new Label(composite, SWT.NONE).setText(label);
		Text field = new Text(composite, SWT.SINGLE | SWT.BORDER);
		GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
		data.widthHint = 200;
		field.setLayoutData(data);
		field.setText(value);
		return field;
	}

	/**
	 * Checks the fields, showing every error at once, and sends the schedule to the server.
	 */
	@Override
	protected void okPressed() {
		List<String> errors = new ArrayList<String>();
		// Trimmed and upper-cased before the check, so " pay1 " is checked and sent as PAY1.
		String name = nameField.getText().trim().toUpperCase();
		// PAY1 and $A pass; 1PAY fails on the leading digit, and an empty name fails because one
		// character is required.
		if (!name.matches("[A-Z$#@][0-9A-Z$#@]{0,7}")) { //$NON-NLS-1$
			errors.add("The name must be one to eight letters, digits or national characters, not starting with a digit."); //$NON-NLS-1$
		}
		StringBuilder days = new StringBuilder();
		for (Button button : dayButtons) {
			if (button.getSelection()) {
				// The comma goes only between entries, so ticking Mon, Wed and Fri gives
				// "MON,WED,FRI".
				days.append(days.length() == 0 ? "" : ",").append(button.getText()); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		if (days.length() == 0) {
			errors.add("Choose at least one day."); //$NON-NLS-1$
		}
		for (Text field : new Text[] { startField, endField }) {
			// The hour needs two digits: 08:30 and 23:59 pass, while 8:30 and 24:00 each add an
			// error naming the text as typed.
			if (!field.getText().trim().matches("([01][0-9]|2[0-3]):[0-5][0-9]")) { //$NON-NLS-1$
				errors.add("Times are given as HH:mm, such as 08:30: " + field.getText()); //$NON-NLS-1$
			}
		}
		// Accepts 1 to 9999 without a leading zero, so 0 and 060 are refused as well as 10000.
		if (!intervalField.getText().trim().matches("[1-9][0-9]{0,3}")) { //$NON-NLS-1$
			errors.add("The interval must be a number of minutes from 1 to 9999."); //$NON-NLS-1$
		}
		// All checks have run by now, so the user sees every problem in one message and the dialog
		// stays open.
		if (!errors.isEmpty()) {
			MessageDialog.openInformation(getShell(), "Invalid input", String.join("\n\n", errors)); //$NON-NLS-1$ //$NON-NLS-2$
			return;
		}
		Map<String, Object> parms = new HashMap<String, Object>();
		parms.put("NAME", name); //$NON-NLS-1$
		parms.put("DESCRIPTION", descriptionField.getText().trim()); //$NON-NLS-1$
		parms.put("DAYS", days.toString()); //$NON-NLS-1$
		parms.put("START", startField.getText().trim()); //$NON-NLS-1$
		parms.put("END", endField.getText().trim()); //$NON-NLS-1$
		parms.put("INTERVAL", intervalField.getText().trim()); //$NON-NLS-1$
		// Success refreshes the servers through RefreshHandler; cancel does nothing; abort returns
		// false so the server proxy shows its own error dialog.
		ServerCallback callback = new ServerCallback() {
			@Override
			public void processReply(XMLRequest reply, MATServer server) {
				new RefreshHandler().refreshServers(server.getDisplay());
			}

			@Override
			public void cancel(XMLRequest reply, MATServer server) {
			}

			@Override
			public boolean abort(XMLRequest reply, MATException e, MATServer server) {
				return false;
			}
		};
		// Copy mode also goes to defineschedule, creating a schedule under the new name.
		if (mode == MODE_EDIT) {
			Singletons.getServerProxy(getShell().getDisplay()).editSchedule(parms, true, callback);
		} else {
			Singletons.getServerProxy(getShell().getDisplay()).defineSchedule(parms, true, callback);
		}
		// The dialog closes without waiting for the reply, which arrives later on the UI thread
		// through the callback.
		super.okPressed();
	}

	@Override
	protected Bundle getBundle() {
		return Activator.getDefault().getBundle();
	}
}
