/*
 * Clears every filter from the table viewer of the active view or focused analysis page, and asks
 * the display's ViewerSynchronizationManager to reset that viewer's synchronization group. Four
 * fixed views each map to a fixed group key. Any other part falls back to the analysis manager's
 * focused page, whose group is looked up from its viewer. For the fixed views the group is reset
 * before the filters are removed; for an analysis page the filters go first and the group reset
 * follows the lookup.
 */
package com.ca.mat.handlers;

import com.ca.mat.common.table.IMATTableViewer;
import com.ca.mat.managers.Singletons;
import com.ca.mat.managers.ViewerSynchronizationManager;
import com.ca.mat.views.LocalXMLFilesView;
import com.ca.mat.views.MonitorHistoryView;
import com.ca.mat.views.MonitorSchedulesView;
import com.ca.mat.views.MonitorTreeView;
import com.ca.mat.views.pages.AnalysisPage;
import com.ca.mat.views.pages.AnalysisPageBasic;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * The handler for "Reset view" commands.
 */
public class ResetViewHandler extends AbstractHandler {

    static final String cacopyright = "Copyright © 2017 Acme";
    
    /**
     * Handles the execution event.
     * @param event
     * @throws ExecutionException 
     * @return Result of the execution, Null expected
     */
    @Override
    public Object execute(final ExecutionEvent event) throws ExecutionException {
        IMATTableViewer viewer = null;
        IWorkbenchPart part = HandlerUtil.getActivePart(event);
        // The manager is fetched for the active shell's display, so each display has its own set
        // of groups.
        ViewerSynchronizationManager syncManager =
            Singletons.getViewerSynchronizationManager(HandlerUtil.getActiveShell(event).getDisplay());
        if (part instanceof MonitorHistoryView) {
            MonitorHistoryView view = (MonitorHistoryView) part;    
            viewer = view.getViewer();      
            syncManager.resetGroup("monitorhistoryview.viewer");
            resetFilter(viewer);
        }
        else if (part instanceof LocalXMLFilesView) {
            LocalXMLFilesView view = (LocalXMLFilesView) part;        
            viewer = view.getViewer();      
            syncManager.resetGroup("localXMLFiles.viewer");
            resetFilter(viewer);
        }
        else if (part instanceof MonitorTreeView) {
            MonitorTreeView view = (MonitorTreeView) part;        
            // This view can hold more than one table, so only the currently active table viewer is
            // reset, and its group key is the view's ID constant rather than a literal.
            viewer = view.getActiveTableViewer();      
            syncManager.resetGroup(MonitorTreeView.ID);
            resetFilter(viewer);
        }
        else if (part instanceof MonitorSchedulesView) {
            MonitorSchedulesView view = (MonitorSchedulesView) part;    
            viewer = view.getViewer();      
            syncManager.resetGroup("monitorschedulesview.viewer");
            resetFilter(viewer);
        }
        else {
            // Used for any part other than the four views above: the page comes from the analysis
            // manager's focus, not from the active part.
            AnalysisPage page = Singletons.getAnalysisManager().getFocusedAnalysisPage();
            page.getPresentation();
            // Pages that are not AnalysisPageBasic have no viewer here, so nothing is reset for
            // them.
            if (page instanceof AnalysisPageBasic) {
                AnalysisPageBasic pageWithViewer = (AnalysisPageBasic) page;        
                viewer = pageWithViewer.getViewer();      
                resetFilter(viewer);
                // A null group means the viewer belongs to no synchronization group; then only its
                // filters are cleared.
                String group = syncManager.findGroup(viewer);
                if (group != null) {
                    syncManager.resetGroup(group);
                }
            }
        }
        return null;
    }

    /**
     * Resets the filter for the viewer.
     * @param viewer
     */
    public void resetFilter(IMATTableViewer viewer) {
        viewer.removeAllFilters();
    }

}
