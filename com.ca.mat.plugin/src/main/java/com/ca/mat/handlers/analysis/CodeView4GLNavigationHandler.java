/*
 * Handles two commands for a CodeView4GLRowModel that is the first selected element of the focused
 * analysis page, and only while an AnalysisView is the active part. The histogram command filters
 * the static TUN4GLS model to the row's library and routine and calculates a 4GL histogram from
 * it. It then shows the result in a detached HistogramSubpage in statement mode, with the row's
 * total as the total delay. The register-listing command starts listing registration through the
 * listing manager, using one route for IDEAL rows and another for all others.
 */
package com.ca.mat.handlers.analysis;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.managers.AnalysisUtils;
import com.ca.mat.managers.Singletons;
import com.ca.mat.rowmodels.CodeView4GLRowModel;
import com.ca.mat.views.AnalysisPagePresentationFactory;
import com.ca.mat.views.AnalysisView;
import com.ca.mat.views.IAnalysisPagePresentation;
import com.ca.mat.views.IAnalysisSubpagePresentation;
import com.ca.mat.views.pages.AnalysisPage;
import com.ca.mat.views.subpages.HistogramSubpage;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * The handler used to process the 4GL code view commands: histogram and listing registration.
 */
public class CodeView4GLNavigationHandler extends AbstractHandler {
    static final String cacopyright = "Copyright © 2017 Acme";
        
    /**
     * Handles the execution event.
     * @param event
     * @returns Null
     * @throws ExecutionException 
     */
    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        IWorkbenchPart part = HandlerUtil.getActivePart(event);
        // Other parts return at once, which also guarantees that the part's site shell is
        // available for the registration dialogs below.
        if (!(part instanceof AnalysisView)) {
            return null;
        }
        /* Get the focused Analysis page */
        AnalysisPage page = Singletons.getAnalysisManager().getFocusedAnalysisPage();

        /* Get selection in the table viewer */
        ISelection sel = page.getSelectionProvider().getSelection();
        // An empty selection passes this check but yields a null first element, which the
        // row-model test below rejects.
        if (!(sel instanceof StructuredSelection)) {
            return null;
        }
        StructuredSelection sSel = (StructuredSelection) sel;
        /* get first object in the selection */
        Object obj = sSel.getFirstElement();
 
        IAnalysisPagePresentation presentation = page.getPresentation();
        String dsn = presentation.getDSN();
        String profile = presentation.getProfile();
        // The profile and command id are read here; the profile is used only by listing
        // registration.
        String commandId = event.getCommand().getId();
        int type = presentation.getAnalysisType();
        
        if (obj instanceof CodeView4GLRowModel) {
            CodeView4GLRowModel rowModel = (CodeView4GLRowModel) obj;
            if (commandId.equals("com.ca.mat.commands.analysis.codeview4gl.histogram")) {
                /* Get statistics from TUN4GLS */
                MATTableModel model =
                        Singletons.getAnalysisManager().getStaticModel("TUN4GLS");
                /* select the corresponding records */
                Map<String, Object[]> args = new HashMap<String, Object[]>();
                
                String partName;
                // Only an exact "IDEAL" language takes this branch; any other language, including
                // null, goes to the library branch.
                if ((rowModel.getLanguage() != null) && rowModel.getLanguage().equals("IDEAL")) {
                    partName =  rowModel.getLanguage() + 
                        " Histogram: System " + rowModel.getSystem() + " Program " + rowModel.getRoutine();
                    // For IDEAL the library key is the system followed directly by the object
                    // version. For example, system "ABC" with object version "2" gives "ABC2".
                    args.put("library", new Object[] {rowModel.getSystem() + rowModel.getObjectVersion()});
                    args.put("routine", new Object[] {rowModel.getRoutine()});
                } else {
                    partName =  rowModel.getLanguage() + 
                        " Histogram: Library " + rowModel.getLibrary() + " Routine " + rowModel.getRoutine();
                    args.put("library", new Object[] {rowModel.getLibrary()});
                    args.put("routine", new Object[] {rowModel.getRoutine()});
                }
                // Each filter key maps to a one-element array, so the model keeps only rows whose
                // library and routine match the selected row.
                model = model.filterBy(args);
                // Display.getCurrent returns the display of the calling thread, which is the UI
                // thread when the handler runs from a command.
                model = AnalysisUtils.calculateHistogram4GL(model, dsn, rowModel.getRoutine(), type, rowModel.getLanguage(), Display.getCurrent());
                IAnalysisSubpagePresentation detachedView = AnalysisPagePresentationFactory.showNewDetached(HistogramSubpage.class, 
                        "", dsn, type, presentation, HistogramSubpage.CONTEXT_HELP_ID, model);
                detachedView.setPresentationName(partName);
                // The subpage settings are applied only when the detached presentation's current
                // page is a HistogramSubpage.
                if (detachedView.getCurrentPage() instanceof HistogramSubpage) {
                    HistogramSubpage hist = (HistogramSubpage) detachedView.getCurrentPage();                    
                    // The row's total becomes the histogram's total delay, and statement mode is
                    // chosen for this view.
                    hist.setTotalDelay(rowModel.getTotal());
                    hist.setMode(HistogramSubpage.MODE_STATEMENT);
                }
            }
            /* Register listing command */
            if (commandId.equals("com.ca.mat.commands.codeview4gl.registerlisting")) {
                // IDEAL registration passes the system, the routine and both version values. All
                // other rows pass library and routine with the fixed language tag "Natural",
                // whatever their own language is.
                if("IDEAL".equals(rowModel.getLanguage())){
                    Singletons.getListingManager().startListingRegistrationIdeal(
                            part.getSite().getShell(), rowModel.getSystem(),
                            rowModel.getRoutine(), rowModel.getObjectVersion(), rowModel.getSourceVersion(), profile, dsn);
                }else{
                    Singletons.getListingManager().startListingRegistration(
                        part.getSite().getShell(), rowModel.getLibrary(),
                        rowModel.getRoutine(), profile, dsn, "Natural");
                }
            }
        }
        return null;
    }
}
