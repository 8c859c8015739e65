package com.ca.mat.handlers;

import com.ca.mat.connect.MATServer;
import com.ca.mat.dialogs.AddServerDialog;
import com.ca.mat.views.MonitorTreeView;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * The handler used to process update server command.
 */
public class UpdateServerHandler extends AbstractHandler {

    static final String cacopyright = "Copyright © 2017 Acme";

    /**
     *
     * @param event
     * @return Result of the execution, Null expected
     * @throws ExecutionException
     */
    @Override
    public Object execute(final ExecutionEvent event) throws ExecutionException {
        // The checked variant throws ExecutionException when there is no active workbench window.
        IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindowChecked(event);
        /* Get the active part and the source mat view */
        IWorkbenchPart part = HandlerUtil.getActivePart(event);
        // The command does nothing outside MonitorTreeView.
        if (part instanceof MonitorTreeView) {
            MonitorTreeView view = (MonitorTreeView) part;
            MATServer server = view.getSelectedServer();

            Shell shell = window.getShell(); 
            AddServerDialog dialog = new AddServerDialog(shell);
            // setServer is called after create(), once the dialog's controls exist, and before
            // open() shows them.
            dialog.create();
            dialog.setServer(server);
            dialog.open();
        }
        return null;
    }
}
