/*
 * Defines a table page of call stack rows that can be shown in three modes (csect, module or
 * pseudo), with the active one held in modeType. modeType chooses the page id and the viewer
 * memento key, and it must match one of the three mode constants before setUpViewer runs, or that
 * method throws. The task, transaction and DBRM setters store their value and also push it into
 * the page's filters under fixed keys. changeMode builds a fresh page for another mode. That page
 * reuses this page's model and gets a copy of its filters and title expressions, and both are
 * returned together in a PageWithModesContainer.
 */
package com.ca.mat.views.pages;

import com.ca.mat.MATException;
import com.ca.mat.common.table.IMATTableViewer;
import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.rowmodels.CallStackInfoRowModel;
import com.ca.mat.rowmodels.CodeViewRowModel;

import org.eclipse.swt.SWT;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CallStackPage extends AnalysisPageCalculated implements IPageWithModes {
    static final String cacopyright = "Copyright © 2017 CA";

    private static final String sourceClass = CallStackPage.class.getName();
    Logger log = Logger.getLogger(sourceClass);
    /**
     * Holds the level the logger had when the page was built; java.util.logging returns null here
     * when the level is inherited from a parent logger.
     */
    Level baseLevel = log.getLevel();

    private static final String ID_ROOT = "com.ca.mat.pages.callview";
    /**
     * Mode page ids are ID_ROOT with ".csect", ".module" or ".pseudo" appended, and getRootId
     * returns the shared prefix.
     */
    public static final String ID_CSECT = ID_ROOT + ".csect";
    public static final String ID_MODULE = ID_ROOT + ".module";
    public static final String ID_PSEUDO = ID_ROOT + ".pseudo";
    /**
     * This field is static and not final, so setContextHelpId replaces the help id for every
     * CallStackPage instance, not just the one it is called on.
     */
    public static String CONTEXT_HELP_ID = "com.ca.mat.help.codeview";
    static final String AUTONAV_COMMAND_ID =
        "com.ca.mat.commands.analysis.callview.histogram";

    public static final String TTASKID = "ttaskid";
    public static final String SECTION_NAME = "Call Stack Info";

    /**
     * Drives the columns, the page id and the memento key. It starts as the csect constant of
     * CodeViewRowModel, and inside this class only setModeType changes it.
     */
    private String modeType = CodeViewRowModel.TYPE_CSECT;
    private String taskId = null;
    private String transactionId = null;
    private String taskName = null;
    private String stmtNum;
    private String dbrm;

    /**
     * Holds the mode reported by getCurrentMode, kept apart from modeType. changeMode overwrites
     * it on this page while this page's modeType stays, and the new page gets both fields set.
     */
    private String currentMode = CodeViewRowModel.TYPE_CSECT;

    @Override
    protected void setUpViewer(IMATTableViewer viewer) {

        // The three branches add the same eight columns and sort by column 0, Task, with SWT.DOWN.
        // Any modeType other than the three CallStackInfoRowModel constants reaches the
        // RuntimeException, and a null modeType throws NullPointerException at this first equals
        // instead.
        if (modeType.equals(CallStackInfoRowModel.TYPE_CSECT)) {
            viewer.addColumn("Task", 5,
                "Task", IMATTableViewer.FORMAT_TEXT, false, false);
            viewer.addColumn("SEQ", 5, "SEQ", IMATTableViewer.FORMAT_NUMBER, true, false);
            viewer.addColumn("Tran", 5, "Tran", IMATTableViewer.FORMAT_TEXT, false, false);
            viewer.addColumn("Term", 5, "Term", IMATTableViewer.FORMAT_TEXT, false, false);
            viewer.addColumn("Module", 5, "Module",
                IMATTableViewer.FORMAT_TEXT, true, false);
            viewer.addColumn("Count", 3, "Count",
                IMATTableViewer.FORMAT_NUMBER, true, true);
            viewer.addColumn("Elapsed", 3,
                "Elapsed", IMATTableViewer.FORMAT_NUMBER, true, true);
            viewer.addColumn("Elapsed Avg", 3,
                "Elapsed Avg", IMATTableViewer.FORMAT_NUMBER, true, true);
            viewer.setDefaultSortColumn(0);
            viewer.setDefaultSortDirection(SWT.DOWN);
        } else if (modeType.equals(CallStackInfoRowModel.TYPE_MODULE)) {
            viewer.addColumn("Task", 5,
                "Task", IMATTableViewer.FORMAT_TEXT, false, false);
            viewer.addColumn("SEQ", 5, "SEQ", IMATTableViewer.FORMAT_NUMBER, true, false);
            viewer.addColumn("Tran", 5, "Tran", IMATTableViewer.FORMAT_TEXT, false, false);
            viewer.addColumn("Term", 5, "Term", IMATTableViewer.FORMAT_TEXT, false, false);
            viewer.addColumn("Module", 5, "Module",
                IMATTableViewer.FORMAT_TEXT, true, false);
            viewer.addColumn("Count", 3, "Count",
                IMATTableViewer.FORMAT_NUMBER, true, true);
            viewer.addColumn("Elapsed", 3,
                "Elapsed", IMATTableViewer.FORMAT_NUMBER, true, true);
            viewer.addColumn("Elapsed Avg", 3,
                "Elapsed Avg", IMATTableViewer.FORMAT_NUMBER, true, true);
            viewer.setDefaultSortColumn(0);
            viewer.setDefaultSortDirection(SWT.DOWN);
        } else if (modeType.equals(CallStackInfoRowModel.TYPE_PSEUDO)) {
            viewer.addColumn("Task", 5,
                "Task", IMATTableViewer.FORMAT_TEXT, false, false);
            viewer.addColumn("SEQ", 5, "SEQ", IMATTableViewer.FORMAT_NUMBER, true, false);
            viewer.addColumn("Tran", 5, "Tran", IMATTableViewer.FORMAT_TEXT, false, false);
            viewer.addColumn("Term", 5, "Term", IMATTableViewer.FORMAT_TEXT, false, false);
            viewer.addColumn("Module", 5, "Module",
                IMATTableViewer.FORMAT_TEXT, true, false);
            viewer.addColumn("Count", 3, "Count",
                IMATTableViewer.FORMAT_NUMBER, true, true);
            viewer.addColumn("Elapsed", 3,
                "Elapsed", IMATTableViewer.FORMAT_NUMBER, true, true);
            viewer.addColumn("Elapsed Avg", 3,
                "Elapsed Avg", IMATTableViewer.FORMAT_NUMBER, true, true);
            viewer.setDefaultSortColumn(0);
            viewer.setDefaultSortDirection(SWT.DOWN);
        } else {
            throw new RuntimeException("mode for Call Stack is not set");
        }
    } // end setupviewer ------------------------------------------

    @Override
    public String getId() {

        // The equals call is made on the constant, so a null modeType falls through to the
        // MATException rather than raising a NullPointerException.
        if (CodeViewRowModel.TYPE_CSECT.equals(modeType)) {
            return ID_CSECT;
        } else if (CodeViewRowModel.TYPE_MODULE.equals(modeType)) {
            return ID_MODULE;
        } else if (CodeViewRowModel.TYPE_PSEUDO.equals(modeType)) {
            return ID_PSEUDO;
        }

        throw new MATException("Invalid CodeView mode: " + modeType);
    }

    @Override
    public String getContextHelpId() {

        return CONTEXT_HELP_ID;
    }

    @Override
    public void setContextHelpId(String contextHelpId) {

        CONTEXT_HELP_ID = contextHelpId;
    }

    protected String getViewerMementoType() {

        // The result stays null when modeType matches none of the three modes, so callers get null
        // here where getId would throw.
        String VIEWER_MEMENTO_TYPE = null;
        if (modeType.equals(CodeViewRowModel.TYPE_CSECT)) {
            VIEWER_MEMENTO_TYPE = "pages.callview.csect.viewer";
        } else if (modeType.equals(CodeViewRowModel.TYPE_MODULE)) {
            VIEWER_MEMENTO_TYPE = "pages.callview.module.viewer";
        } else if (modeType.equals(CodeViewRowModel.TYPE_PSEUDO)) {
            VIEWER_MEMENTO_TYPE = "pages.callview.pseudo.viewer";
        }

        return VIEWER_MEMENTO_TYPE;
    }

    protected String getAutonavigationCommandId() {

        return AUTONAV_COMMAND_ID;
    }

    public void setModeType(String modeType) {

        this.modeType = modeType;
    }

    public String getModeType() {

        return modeType;
    }

    @Override
    public String getAdditionalTitleText() {

        return "Mode: " + modeType;
    }

    public String getTaskId() {

        return this.taskId;
    }

    public void setTaskId(String taskId) {

        this.taskId = taskId;
        // The id is also set as the "Task Id" filter value, so a page built by changeMode carries
        // it both in the field and in its filters.
        setFilterValue("Task Id", taskId);
    }

    public String getTransactionId() {

        return this.transactionId;
    }

    public void setTransactionId(String transactionId) {

        this.transactionId = transactionId;
        setFilterValue("Transaction", transactionId);
    }

    public String getTaskName() {

        return this.taskName;
    }

    public void setTaskName(String taskName) {

        // The task name is only stored; unlike the other setters, it adds no filter value.
        this.taskName = taskName;
    }

    public void setDB2Id(String dbrm, String stmtNum) {

        this.dbrm = dbrm;
        this.stmtNum = stmtNum;

        // The DBRM and statement number go into the "tdbrm" and "tdbrmnr" filters, while getDBRM
        // and getDBRMNR read them back from the fields, not from the filters.
        setFilterValue("tdbrm", dbrm);
        setFilterValue("tdbrmnr", stmtNum);
    }

    public String getDBRM() {

        return this.dbrm;
    }

    public String getDBRMNR() {

        return this.stmtNum;
    }

    @Override
    public PageWithModesContainer changeMode(String newMode) {

        currentMode = newMode;

        // transfer old filters to new filters
        Map<String, Object[]> activeInternalFilters = getFilterExpressions();
        // The copy is a new map, but each Object[] value is the same array as in this page's
        // filters, so changing an array's contents affects both pages.
        HashMap<String, Object[]> newFilters = new HashMap<String, Object[]>();
        for (Map.Entry<String, Object[]> entry : activeInternalFilters.entrySet()) {
            newFilters.put(entry.getKey(), entry.getValue());
        }

        // The new page shows this page's rows: they were calculated for its transaction or module.
        MATTableModel model = getModel();

        // The new page gets the same DSN and type, then the id fields through their setters, which
        // each write a filter value, before setFilterExpressions receives the copied map.
        CallStackPage result = new CallStackPage();
        result.setDSN(dsn);
        result.setType(type);
        result.setTaskId(this.getTaskId());
        result.setTransactionId(this.getTransactionId());
        result.setDB2Id(this.getDBRM(), this.getDBRMNR());
        result.setTaskId(this.getTaskId());
        result.setModeType(newMode);
        result.setFilterExpressions(newFilters);
        result.setTitleExpressions(getTitleExpressions());
        // currentMode is private and setModeType does not touch it, so it is assigned directly on
        // the new instance.
        result.currentMode = newMode;
        // This page's model object is passed on as is and also handed to the container, so the old
        // page, the new page and the container all refer to one model.
        result.setModel(model);

        return new PageWithModesContainer(result, model);
    }

    @Override
    public String getRootId() {

        return ID_ROOT;
    }

    @Override
    public String getCurrentMode() {

        return currentMode;
    }

}
