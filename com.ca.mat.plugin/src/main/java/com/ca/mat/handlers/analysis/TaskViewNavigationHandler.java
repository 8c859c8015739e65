/*
 * Opens a detached detail view for the task row selected on the focused analysis page. The command
 * id picks one of three views: code details, caller id or delay details. Each branch builds a
 * one-entry filter map keyed "Task Id" and a title list, filters the "TimeView" model of the
 * page's DSN and analysis type by that map, runs the matching AnalysisUtils calculation on the
 * result, and opens the outcome with AnalysisPagePresentationFactory.showNewDetached. The view
 * name is built from the title list, and the same map and list are then given to the new page, so
 * the page keeps the filter and title it was opened with.
 */
package com.ca.mat.handlers.analysis;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.managers.AnalysisUtils;
import com.ca.mat.managers.Singletons;
import com.ca.mat.rowmodels.TaskViewRowModel;
import com.ca.mat.views.AnalysisPagePresentationFactory;
import com.ca.mat.views.IAnalysisPagePresentation;
import com.ca.mat.views.IAnalysisSubpagePresentation;
import com.ca.mat.views.pages.AnalysisPage;
import com.ca.mat.views.pages.AnalysisPageCalculated;
import com.ca.mat.views.pages.CodeViewPage;
import com.ca.mat.views.pages.DelayViewPage;
import com.ca.mat.views.subpages.CallerIdSubpage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;

/**
 * Handler for navigation from TASK View context menu items.
 *
 */
public class TaskViewNavigationHandler extends AbstractHandler {
    static final String cacopyright = "Copyright © 2017 CA";

    /**
     * Executed when command is initiated.
     */
    public Object execute(ExecutionEvent event) throws ExecutionException {
        // The command id is compared against literal ids below, so a command bound to this handler
        // under any other id opens nothing and returns null.
        String commandId = event.getCommand().getId();

        // Assumes a focused page exists. There is no null check before it is used.
        AnalysisPage page = Singletons.getAnalysisManager().getFocusedAnalysisPage();

        // Only a StructuredSelection is handled; any other selection type ends the command at once
        // with null.
        ISelection sel = page.getSelectionProvider().getSelection();
        if (!(sel instanceof StructuredSelection))
            return null;
        StructuredSelection sSel = (StructuredSelection) sel;
        // Only the first selected element is used, so extra selected rows are ignored; an empty
        // selection gives null here, which fails the instanceof test below.
        Object obj = sSel.getFirstElement();

        // The source page's DSN and analysis type are reused for every model lookup and for the
        // new detached view, so the detail view reads the same data set as the page it came from.
        IAnalysisPagePresentation presentation = page.getPresentation();
        int type = presentation.getAnalysisType();
        String dsn = presentation.getDSN();

        // Switch on page type here
        if (obj instanceof TaskViewRowModel) {

            TaskViewRowModel rowModel = (TaskViewRowModel) obj;

            // CODE DETAILS ACTION/COMMAND
            if (commandId.equals("com.ca.mat.commands.analysis.taskview.codedetails")) {

                // The map goes from a column name to its accepted values. It is used first to
                // filter the model and later as the new page's stored filter expressions, so the
                // two always match.
                Map<String, Object[]> codeViewArgs = new HashMap<String, Object[]>();
                List<String[]> codeViewTitles = new ArrayList<String[]>();

                String taskId = rowModel.getTaskId();
                // The literal "**N/A**" is not used as a filter value; an empty string is put in
                // its place, while the title below still uses the row's task name.
                if (taskId.equals("**N/A**")) {
                    codeViewArgs.put("Task Id", new Object[] { "" });
                }
                else {
                    codeViewArgs.put("Task Id", new Object[] { taskId });
                }

                codeViewTitles.add(new String[] { "Task", rowModel.getTaskName() });

                // The model is filtered before calculateCodeView runs, so the calculation receives
                // only the rows that pass the Task Id filter.
                MATTableModel model = Singletons.getAnalysisManager().getModel(dsn, "TimeView", type);
                model = model.filterBy(codeViewArgs);
                model = AnalysisUtils.calculateCodeView(model, dsn, type);

                // Opened with an empty section name, the code detail help context id and the
                // calculated model.
                IAnalysisSubpagePresentation detachedView = AnalysisPagePresentationFactory.showNewDetached(CodeViewPage.class,
                        "", dsn, type, presentation, "com.ca.mat.help.codedetail", model);

                // Each title pair appends " <label> <value>", so the single pair here with a task
                // named PAY01 gives "Code Details: Task PAY01".
                String partName = "Code Details:";
                for (String[] entry : codeViewTitles) {
                    partName += " " + entry[0] + " " + entry[1];
                }
                detachedView.setPresentationName(partName);

                // getCurrentPage can be null or another page type, so each cast is guarded.
                // refreshHeader runs only after the filter and title setters have been called.
                AnalysisPage newPage = detachedView.getCurrentPage();
                if (newPage != null && newPage instanceof CodeViewPage) {
                    CodeViewPage codeViewPage = (CodeViewPage) newPage;
                    codeViewPage.setFilterExpressions(codeViewArgs);
                    codeViewPage.setTitleExpressions(codeViewTitles);
                }
                if (newPage != null && newPage instanceof AnalysisPageCalculated) {
                    ((AnalysisPageCalculated) newPage).refreshHeader();
                }

                // Returning here keeps the remaining command checks from running.
                return null;
            }

            // Caller Id ACTION/COMMAND
            if (commandId.equals("com.ca.mat.commands.analysis.taskview.callerid")) {

                // Same steps as code details, but the calculation is calculateCallerId, which also
                // takes the current SWT Display.
                Map<String, Object[]> callerIdArgs = new HashMap<String, Object[]>();
                List<String[]> callerIdTitles = new ArrayList<String[]>();

                String taskId = rowModel.getTaskId();
                if (taskId.equals("**N/A**")) {
                    callerIdArgs.put("Task Id", new Object[] { "" });
                }
                else {
                    callerIdArgs.put("Task Id", new Object[] { taskId });
                }

                callerIdTitles.add(new String[] { "Task", rowModel.getTaskName() });

                MATTableModel model = Singletons.getAnalysisManager().getModel(dsn, "TimeView", type);
                Singletons.getAnalysisManager().getModel(dsn, "Call Stack Info", type);
                model = model.filterBy(callerIdArgs);
                // Display.getCurrent() returns null on a thread that is not a UI thread, so a
                // Display is only passed when execute runs on the UI thread.
                model = AnalysisUtils.calculateCallerId(model, dsn, type, Display.getCurrent());

                IAnalysisSubpagePresentation detachedView = AnalysisPagePresentationFactory.showNewDetached(
                        CallerIdSubpage.class, "", dsn, type, presentation, CallerIdSubpage.CONTEXT_HELP_ID, model);

                // With the single title pair, a task named PAY01 gives "CallerId: Task PAY01".
                String partName = "CallerId:";
                for (String[] entry : callerIdTitles) {
                    partName += " " + entry[0] + " " + entry[1];
                }
                detachedView.setPresentationName(partName);

                AnalysisPage newPage = detachedView.getCurrentPage();
                if (newPage != null && newPage instanceof CallerIdSubpage) {
                    CallerIdSubpage aPage = (CallerIdSubpage) newPage;
                    aPage.setFilterExpressions(callerIdArgs);
                    aPage.setTitleExpressions(callerIdTitles);
                }
                if (newPage != null && newPage instanceof AnalysisPageCalculated) {
                    ((AnalysisPageCalculated) newPage).refreshHeader();
                }

                return null;
            }

            // DELAY DETAILS ACTION/COMMAND
            if (commandId.equals("com.ca.mat.commands.analysis.taskview.delaydetails")) {

                // Same steps as code details, with calculateDelayView and DelayViewPage in place
                // of the code view pieces.
                Map<String, Object[]> delayViewArgs = new HashMap<String, Object[]>();
                List<String[]> delayViewTitles = new ArrayList<String[]>();

                String taskId = rowModel.getTaskId();
                if (taskId.equals("**N/A**")) {
                    delayViewArgs.put("Task Id", new Object[] { "" });
                }
                else {
                    delayViewArgs.put("Task Id", new Object[] { taskId });
                }

                delayViewTitles.add(new String[] { "Task", rowModel.getTaskName() });

                MATTableModel model = Singletons.getAnalysisManager().getModel(dsn, "TimeView", type);
                model = model.filterBy(delayViewArgs);
                // The delay calculation also receives only the TimeView rows that pass the Task Id
                // filter.
                model = AnalysisUtils.calculateDelayView(model, dsn, type);

                IAnalysisSubpagePresentation detachedView = AnalysisPagePresentationFactory.showNewDetached(
                        DelayViewPage.class, "", dsn, type, presentation, "com.ca.mat.help.delaydetail", model);

                // With a task named PAY01 this gives "Delay Detail: Task PAY01".
                String partName = "Delay Detail:";
                for (String[] entry : delayViewTitles) {
                    partName += " " + entry[0] + " " + entry[1];
                }
                detachedView.setPresentationName(partName);

                AnalysisPage newPage = detachedView.getCurrentPage();
                if (newPage != null && newPage instanceof DelayViewPage) {
                    DelayViewPage delayPage = (DelayViewPage) newPage;
                    delayPage.setFilterExpressions(delayViewArgs);
                    delayPage.setTitleExpressions(delayViewTitles);
                }
                if (newPage != null && newPage instanceof AnalysisPageCalculated) {
                    ((AnalysisPageCalculated) newPage).refreshHeader();
                }

                return null;
            }

        }

        // Reached when the first element is not a TaskViewRowModel or when the command id matches
        // none of the three branches.
        return null;
    }
}
