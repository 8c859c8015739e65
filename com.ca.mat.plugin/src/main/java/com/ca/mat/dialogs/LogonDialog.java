/*
 * Asks for the user and password of one server, with the user field filled from the server. The
 * entered values are copied into fields when OK is pressed, so callers read them through the
 * getters after open returns.
 */
package com.ca.mat.dialogs;

import com.ca.mat.Activator;
import com.ca.mat.Constants;
import com.ca.mat.connect.MATServer;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Asks for the user and password to log on to a server.
 */
public class LogonDialog extends Dialog {

	private final MATServer server;
	private Text userField;
	private Text passwordField;
	/**
	 * Stay null when the dialog is cancelled, since only okPressed sets them.
	 */
	private String user;
	private String password;

	public LogonDialog(Shell parentShell, MATServer server) {
		super(parentShell);
		this.server = server;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Log on to " + server.getName()); //$NON-NLS-1$
		newShell.setImage(Activator.getDefault().getImageRegistry().get(Constants.LOGIN_LOGO));
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// Focus goes to the user field when the server has no user yet and to the password
		// otherwise, so typing can start at once.
		Composite composite = (Composite) super.createDialogArea(parent);
		composite.setLayout(new GridLayout(2, false));
		Label title = new Label(composite, SWT.NONE);
		title.setImage(Activator.getDefault().getImageRegistry().get(Constants.LOGIN_TITLE));
		title.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 2, 1));
		new Label(composite, SWT.NONE).setText("User"); //$NON-NLS-1$
		userField = new Text(composite, SWT.SINGLE | SWT.BORDER);
		userField.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		userField.setText(server.getUser());
		new Label(composite, SWT.NONE).setText("Password"); //$NON-NLS-1$
		// SWT.PASSWORD hides the typed characters.
		passwordField = new Text(composite, SWT.SINGLE | SWT.BORDER | SWT.PASSWORD);
		passwordField.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		(server.getUser().isEmpty() ? userField : passwordField).setFocus();
		return composite;
	}

	@Override
	protected void okPressed() {
		// Read here because the widgets are disposed once the dialog closes; the user is trimmed
		// but the password is kept exactly as typed, spaces included.
		user = userField.getText().trim();
		password = passwordField.getText();
		super.okPressed();
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}
}
