/*
 * Dispatches schedule commands by command id. Define, edit and copy open DefineScheduleDialog in
 * the matching mode from any active part. Delete acts only when MonitorSchedulesView is active. It
 * asks for confirmation for each selected schedule row, sends the delete through the ServerProxy
 * for the view's display, and then refreshes the servers through RefreshHandler. Every other
 * command or part returns null without doing anything.
 */
package com.ca.mat.handlers;

import com.ca.mat.MATException;
import com.ca.mat.connect.MATServer;
import com.ca.mat.connect.ServerCallback;
import com.ca.mat.connect.ServerProxy;
import com.ca.mat.dialogs.DefineScheduleDialog;
import com.ca.mat.managers.Singletons;
import com.ca.mat.rowmodels.tuntables.ScheduleRowModel;
import com.ca.mat.views.MonitorSchedulesView;
import com.ca.mat.views.MonitorTreeView;
import com.ca.mat.xml.XMLRequest;

import java.util.Iterator;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * The handler used to process monitor schedule commands.
 */
public class ScheduleHandler extends AbstractHandler {
    static final String cacopyright = "Copyright © 2017 Acme";
    
    /**
     * Handles the execution event for the schedule commands.
     * @param event
     * @return Result of the execution, Null expected
     * @throws ExecutionException 
     */
    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        
        /* Get the Active Part */
        IWorkbenchPart part = HandlerUtil.getActivePart(event);

        /* Get the Command ID */
        String commandId = event.getCommand().getId();
        
        // Define, edit and copy are handled before the active part is checked, so they work from
        // any part. They map to the dialog modes MODE_DEFINE, MODE_EDIT and MODE_COPY.
        if (commandId.equals("com.ca.mat.commands.schedule.define")) {
            openDefineOrEditScheduleDialog(event, DefineScheduleDialog.MODE_DEFINE);            
            return null;
        }
        
        if (commandId.equals("com.ca.mat.commands.schedule.edit")) {
            openDefineOrEditScheduleDialog(event, DefineScheduleDialog.MODE_EDIT);            
            return null;
        }

        if (commandId.equals("com.ca.mat.commands.schedule.copy")) {
            openDefineOrEditScheduleDialog(event, DefineScheduleDialog.MODE_COPY);            
            return null;
        }

        if (part instanceof MonitorSchedulesView) {
            // The current selection is cast to IStructuredSelection without a check, so commands
            // reaching this branch need a structured selection.
            IStructuredSelection selection = (IStructuredSelection) HandlerUtil.getCurrentSelection(event);
            // Each selected item is handled on its own, so deleting three schedules shows three
            // confirmation dialogs and sends three delete requests.
            for (Iterator<?> it = selection.iterator(); it.hasNext();) {
                Object item = it.next();
                // Items other than schedule rows are skipped silently.
                if (!(item instanceof ScheduleRowModel)) {
                    continue;
                }
                ScheduleRowModel schedule = (ScheduleRowModel) item;
                String scheduleName = schedule.getName();
                // The proxy is looked up for the display of the view's shell, the same display
                // that is later passed to the refresh.
                ServerProxy serverProxy = Singletons.getServerProxy(part.getSite().getShell().getDisplay());
                
                if (commandId.equals("com.ca.mat.commands.schedule.delete")) {
                    // openQuestion returns true only when the user answers yes; any other answer
                    // leaves the schedule untouched.
                    boolean reply =
                            MessageDialog.openQuestion(part.getSite().getShell(), "Delete Monitor Schedule", 
                                    "Are you sure you want to delete the schedule: " + scheduleName + " ?");                   
                    if (reply == true) {
                      
                        // The schedule is identified only by its name; the last argument is the
                        // confirmation result, which is always true at this point.
                        serverProxy.deleteSchedule(scheduleName, true, reply);
                        
                       // On a reply, processReply refreshes the servers for the replying server's
                       // display. cancel does nothing, and abort returns false.
                       ServerCallback serverCallback = new ServerCallback() {
    						
    						@Override
    						public void processReply(XMLRequest cmdXMLRequest, MATServer server) {
    							RefreshHandler refresh = new RefreshHandler();
    							refresh.refreshServers(server.getDisplay());						
    						}
    						
    						@Override
    						public void cancel(XMLRequest cmdXMLRequest, MATServer server) {
    						}
    						@Override
    						public boolean abort(XMLRequest cmdXMLRequest, MATException exc, MATServer server) {
    							return false;
    						}

    					};
    					// Refreshes the servers right after the delete request, using the display
    					// of the view's shell.
    					RefreshHandler refresh = new RefreshHandler();
    					refresh.refreshServers(part.getSite().getShell().getDisplay());
    					
                    }
                }
            }
           return null; 
        }

        // Delete and any other non-dialog command reaching here from a different part, including
        // MonitorTreeView, does nothing.
        if (part instanceof MonitorTreeView) {
            return null;
        }
        return null; 

    }
    
    /**
     * Opens the schedule dialog; MODE_DEFINE defines, MODE_EDIT edits and MODE_COPY copies the selected
     * schedule.
     */
    private void openDefineOrEditScheduleDialog(ExecutionEvent event, int mode) {
        Shell shell = HandlerUtil.getActiveShell(event);
        IStructuredSelection selection = (IStructuredSelection) HandlerUtil.getCurrentSelection(event);
        
        DefineScheduleDialog dialog = null;

        // Edit and copy need a selection. An empty one leaves dialog null, so no dialog opens.
        if (mode == DefineScheduleDialog.MODE_EDIT || mode == DefineScheduleDialog.MODE_COPY) {
            if (!selection.isEmpty()) {
                // Only the first selected element is used, and it is cast to ScheduleRowModel, so
                // the selection must start with a schedule row.
                ScheduleRowModel schedule = (ScheduleRowModel) selection.getFirstElement();                       
                dialog = new DefineScheduleDialog(shell, schedule, mode);
            }
        }
        
        if (mode == DefineScheduleDialog.MODE_DEFINE) {
            // Define starts from no existing schedule, so null is passed in place of a row.
            dialog = new DefineScheduleDialog(shell, null, mode);
        }

        // Any other mode opens nothing.
        if (dialog != null) {
            // The dialog is built with create before open shows it.
            dialog.create();            
            dialog.open();
        }
    }
}
