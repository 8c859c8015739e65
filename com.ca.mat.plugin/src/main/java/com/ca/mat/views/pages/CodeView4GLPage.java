/*
 * Shows 4GL code view rows for one language, "NAT" or "IDEAL", held in language. The language
 * chooses the columns, the help id and the memento key. It also picks the XLANG value, "NATURAL"
 * or "IDEAL", used to filter the section model taken from the analysis manager. Both setType and
 * setUpViewer fetch and filter that model again, so the rows shown reflect the dsn and language
 * held at the later of those two calls.
 */
package com.ca.mat.views.pages;

import com.ca.mat.common.table.IMATTableViewer;
import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.managers.Singletons;
import com.ca.mat.rowmodels.CodeView4GLRowModel;

import org.eclipse.swt.SWT;

public class CodeView4GLPage extends AnalysisPageBasic {

    static final String cacopyright = "Copyright © 2017 CA";

    public static final String ID = "com.ca.mat.pages.codeview4gl";
    public static final String CONTEXT_HELP_ID_IDEAL = "com.ca.mat.help.ideal";
    public static final String CONTEXT_HELP_ID_NATURAL = "com.ca.mat.help.natural";

    public static final String VIEWER_MEMENTO_TYPE_IDEAL =
        "pages.codeview4gl.viewer_ideal";
    public static final String VIEWER_MEMENTO_TYPE_NATURAL =
        "pages.codeview4gl.viewer_natural";

    private static final String AUTONAV_COMMAND_ID =
        "com.ca.mat.commands.analysis.codeview4gl.histogram";
    public static final String SECTION_NAME = "CodeView Mode-4GL";
    public static final String TTASKID = "ttaskid";
    /**
     * The language code is compared against "NAT" and "IDEAL". Any other value gets no columns, a
     * null help id and a null memento key.
     */
    private String language;

    @Override
    protected void setUpViewer(IMATTableViewer viewer) {

        // The check comes first, so a missing language fails here with a clear message instead of
        // at language.equals below.
        if (language == null) {
            throw new IllegalStateException("Language not set for CodeView4GL page");
        }

        if (language.equals("NAT")) {

            viewer.addColumn("Language", 5,
                "Language", IMATTableViewer.FORMAT_TEXT, true, false);
            viewer.addColumn("Library", 5,
                "Library", IMATTableViewer.FORMAT_TEXT, true, false);
            viewer.addColumn("Routine", 5,
                "Routine", IMATTableViewer.FORMAT_TEXT, true, false);
            viewer.addColumn("Active %", 4,
                "Active%", IMATTableViewer.FORMAT_PERCENT, true, true);
            viewer.addColumn("Wait %", 4,
                "Wait%", IMATTableViewer.FORMAT_PERCENT, true, true);
            viewer.addColumn("Total %", 4,
                "Total%", IMATTableViewer.FORMAT_PERCENT, true, true);
            viewer.addColumn("Routine Description", 7,
                " Routine Description", IMATTableViewer.FORMAT_TEXT, true, true);
            // Column indexes are zero-based, so 5 is "Total %" among the seven NAT columns.
            viewer.setDefaultSortColumn(5);
            viewer.setDefaultSortDirection(SWT.UP);
        }
        if (language.equals("IDEAL")) {

            viewer.addColumn("Language", 5,
                "Language", IMATTableViewer.FORMAT_TEXT, true, false);
            viewer.addColumn("System", 5,
                "Library", IMATTableViewer.FORMAT_TEXT, true, false);
            viewer.addColumn("Program", 5,
                "Routine", IMATTableViewer.FORMAT_TEXT, true, false);
            viewer.addColumn("Obj pgm version", 5,
                "Object Program Version", IMATTableViewer.FORMAT_TEXT, true, true);
            viewer.addColumn("Src pgm version", 5,
                "Source Program Version", IMATTableViewer.FORMAT_TEXT, true, true);
            viewer.addColumn("Actv%", 4,
                "Actv%", IMATTableViewer.FORMAT_PERCENT, true, true);
            viewer.addColumn("Wait%", 4,
                "Wait%", IMATTableViewer.FORMAT_PERCENT, true, true);
            viewer.addColumn("Totl%", 4,
                "Totl%", IMATTableViewer.FORMAT_PERCENT, true, true);
            viewer.addColumn("Routine Description", 7,
                " Routine Description", IMATTableViewer.FORMAT_TEXT, true, true);
            // Column indexes are zero-based, so 7 is "Totl%" among the nine IDEAL columns.
            viewer.setDefaultSortColumn(7);
            viewer.setDefaultSortDirection(SWT.UP);
        }

        // The model is fetched again here rather than kept from setType, so a language set after
        // setType still decides which rows are shown.
        MATTableModel model = Singletons.getAnalysisManager().getModel(this.dsn, CodeView4GLPage.SECTION_NAME, type);
        // A language other than "NAT" or "IDEAL" leaves langString empty, and the model is then
        // filtered on that empty XLANG value.
        String langString = "";
        if ("NAT".equals(language)) {
            langString = "NATURAL";
        }
        if ("IDEAL".equals(language)) {
            langString = "IDEAL";
        }

        model = model.filterBy(CodeView4GLRowModel.XLANG, langString);

        this.setModel(model);
    } //end of setupViewer-------------------------------------------------

    public void setLanguage(String language) {

        this.language = language;

    }

    @Override
    public void setType(int type) {

        // The base type is set first. The model is then looked up with whatever this.dsn holds at
        // this point and with the new type.
        super.setType(type);

        MATTableModel model = Singletons.getAnalysisManager().getModel(this.dsn, CodeView4GLPage.SECTION_NAME, type);
        String langString = "";
        if ("NAT".equals(language)) {
            langString = "NATURAL";
        }
        if ("IDEAL".equals(language)) {
            langString = "IDEAL";
        }
        // A null model from the manager is passed to setModel without filtering.
        if (model != null) {

            model = model.filterBy(CodeView4GLRowModel.XLANG, langString);
        }

        this.setModel(model);
    }

    @Override
    public String getId() {

        return ID;
    }

    @Override
    public String getContextHelpId() {

        // The equals call is made on the constant, so a null language returns null here rather
        // than throwing.
        if ("NAT".equals(language)) {
            return CONTEXT_HELP_ID_NATURAL;
        }
        if ("IDEAL".equals(language)) {
            return CONTEXT_HELP_ID_IDEAL;
        }
        return null;
    }

    @Override
    protected String getViewerMementoType() {

        if ("NAT".equals(language)) {
            return VIEWER_MEMENTO_TYPE_NATURAL;
        }
        if ("IDEAL".equals(language)) {
            return VIEWER_MEMENTO_TYPE_IDEAL;
        }

        return null;
    }

    @Override
    protected String getAutonavigationCommandId() {

        return AUTONAV_COMMAND_ID;
    }

}
