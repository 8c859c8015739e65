/*
 * Defines the code view table page, shown in csect, module or pseudo mode as held in modeType. The
 * mode chooses the columns, the page id and the viewer memento key. The task, transaction and DBRM
 * setters store their value and also set it as a filter value. changeMode recomputes rows for the
 * new mode: it filters the "TimeView" model by a copy of the current filters, runs the code view
 * calculation, and converts the result to the new mode when needed. It then returns a new page
 * holding that model in a PageWithModesContainer.
 */
package com.ca.mat.views.pages;

import com.ca.mat.MATException;
import com.ca.mat.common.table.IMATTableViewer;
import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.managers.AnalysisUtils;
import com.ca.mat.managers.Singletons;
import com.ca.mat.rowmodels.CodeViewRowModel;

import org.eclipse.swt.SWT;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CodeViewPage extends AnalysisPageCalculated implements IPageWithModes {
    static final String cacopyright = "Copyright © 2017 CA";

    private static final String sourceClass = CodeViewPage.class.getName();
    Logger log = Logger.getLogger(sourceClass);
    Level baseLevel = log.getLevel();

    private static final String ID_ROOT = "com.ca.mat.pages.codeview";
    /**
     * Mode page ids are "com.ca.mat.pages.codeview" with ".csect", ".module" or ".pseudo"
     * appended, and getRootId returns the prefix.
     */
    public static final String ID_CSECT = ID_ROOT + ".csect";
    public static final String ID_MODULE = ID_ROOT + ".module";
    public static final String ID_PSEUDO = ID_ROOT + ".pseudo";
    /**
     * This is an instance field, so setContextHelpId changes the help id of this page only.
     */
    public String CONTEXT_HELP_ID = "com.ca.mat.help.codeview";
    static final String AUTONAV_COMMAND_ID =
        "com.ca.mat.commands.analysis.codeview.histogram";

    public static final String TTASKID = "ttaskid";
    public static final String SECTION_NAME = "Code View";

    /**
     * Drives the columns, the id and the memento key. Inside this class only setModeType changes
     * it.
     */
    private String modeType = CodeViewRowModel.TYPE_CSECT;
    private String taskId = null;
    private String transactionId = null;
    private String taskName = null;
    private String stmtNum;
    private String dbrm;

    /**
     * Holds the mode reported by getCurrentMode. changeMode sets it on this page without changing
     * this page's modeType or columns.
     */
    private String currentMode = CodeViewRowModel.TYPE_CSECT;

    @Override
    protected void setUpViewer(IMATTableViewer viewer) {

        if (modeType.equals(CodeViewRowModel.TYPE_CSECT)) {
            viewer.addColumn("Module", 5, "Module", IMATTableViewer.FORMAT_TEXT, true, false);
            viewer.addColumn("Csect", 5, "Csect", IMATTableViewer.FORMAT_TEXT, true, false);
            viewer.addColumn("Description", 7, "Description", IMATTableViewer.FORMAT_TEXT, true, true);
            viewer.addColumn("L", 1, "L", IMATTableViewer.FORMAT_TEXT, true, true);
            viewer.addColumn("C", 1, "C", IMATTableViewer.FORMAT_TEXT, true, true);
            viewer.addColumn("X", 1, "X", IMATTableViewer.FORMAT_TEXT, true, true);

            viewer.addColumn("Active %", 4, "Active %", IMATTableViewer.FORMAT_PERCENT, true, true);
            viewer.addColumn("Wait %", 4, "Wait %", IMATTableViewer.FORMAT_PERCENT, true, true);
            viewer.addColumn("Total %", 4, "Total %", IMATTableViewer.FORMAT_PERCENT, true, true);
            viewer.addColumn("Overlap %", 4, "Overlap %", IMATTableViewer.FORMAT_PERCENT, true, true);
            // Column indexes are zero-based, so 8 is "Total %" among the ten csect columns.
            viewer.setDefaultSortColumn(8);
            viewer.setDefaultSortDirection(SWT.DOWN);
        } else if (modeType.equals(CodeViewRowModel.TYPE_MODULE)) {
            // Module and pseudo mode columns pass null as the third argument, where csect mode
            // repeats the column name.
            viewer.addColumn("Group", 5, null, IMATTableViewer.FORMAT_TEXT, true, false);
            viewer.addColumn("Module", 5, null, IMATTableViewer.FORMAT_TEXT, true, false);
            viewer.addColumn("Description", 7, null, IMATTableViewer.FORMAT_TEXT, true, true);
            viewer.addColumn("L", 1, null, IMATTableViewer.FORMAT_TEXT, false, true);
            viewer.addColumn("C", 1, null, IMATTableViewer.FORMAT_TEXT, false, true);
            viewer.addColumn("X", 1, null, IMATTableViewer.FORMAT_TEXT, false, true);

            viewer.addColumn("Active %", 4, null, IMATTableViewer.FORMAT_PERCENT, true, true);
            viewer.addColumn("Wait %", 4, null, IMATTableViewer.FORMAT_PERCENT, true, true);
            viewer.addColumn("Total %", 4, null, IMATTableViewer.FORMAT_PERCENT, true, true);
            viewer.addColumn("Overlap %", 4, null, IMATTableViewer.FORMAT_PERCENT, true, true);
            // Zero-based, so 8 is "Total %" in Module mode.
            viewer.setDefaultSortColumn(8);
            viewer.setDefaultSortDirection(SWT.DOWN);
        } else if (modeType.equals(CodeViewRowModel.TYPE_PSEUDO)) {
            viewer.addColumn("Group", 5, null, IMATTableViewer.FORMAT_TEXT, true, false);
            viewer.addColumn("Description", 7, null, IMATTableViewer.FORMAT_TEXT, true, true);

            viewer.addColumn("Active %", 4, null, IMATTableViewer.FORMAT_PERCENT, true, true);
            viewer.addColumn("Wait %", 4, null, IMATTableViewer.FORMAT_PERCENT, true, true);
            viewer.addColumn("Total %", 4, null, IMATTableViewer.FORMAT_PERCENT, true, true);
            viewer.addColumn("Overlap %", 4, null, IMATTableViewer.FORMAT_PERCENT, true, true);
            // Column indexes are zero-based, so 4 is "Total %" among the six pseudo columns.
            viewer.setDefaultSortColumn(4);
            viewer.setDefaultSortDirection(SWT.DOWN);
        } else {
            // Any modeType other than the three constants ends here, and a null modeType throws
            // NullPointerException at the first equals instead.
            throw new RuntimeException("mode for CodeView is not set");
        }
    }

    @Override
    public String getId() {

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

        // The result stays null when no mode matches, where getId would throw a MATException for
        // the same modeType.
        String VIEWER_MEMENTO_TYPE = null;
        if (modeType.equals(CodeViewRowModel.TYPE_CSECT)) {
            VIEWER_MEMENTO_TYPE = "pages.codeview.csect.viewer";
        } else if (modeType.equals(CodeViewRowModel.TYPE_MODULE)) {
            VIEWER_MEMENTO_TYPE = "pages.codeview.module.viewer";
        } else if (modeType.equals(CodeViewRowModel.TYPE_PSEUDO)) {
            VIEWER_MEMENTO_TYPE = "pages.codeview.pseudo.viewer";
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
        // The task id is written both to the field and to the "Task Id" filter, so it reaches the
        // filter map that changeMode copies.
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

        // The task name is only stored and adds no filter value.
        this.taskName = taskName;
    }

    public void setDB2Id(String dbrm, String stmtNum) {

        this.dbrm = dbrm;
        this.stmtNum = stmtNum;
        // The DBRM and statement number go into the "tdbrm" and "tdbrmnr" filters, while the
        // getters read them from the fields.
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
        // The map is new, but its Object[] values are the same arrays as in this page's filters,
        // so changing an array's contents affects both pages.
        HashMap<String, Object[]> newFilters = new HashMap<String, Object[]>();
        for (Map.Entry<String, Object[]> entry : activeInternalFilters.entrySet()) {
            newFilters.put(entry.getKey(), entry.getValue());
        }

        // Rows are rebuilt from the "TimeView" section for this page's DSN and type instead of
        // reusing this page's model.
        MATTableModel model = Singletons.getAnalysisManager().getModel(this.getDSN(),
            "TimeView", type);

        // calculateCodeView is given the model narrowed by the carried-over filters, not the full
        // section.
        model = model.filterBy(newFilters);

        model = AnalysisUtils.calculateCodeView(model, this.getDSN(), type);

        // The comparison is by reference. The model goes through changeCodeViewMode unless newMode
        // is the TYPE_CSECT constant object itself, in which case the calculated model is kept.
        if (newMode != CodeViewRowModel.TYPE_CSECT) {
            model = AnalysisUtils.changeCodeViewMode(model, newMode, dsn);
        }

        // The new page copies the DSN, type, ids and filters but not the title expressions.
        // setFilterExpressions is called after the id setters, which also write filter values.
        CodeViewPage result = new CodeViewPage();
        result.setDSN(dsn);
        result.setType(type);
        result.setTaskId(this.getTaskId());
        result.setTransactionId(this.getTransactionId());
        result.setDB2Id(this.getDBRM(), this.getDBRMNR());
        result.setTaskId(this.getTaskId());
        result.setModeType(newMode);
        result.setFilterExpressions(newFilters);
        // currentMode is private and setModeType leaves it alone, so it is set directly on the new
        // page.
        result.currentMode = newMode;
        // The recomputed model is given to the new page and to the container, while this page
        // keeps its old model.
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
