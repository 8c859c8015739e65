package com.ca.mat.dialogs;

import com.ca.mat.Activator;
import com.ca.mat.Constants;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.Bundle;

/**
 * The base of the plug-in's dialogs: a help context, help from the dialog's help button or from a
 * help toolbar, and bounds kept in the dialog settings of {@link #getBundle()}.
 */
public abstract class TestingToolsDialog extends TrayDialog {

	/** the help shown for the dialog; subclasses set it */
	protected String CONTEXT_HELP_ID = ""; //$NON-NLS-1$

	/** false when the subclass places help itself */
	protected boolean createHelpBar = true;

	protected TestingToolsDialog(Shell parentShell) {
		super(parentShell);
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	/**
	 * @return the bundle whose dialog settings keep the dialog's bounds
	 */
	protected abstract Bundle getBundle();

	/**
	 * Offers help: the help button of the dialog with the Eclipse fragment, a help toolbar otherwise.
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		if (createHelpBar && !CONTEXT_HELP_ID.isEmpty()) {
			if (Activator.plugin.hasEclipseFragment()) {
				setHelpAvailable(true);
			} else {
				createHelpToolbar(area);
			}
		}
		return area;
	}

	/**
	 * Adds a toolbar whose help button shows the help of the dialog.
	 */
	protected void createHelpToolbar(Composite parent) {
		ToolBar toolBar = new ToolBar(parent, SWT.FLAT);
		ToolItem item = new ToolItem(toolBar, SWT.PUSH);
		item.setImage(Activator.getDefault().getImageRegistry().get(Constants.HELP_ICON));
		item.setToolTipText("Help"); //$NON-NLS-1$
		item.addListener(SWT.Selection, e -> PlatformUI.getWorkbench().getHelpSystem().displayHelp(CONTEXT_HELP_ID));
	}

	@Override
	protected IDialogSettings getDialogBoundsSettings() {
		IDialogSettings settings = PlatformUI.getDialogSettingsProvider(getBundle()).getDialogSettings();
		IDialogSettings section = settings.getSection(getClass().getName());
		return section != null ? section : settings.addNewSection(getClass().getName());
	}
}
