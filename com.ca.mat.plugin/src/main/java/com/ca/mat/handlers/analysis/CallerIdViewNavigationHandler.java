/*
 * Acts on the first selected element of the focused analysis page when it is a CallerIdRowModel.
 * The listing command hands the row's out module, csect and statement to the listing manager. The
 * callstack command builds a call stack model for the row's out module and shows it in a new
 * detached CallStackPage presentation. The page's presentation supplies the DSN and analysis type
 * used by both commands. Any other selection or command id returns null without doing anything.
 */
package com.ca.mat.handlers.analysis;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.managers.AnalysisUtils;
import com.ca.mat.managers.Singletons;
import com.ca.mat.rowmodels.CallerIdRowModel;
import com.ca.mat.views.AnalysisPagePresentationFactory;
import com.ca.mat.views.IAnalysisPagePresentation;
import com.ca.mat.views.IAnalysisSubpagePresentation;
import com.ca.mat.views.pages.AnalysisPage;
import com.ca.mat.views.pages.AnalysisPageCalculated;
import com.ca.mat.views.pages.CallStackPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * The handler used to process the commands to view assigned CallerId-Listing or CallerId-CallStack.
 */
public class CallerIdViewNavigationHandler extends AbstractHandler {
    static final String cacopyright = "Copyright © 2017 Acme";
    
    /**
     * Handles the execution event for the context menu commands
     * @param event
     * @return Result of the execution, Null expected
     * @throws ExecutionException 
     */
    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {

        String commandId = event.getCommand().getId();
        /* Get the focused Analysis page */
        AnalysisPage page = Singletons.getAnalysisManager().getFocusedAnalysisPage();

        /* Get selection in the table viewer */
        ISelection sel = page.getSelectionProvider().getSelection();
        // An empty StructuredSelection still passes this check. Its first element is then null,
        // which fails the row-model test below, so nothing happens.
        if (!(sel instanceof StructuredSelection)) {
            return null;
        }
        StructuredSelection sSel = (StructuredSelection) sel;
        /* get first object in the selection */
        Object obj = sSel.getFirstElement();
 
        // The DSN and analysis type come from the page's presentation and scope both the listing
        // lookup and the call stack model.
        IAnalysisPagePresentation presentation = page.getPresentation();
        int type = presentation.getAnalysisType();
        String dsn = presentation.getDSN();
        
        if (obj instanceof CallerIdRowModel) {
            CallerIdRowModel rowModel = (CallerIdRowModel) obj;
            
            /* Listing command */
            if (commandId.equals("com.ca.mat.commands.analysis.callerid.listing")) {
                /* Display program listing*/
                Singletons.getListingManager().showListing(presentation, rowModel.getOutModule(), rowModel.getOutCsect(), rowModel.getStatement(), dsn, page.getControl().getDisplay());
            }

            /* Display Call Stack for Cid */
            if (commandId.equals("com.ca.mat.commands.analysis.callerid.callstack")) {
                // These collections are handed to the new CallStackPage as its filter and title
                // expressions, and the title entries also build the part name.
                Map<String, Object[]> callStackArgs = new HashMap<String, Object[]>();
                List<String[]> callStackTitles = new ArrayList<String[]>();

                // The base "Call Stack Info" model for this DSN and analysis type is fetched
                // first. calculateCallStack then replaces it with a model computed for the row's
                // out module.
                MATTableModel model = Singletons.getAnalysisManager().
                                      getModel(dsn, "Call Stack Info", type);
                model = AnalysisUtils.calculateCallStack(model, dsn, type, rowModel.getOutModule());

                // Opens a detached presentation that shows a CallStackPage built on the calculated
                // model, with the CallStackPage help id and the current presentation passed along.
                IAnalysisSubpagePresentation detachedView = 
                        AnalysisPagePresentationFactory.showNewDetached(CallStackPage.class,
                        "", dsn, type, presentation, CallStackPage.CONTEXT_HELP_ID, model);

                String partName =  "CallStack:";
                // Each title entry adds its first two strings. For example, an entry {"Module",
                // "ABC"} makes the name "CallStack: Module ABC".
                for (String[] entry : callStackTitles) {
                    partName += " " + entry[0] + " " + entry[1];
                }

                detachedView.setPresentationName(partName);
                AnalysisPage newPage = detachedView.getCurrentPage();
                // The expressions can only be set when the detached presentation's current page
                // really is a CallStackPage.
                if ((newPage != null) && (newPage instanceof CallStackPage)) {
                    CallStackPage callStackPage = (CallStackPage) newPage;
                    callStackPage.setFilterExpressions(callStackArgs);
                    callStackPage.setTitleExpressions(callStackTitles);
                }
                // The header is refreshed after the expressions are set on the same page.
                if ((newPage != null) && (newPage instanceof AnalysisPageCalculated)) {
                    ((AnalysisPageCalculated) newPage).refreshHeader();
                }
                
            }
        }
        return null;
    }
}
