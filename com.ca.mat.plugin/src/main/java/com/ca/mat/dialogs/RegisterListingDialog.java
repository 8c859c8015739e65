package com.ca.mat.dialogs;

import com.ca.mat.Activator;
import com.ca.mat.MATException;
import com.ca.mat.connect.MATServer;
import com.ca.mat.connect.ServerCallback;
import com.ca.mat.managers.Singletons;
import com.ca.mat.utils.VerifyPDS;
import com.ca.mat.utils.VerifytoUpperCase;
import com.ca.mat.xml.XMLRequest;

import java.util.Map;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.osgi.framework.Bundle;

/**
 * Asks for the data set that holds the listing of a csect or 4GL routine, and registers it with the
 * connected server.
 */
public class RegisterListingDialog extends TestingToolsDialog {

	private final String routine;
	private final Map<String, Object> parms;
	private Text listingField;

	/**
	 * @param routine the csect or routine, as the user reads it
	 * @param parms what the server is told of it; the listing data set is added
	 */
	public RegisterListingDialog(Shell parentShell, String routine, Map<String, Object> parms) {
		super(parentShell);
		this.routine = routine;
		this.parms = parms;
		CONTEXT_HELP_ID = "com.ca.mat.help.registerlistingdialog"; //$NON-NLS-1$
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Register Listing"); //$NON-NLS-1$
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite composite = new Composite(area, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		Label label = new Label(composite, SWT.NONE);
		label.setText(routine);
		label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		new Label(composite, SWT.NONE).setText("Listing data set"); //$NON-NLS-1$
		listingField = new Text(composite, SWT.SINGLE | SWT.BORDER);
		GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
		data.widthHint = 250;
		listingField.setLayoutData(data);
		listingField.addVerifyListener(new VerifytoUpperCase());
		return area;
	}

	/**
	 * Checks the data set name and sends the registration to the server.
	 */
	@Override
	protected void okPressed() {
		final String listing = listingField.getText().trim();
		if (!VerifyPDS.isDSN(listing)) {
			MessageDialog.openInformation(getShell(), "Invalid input", //$NON-NLS-1$
					"Give the data set of the listing, such as USER.LISTING or USER.LISTING(MEMBER)."); //$NON-NLS-1$
			return;
		}
		parms.put("LISTDSN", listing); //$NON-NLS-1$
		final Shell shell = getParentShell();
		Singletons.getServerProxy(getShell().getDisplay()).sendCommand("registerlisting", parms, true, new ServerCallback() { //$NON-NLS-1$
			@Override
			public void processReply(XMLRequest reply, MATServer server) {
				MessageDialog.openInformation(shell, "Register Listing", "Registered the listing " + listing + ": " + routine); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}

			@Override
			public void cancel(XMLRequest reply, MATServer server) {
			}

			@Override
			public boolean abort(XMLRequest reply, MATException e, MATServer server) {
				return false;
			}
		});
		super.okPressed();
	}

	@Override
	protected Bundle getBundle() {
		return Activator.getDefault().getBundle();
	}
}
