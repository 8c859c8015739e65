/*
 * Builds the dialog that creates or edits one monitor profile, validates the form on OK and sends
 * the values to the server as a parameter map. createDialogArea builds every control from
 * profileRow in five groups, placing each widget with helpers that anchor it beside one control
 * and below another, and adds one toggle button per group so only one group shows at a time.
 * okPressed first fills six blank fields from the default profile, then runs the check methods,
 * which record failures in the shared valid flag and errorMessages list. Accepted values go
 * through appendArg overloads that store server keys in the map and set changed when a value
 * differs from the row. If any check failed the errors are shown and the dialog stays open;
 * otherwise a changed profile goes to editProfile or defineProfile according to editMode, and the
 * dialog closes.
 */
package com.ca.mat.dialogs;

import com.ca.mat.Activator;
import com.ca.mat.MATException;
import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;
import com.ca.mat.connect.MATServer;
import com.ca.mat.connect.ServerCallback;
import com.ca.mat.handlers.RefreshHandler;
import com.ca.mat.managers.Singletons;
import com.ca.mat.rowmodels.MonitorProfileRowModel;
import com.ca.mat.rowmodels.tuntables.ScheduleRowModel;
import com.ca.mat.utils.TextUtil;
import com.ca.mat.utils.VerifyDSN;
import com.ca.mat.xml.XMLRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.Bundle;

/**
 * Dialog box for defining a new monitor profile or editing an existing one.
 * The updated profile data is sent to the server.
 */
public class DefineMonitorDialog extends TestingToolsDialog
{
    /**
     * Full-string match. The first character is A-Z, $, # or @, and later characters are 0-9, A-Z,
     * $, # or @. The pattern has no length cap; the 8-character limit comes from setTextLimit on the
     * fields.
     */
    private static final Pattern memberPattern = Pattern.compile("^[A-Z$#@][0-9A-Z$#@]*"); //$NON-NLS-1$

    /**
     * Full-string match of one or more characters from 0-9, A-Z and # @ * % $ ?, so wildcard
     * characters are accepted in job, step, program and task names; checkJobStepName uppercases
     * the text before matching, and length is capped only by each field's text limit.
     */
    private static final Pattern jobPattern = Pattern.compile("^[0-9A-Z#@*%$?]+"); //$NON-NLS-1$

    /**
     * Accepts a positive count with optional leading zeros and an S or M suffix: "30S" and "005M"
     * match, while "0S", "30" and "30s" do not, though checkDuration uppercases first and retries
     * with an S appended.
     */
    private static final Pattern durationPattern = Pattern.compile("^[0]*[1-9][0-9]*[SM]$"); //$NON-NLS-1$

    /**
     * Schedule value meaning the profile uses a custom schedule; fillSchedCombo shows it as the
     * only, disabled item and checkSchedule accepts it without the member-name rule.
     */
    private static final String CUSTOM_SCHEDULE_NAME = "**YES**"; //$NON-NLS-1$

    /**
     * Help context IDs; createToggleButton stores the one belonging to the shown group in
     * CONTEXT_HELP_ID and attaches it to that group.
     */
    private final static String CONTEXT_HELP_ID_GENERAL = "com.ca.mat.help.monitordefinitiondialoggeneral"; //$NON-NLS-1$

    private final static String CONTEXT_HELP_ID_ADDITIONAL = "com.ca.mat.help.monitordefinitiondialogadditional"; //$NON-NLS-1$

    private final static String CONTEXT_HELP_ID_CICSIMS = "com.ca.mat.help.monitordefinitiondialogcicsims"; //$NON-NLS-1$

    private final static String CONTEXT_HELP_ID_DB2 = "com.ca.mat.help.monitordefinitiondialogdb2"; //$NON-NLS-1$

    private final static String CONTEXT_HELP_ID_WAS = "com.ca.mat.help.monitordefinitiondialogwas"; //$NON-NLS-1$

    /**
     * Parent handed to createDialogArea; every layout helper passes it to TextUtil.calculateWidth
     * to turn its width argument into a layout width.
     */
    private Composite parentComposite;

    /**
     * Single-column grid that holds the toggle button bar and all five groups; showGroup and
     * hideGroup re-layout it after changing a group's visibility.
     */
    private Composite composite;

    /**
     * Seven-column bar that receives the toggle buttons and, when no help fragment is present, the
     * help toolbar.
     */
    private Composite detailsButtonBar;

    /**
     * Groups in the order their toggle buttons were created; parallel to groupButtons, and every
     * group is hidden before the chosen one is shown.
     */
    private List<Composite> groups = new ArrayList<Composite>();

    private List<Button> groupButtons = new ArrayList<Button>();

    private String title;

    private Text profileField;

    private Text descField;

    private Text jobnameField;

    private Text stepnameField;

    private Text pstepnameField;

    private Text programField;

    private Text monDSField;

    private Text targsysField1;

    private Text targsysField2;

    private Text targsysField3;

    private Text targsysField4;

    private Text monitorDurationField;

    private Text observationsField;

    private Text loadlibDDNField;

    private Text executionsField;

    private Text repetitionsField;

    private Text delayField;

    private Text gl4ExitField1;

    private Text gl4ExitField2;

    private Text dbExitField;

    private Text inclTaskField1;

    private Text inclTaskField2;

    private Text inclTaskField3;

    private Text inclTaskField4;

    private Text exclTaskField1;

    private Text exclTaskField2;

    private Text exclTaskField3;

    private Text exclTaskField4;

    private Text cicsTranCode1;

    private Text cicsTranCode2;

    private Text cicsTranCode3;

    private Text cicsTranCode4;

    private Text cicsTerminalId1;

    private Text cicsTerminalId2;

    private Text cicsTerminalId3;

    private Text cicsTerminalId4;

    private Text cicsUserId1;

    private Text cicsUserId2;

    private Text cicsUserId3;

    private Text cicsUserId4;

    private Text urlFilterField1;

    private Text urlFilterField2;

    private Text urlFilterField3;

    private Text urlFilterField4;

    private Text classFilterField1;

    private Text classFilterField2;

    private Text classFilterField3;

    private Text reportField;

    /**
     * Schedule selector; read-only, filled by fillSchedCombo and checked by checkSchedule.
     */
    Combo schedCombo;

    private Button multiStepField;

    private Button db2ExplainField;

    private Button db2SQLfromCatalogField;

    private Button db2HvlocField;

    private Button db2HvcorField;

    private Button db2HviidField;

    private Button db2HvthdField;

    private Button batchRepField;

    private Button pmaRepField;

    private Button noRepField;

    private Button stepMonField;

    private Button wasExpertField;

    /**
     * Row whose values seed every control and serve as the originals that appendArg compares
     * against to decide whether anything changed.
     */
    private MonitorProfileRowModel profileRow;

    /**
     * True when editing an existing profile: the profile name field is locked and okPressed calls
     * editProfile instead of defineProfile.
     */
    private boolean editMode;

    /**
     * Reset to true at the start of okPressed and set false by any failing check; when false the
     * dialog shows errorMessages and stays open.
     */
    private boolean valid;

    /**
     * Reset to false at the start of okPressed and set only by the appendArg overloads; the server
     * is called only when it is true.
     */
    private boolean changed;

    /**
     * Messages from failing checks in the order the checks run in okPressed; cleared on each OK
     * press.
     */
    private List<String> errorMessages;

    Control debug;

    /**
     * Constructor for new profile
     * 
     * @param parent
     */
    public DefineMonitorDialog(Shell parent)
    {
        // Delegates to the editing constructor with a default profile built for the parent's
        // display, then overrides the title and editMode that constructor set.
        this(parent, MonitorProfileRowModel.getDefaultProfile(parent.getDisplay()));
        title = "New Monitor Definition"; //$NON-NLS-1$
        editMode = false;
    }

    /**
     * Constructor for editing existing profile
     * 
     * @param parent
     * @param row
     */
    public DefineMonitorDialog(Shell parent, MonitorProfileRowModel row)
    {
        // Used directly when editing; the new-profile constructor also passes through here before
        // resetting title and editMode.
        super(parent);

        // The dialog opens on the main group, so its help context is the starting one.
        CONTEXT_HELP_ID = CONTEXT_HELP_ID_GENERAL;
        editMode = false;
        errorMessages = new ArrayList<String>();
        profileRow = row;
        title = "Edit Monitor Definition"; //$NON-NLS-1$
        editMode = true;
        createHelpBar = false;
    }

    @Override
    protected Control createDialogArea(final Composite parent)
    {
        // Kept before anything else is built, since every layout helper reads parentComposite for
        // width calculations.
        parentComposite = parent;
        Composite superComposite = (Composite) super.createDialogArea(parent);
        superComposite.setLayout(new GridLayout(1, false));

        // Holds the button bar and the groups; createGroup and showGroup rely on its single-column
        // GridLayout, whose exclude flag lets hidden groups take no space.
        composite = new Composite(superComposite, SWT.SINGLE);
        composite.setLayout(new GridLayout(1, false));
        GridData gData = new GridData(SWT.FILL, SWT.NONE, true, false);
        composite.setLayoutData(gData);

        // Registers the starting help context on the parent; createToggleButton later changes
        // CONTEXT_HELP_ID as groups are switched.
        PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, CONTEXT_HELP_ID);

        // Created before any group so the toggle buttons appear above the groups in the
        // single-column grid.
        detailsButtonBar = new Composite(composite, SWT.SINGLE);
        detailsButtonBar.setLayout(new GridLayout(7, false));
        gData = new GridData(SWT.FILL, SWT.NONE, true, false);
        detailsButtonBar.setLayoutData(gData);

        // Primary group
        Composite primaryGroup = createGroup(true);

        Label jobnameLabel;
        Label reportLabel;
        Label descLabel;
        Label monDSLabel;
        Label stepnameLabel;
        Label pstepLabel;
        Label progLabel;
        Label targsysLabel;
        Label monDurLabel;
        Label observLabel;
        Label llDDNLabel;

        // Main group
        // Row 1 - Parameters for overall monitoring session

        Label title1 = createSeparator(primaryGroup, "Specify parameters for monitoring session:  ", primaryGroup, //$NON-NLS-1$
                primaryGroup);

        // Row 1a - Profile label and field
        Label profileLabel = createLabel(primaryGroup, "Profile", primaryGroup, title1, 16); //$NON-NLS-1$

        // Profile names are capped at 8 characters, the length the member-name rule in
        // checkMemberName describes.
        profileField = createField(primaryGroup, profileRow.getProfileName(), profileLabel, null, 12, 8);
        // In edit mode the profile name is the key passed to editProfile, so it is made read-only
        // and greyed.
        if (editMode)
        {
            profileField.setEditable(false);
            profileField.setBackground(getShell().getDisplay().getSystemColor(SWT.COLOR_GRAY));
        }

        // Row 1b - Report Dataset Name Prefix label and field
        reportLabel = createLabel(primaryGroup, "Report Dataset Prefix", primaryGroup, profileLabel, 16); //$NON-NLS-1$

        reportField = createField(primaryGroup, profileRow.getReportPrefix(), reportLabel, null, 26, 26);
        // The three report buttons are SWT radio siblings in the same group, so selecting one
        // clears the others; each reads Y, N, YES or NO from its row value.
        batchRepField = createRadioButton(primaryGroup, "Batch Report", profileRow.getBatch(), //$NON-NLS-1$
                reportField, null, 12);
        // Batch reports take no dataset prefix, so the prefix field is disabled and emptied.
        batchRepField.addSelectionListener(new SelectionListener()
        {
            public void widgetSelected(SelectionEvent arg0)
            {
                reportField.setEnabled(false);
                reportField.setText(""); //$NON-NLS-1$
            }

            public void widgetDefaultSelected(SelectionEvent arg0)
            {
            }
        });

        // Only a PMA report uses the prefix, and okPressed checks and sends REPDSN only while this
        // button is selected.
        pmaRepField = createRadioButton(primaryGroup, "PMA Report", profileRow.getPma(), //$NON-NLS-1$
                batchRepField, null, 12);
        pmaRepField.addSelectionListener(new SelectionListener()
        {
            public void widgetSelected(SelectionEvent arg0)
            {
                reportField.setEnabled(true);
            }

            public void widgetDefaultSelected(SelectionEvent arg0)
            {
            }
        });

        // No report needs no prefix, so the field is disabled and emptied as for batch.
        noRepField = createRadioButton(primaryGroup, "No Report", profileRow.getNoReport(), //$NON-NLS-1$
                pmaRepField, null, 12);
        noRepField.addSelectionListener(new SelectionListener()
        {
            public void widgetSelected(SelectionEvent arg0)
            {
                reportField.setEnabled(false);
                reportField.setText(""); //$NON-NLS-1$
            }

            public void widgetDefaultSelected(SelectionEvent arg0)
            {
            }
        });

        // Sets the starting enabled state, because the listeners run only on user selection and
        // would otherwise leave the field enabled for a batch or no-report profile.
        reportField.setEnabled(pmaRepField.getSelection());

        // Row 1c - Description label and field
        descLabel = createLabel(primaryGroup, "Description", primaryGroup, reportLabel, 16); //$NON-NLS-1$

        descField = createField(primaryGroup, profileRow.getDescription(), descLabel, null, 50, 24);

        // Row 1d - Monitor Dataset name label and field
        monDSLabel = createLabel(primaryGroup, "Monitor Dataset", primaryGroup, descLabel, 16); //$NON-NLS-1$

        monDSField = createField(primaryGroup, profileRow.getDsn(), monDSLabel, null, 50, 46);

        // Row 2 - Parameters for target job
        Label title2 = createSeparator(primaryGroup, "Specify target name & system:", primaryGroup, monDSLabel); //$NON-NLS-1$

        // Row 2a - Target Job Name label and field
        jobnameLabel = createLabel(primaryGroup, "Job Name", primaryGroup, title2, 16); //$NON-NLS-1$

        // Job, step, proc step and program names are limited to 8 characters; checkJobStepName
        // checks their characters on OK.
        jobnameField = createField(primaryGroup, profileRow.getJobName(), jobnameLabel, null, 12, 8);

        // Row 2b - Step Name label and field
        stepnameLabel = createLabel(primaryGroup, "Step Name", jobnameField, null, 12); //$NON-NLS-1$

        stepnameField = createField(primaryGroup, profileRow.getStep(), stepnameLabel, null, 12, 8);

        multiStepField = createCheckbox(primaryGroup, "Multi-Step", profileRow.getMultiStep(), //$NON-NLS-1$
                stepnameField, null, 25);

        // Row 2c - Procstep Name label and field
        pstepLabel = createLabel(primaryGroup, "Proc Step", primaryGroup, jobnameLabel, 16); //$NON-NLS-1$

        pstepnameField = createField(primaryGroup, profileRow.getProcStep(), pstepLabel, null, 12, 8);

        // Row 2d - program Name label and field
        progLabel = createLabel(primaryGroup, "Program", pstepnameField, null, 12); //$NON-NLS-1$

        programField = createField(primaryGroup, profileRow.getProgram(), progLabel, null, 12, 8);

        // Row 2e - target systems label and fields
        targsysLabel = createLabel(primaryGroup, "Systems", primaryGroup, progLabel, 16); //$NON-NLS-1$

        // The four system fields are chained left to right, each anchored beside the previous one
        // on the same row.
        targsysField1 = createField(primaryGroup, profileRow.getTargsys1(), targsysLabel, null, 12, 8);

        targsysField2 = createField(primaryGroup, profileRow.getTargsys2(), targsysField1, null, 12, 8);

        targsysField3 = createField(primaryGroup, profileRow.getTargsys3(), targsysField2, null, 12, 8);

        targsysField4 = createField(primaryGroup, profileRow.getTargsys4(), targsysField3, null, 12, 8);

        // Row 3 - Parameters for monitor duration
        Label title3 = createSeparator(primaryGroup, "Specify parameters for target job name:", primaryGroup, targsysLabel); //$NON-NLS-1$

        // Row 3a - Monitor duration label, field, & step monitor checkbox
        monDurLabel = createLabel(primaryGroup, "Monitor Duration", primaryGroup, title3, 16); //$NON-NLS-1$

        // Limited to 6 characters; checkDuration requires a positive count with an S or M suffix,
        // adding S when the suffix is missing.
        monitorDurationField = createField(primaryGroup, profileRow.getElapsed(), monDurLabel, null, 10, 6);
        stepMonField = createCheckbox(primaryGroup, "Monitor Entire Step", profileRow.getStepMon(), //$NON-NLS-1$
                monitorDurationField, null, 25);

        // Row 3b - Observations requested label and field
        observLabel = createLabel(primaryGroup, "Observations Requested", primaryGroup, monDurLabel, 16); //$NON-NLS-1$

        observationsField = createField(primaryGroup, profileRow.getObservations(), observLabel, null, 10, 6);

        // Row 3c - DDN for load modules label and field
        llDDNLabel = createLabel(primaryGroup, "DDN for load modules", primaryGroup, observLabel, 16); //$NON-NLS-1$

        loadlibDDNField = createField(primaryGroup, profileRow.getLoadlibDDN(), llDDNLabel, null, 10, 8);

        // Additional group

        Composite additionalGroup = createGroup(false);

        Label includeLabel;
        Label excludeLabel;
        Label pmaLabel;
        Label delayLabel;
        Label repetitionsLabel;
        Label executionsLabel;
        Label gl4ExitLabel;
        Label dbExitLabel;
        Label pmaTitle;
        Label scheduleLabel;

        // Additional group
        // Row 1 - Schedule selection
        scheduleLabel = createLabel(additionalGroup, "Schedule", additionalGroup, additionalGroup, 16); //$NON-NLS-1$

        // Created with the row's schedule, then replaced by fillSchedCombo, which sets the items
        // and selection.
        schedCombo = createCombo(additionalGroup, profileRow.getSchedule(), scheduleLabel, null, 12, 8);
        fillSchedCombo(schedCombo, profileRow.getSchedule());

        // Row 1 - Additional monitoring criteria
        Label title5 = createSeparator(additionalGroup, "Additional monitoring criteria:", additionalGroup, scheduleLabel); //$NON-NLS-1$

        // Row 1a - "Max # monitors per job step" label and number field
        executionsLabel = createLabel(additionalGroup, "Max. number of monitors per jobstep execution", additionalGroup, title5, 55); //$NON-NLS-1$

        // Limited to 4 characters, matching the 9999 maximum that okPressed checks.
        executionsField = createField(additionalGroup, profileRow.getNumberOfMonitors(), executionsLabel, null, 12, 4);

        // Row 1b - "Monitor repetitions" label and field
        repetitionsLabel = createLabel(additionalGroup, "Monitor this job the next x times it runs", additionalGroup, executionsLabel, 55); //$NON-NLS-1$

        repetitionsField = createField(additionalGroup, profileRow.getNumberOfJobRuns(), repetitionsLabel, null, 12, 4);

        // Row 1c - "Delay" label and field
        delayLabel = createLabel(additionalGroup, "Delay of monitor after step start (seconds)", additionalGroup, repetitionsLabel, 55); //$NON-NLS-1$

        delayField = createField(additionalGroup, profileRow.getStartDelay(), delayLabel, null, 12, 4);

        // Row 1d - "Call user exit program" label and field
        gl4ExitLabel = createLabel(additionalGroup, "Call user written 4GL exit programs for this monitor", additionalGroup, delayLabel, 55); //$NON-NLS-1$

        gl4ExitField1 = createField(additionalGroup, profileRow.get4GLExit(), gl4ExitLabel, null, 12, 8);
        gl4ExitField2 = createField(additionalGroup, profileRow.getIdealExit(), gl4ExitField1, null, 12, 8);

        // Row 1e - "Call user date base exit program" label and field
        dbExitLabel = createLabel(additionalGroup, "Call user written Data Base exit program for this monitor", additionalGroup, gl4ExitLabel, 55); //$NON-NLS-1$

        dbExitField = createField(additionalGroup, profileRow.getDbExit(), dbExitLabel, null, 12, 8);

        // Row 1f - PMA analysis title and "Report Dataset prefix" label
        pmaTitle = createSeparator(additionalGroup, "PMA Analysis:", additionalGroup, dbExitLabel); //$NON-NLS-1$
        pmaLabel = createLabel(additionalGroup, "Report Dataset prefix", additionalGroup, pmaTitle, 55); //$NON-NLS-1$

        // Row 2 - Task inclusions & exclusions
        Label title6 = createSeparator(additionalGroup, "Task Inclusions/Exclusions:", additionalGroup, pmaLabel); //$NON-NLS-1$

        // Row 2a - Task inclusions - label & fields
        includeLabel = createLabel(additionalGroup, "Include Tasks", additionalGroup, title6, 16); //$NON-NLS-1$

        inclTaskField1 = createField(additionalGroup, profileRow.getIncludeTask1(), includeLabel, null, 12, 8);
        inclTaskField2 = createField(additionalGroup, profileRow.getIncludeTask2(), inclTaskField1, null, 12, 8);
        inclTaskField3 = createField(additionalGroup, profileRow.getIncludeTask3(), inclTaskField2, null, 12, 8);
        inclTaskField4 = createField(additionalGroup, profileRow.getIncludeTask4(), inclTaskField3, null, 12, 8);

        // Row 2b - Task exclusions - label & fields
        excludeLabel = createLabel(additionalGroup, "Exclude Tasks", additionalGroup, includeLabel, 16); //$NON-NLS-1$

        exclTaskField1 = createField(additionalGroup, profileRow.getExcludeTask1(), excludeLabel, null, 12, 8);
        exclTaskField2 = createField(additionalGroup, profileRow.getExcludeTask2(), exclTaskField1, null, 12, 8);
        exclTaskField3 = createField(additionalGroup, profileRow.getExcludeTask3(), exclTaskField2, null, 12, 8);
        exclTaskField4 = createField(additionalGroup, profileRow.getExcludeTask4(), exclTaskField3, null, 12, 8);

        // CICS group
        Composite cicsGroup = createGroup(false);

        Label trancodeLabel;
        Label terminalLabel;
        Label useridLabel;

        // CICS/IMS group
        // Row 1 - transaction codes
        trancodeLabel = createLabel(cicsGroup, "Transaction codes", cicsGroup, title6, 16); //$NON-NLS-1$

        cicsTranCode1 = createField(cicsGroup, profileRow.getTranCode1(), trancodeLabel, null, 12, 8);
        cicsTranCode2 = createField(cicsGroup, profileRow.getTranCode2(), cicsTranCode1, null, 12, 8);
        cicsTranCode3 = createField(cicsGroup, profileRow.getTranCode3(), cicsTranCode2, null, 12, 8);
        cicsTranCode4 = createField(cicsGroup, profileRow.getTranCode4(), cicsTranCode3, null, 12, 8);

        // Row 2 - terminal IDs
        terminalLabel = createLabel(cicsGroup, "Terminal IDs", cicsGroup, trancodeLabel, 16); //$NON-NLS-1$

        cicsTerminalId1 = createField(cicsGroup, profileRow.getTerminalId1(), terminalLabel, null, 12, 8);
        cicsTerminalId2 = createField(cicsGroup, profileRow.getTerminalId2(), cicsTerminalId1, null, 12, 8);
        cicsTerminalId3 = createField(cicsGroup, profileRow.getTerminalId3(), cicsTerminalId2, null, 12, 8);
        cicsTerminalId4 = createField(cicsGroup, profileRow.getTerminalId4(), cicsTerminalId3, null, 12, 8);

        // Row 3 - user IDs
        useridLabel = createLabel(cicsGroup, "User IDs", cicsGroup, terminalLabel, 16); //$NON-NLS-1$

        cicsUserId1 = createField(cicsGroup, profileRow.getUserId1(), useridLabel, null, 12, 8);
        cicsUserId2 = createField(cicsGroup, profileRow.getUserId2(), cicsUserId1, null, 12, 8);
        cicsUserId3 = createField(cicsGroup, profileRow.getUserId3(), cicsUserId2, null, 12, 8);
        cicsUserId4 = createField(cicsGroup, profileRow.getUserId4(), cicsUserId3, null, 12, 8);

        // DB2 group
        Composite db2Group = createGroup(false);

        // DB2 group
        // Row 1
        db2ExplainField = createCheckbox(db2Group, "Explain SQL", profileRow.getExplainSQL(), db2Group, //$NON-NLS-1$
                db2Group, 35);

        db2SQLfromCatalogField = createCheckbox(db2Group, "Get SQL from Catalog", //$NON-NLS-1$
                profileRow.getUseDB2Catalog(), db2ExplainField, null, 35);

        // Row 2
        db2HvlocField = createCheckbox(db2Group, "DB2 Requestor Location", profileRow.getRequestorLocation(), //$NON-NLS-1$
                db2Group, db2ExplainField, 35);

        db2HvcorField = createCheckbox(db2Group, "DB2 Correlation ID", profileRow.getCorrelationId(), //$NON-NLS-1$
                db2HvlocField, null, 35);

        // Row 3
        db2HviidField = createCheckbox(db2Group, "DB2 Operator ID", profileRow.getOperatorId(), db2Group, //$NON-NLS-1$
                db2HvlocField, 35);

        db2HvthdField = createCheckbox(db2Group, "DB2 Thread Address", profileRow.getThreadAddress(), //$NON-NLS-1$
                db2HviidField, null, 35);

        // WAS group
        Composite wasGroup = createGroup(false);

        // WAS group
        // Row 1
        wasExpertField = createCheckbox(wasGroup, "Expert Mode", profileRow.getWasExpertMode(), wasGroup, //$NON-NLS-1$
                wasGroup, 25);

        // Row 2 - URL filters
        Label title7 = createSeparator(wasGroup, "Specify Application URL Filters:", wasGroup, wasExpertField); //$NON-NLS-1$

        // URL and class filter fields sit one per row under the heading, anchored below the
        // previous field, and are sent without uppercasing.
        urlFilterField1 = createField(wasGroup, profileRow.getURLFilter1(), wasGroup, title7, 70, 64);
        urlFilterField2 = createField(wasGroup, profileRow.getURLFilter2(), wasGroup, urlFilterField1, 70, 64);
        urlFilterField3 = createField(wasGroup, profileRow.getURLFilter3(), wasGroup, urlFilterField2, 70, 64);
        urlFilterField4 = createField(wasGroup, profileRow.getURLFilter4(), wasGroup, urlFilterField3, 70, 64);

        // Row 3 - Class filters
        Label title8 = createSeparator(wasGroup, "Specify System Class Filters: ", wasGroup, urlFilterField4); //$NON-NLS-1$

        classFilterField1 = createField(wasGroup, profileRow.getSystemFilter1(), wasGroup, title8, 70, 64);
        classFilterField2 = createField(wasGroup, profileRow.getSystemFilter2(), wasGroup, classFilterField1, 70, 64);
        classFilterField3 = createField(wasGroup, profileRow.getSystemFilter3(), wasGroup, classFilterField2, 70, 64);

        // Each toggle registers its group at the same index in groups and groupButtons; the main
        // group starts visible, so its button starts pressed.
        Button mainButton = createToggleButton("Main", //$NON-NLS-1$
                primaryGroup, CONTEXT_HELP_ID_GENERAL);
        mainButton.setSelection(true);

        createToggleButton("Additional", additionalGroup, CONTEXT_HELP_ID_ADDITIONAL); //$NON-NLS-1$

        createToggleButton("CICS/IMS", cicsGroup, CONTEXT_HELP_ID_CICSIMS); //$NON-NLS-1$

        createToggleButton("DB2", db2Group, CONTEXT_HELP_ID_DB2); //$NON-NLS-1$

        createToggleButton("Java", wasGroup, CONTEXT_HELP_ID_WAS); //$NON-NLS-1$

        // Help wiring runs only when a help context ID is set; with one, help is offered either
        // through the dialog help control or through a toolbar added to the button bar.
        if (!CONTEXT_HELP_ID.isEmpty())
        {
            if (Activator.plugin.hasEclipseFragment())
            {
                setHelpAvailable(true);
            }
            else
            {
                createHelpToolbar(detailsButtonBar);
            }

            PlatformUI.getWorkbench().getHelpSystem().setHelp(superComposite, CONTEXT_HELP_ID);
        }
        else
        {
            setHelpAvailable(false);
        }

        // Lays out once after all groups are built so the visible group gets its size before the
        // dialog opens.
        superComposite.layout();

        return superComposite;
    }

    /**
     * Populate the schedule combo box with schedule names.
     * 
     * @param schedCombo
     * @param initialValue
     */
    private void fillSchedCombo(Combo schedCombo, String initialValue)
    {
        // A custom schedule cannot be chosen from the list, so the combo holds only the marker and
        // is disabled, and the schedule table is not read.
        if (initialValue != null && initialValue.equals(CUSTOM_SCHEDULE_NAME))
        {
            // This is a custom schedule. Put the custom schedule name in the
            // combo box field. This field is not editable.
            schedCombo.setItems(new String[] { CUSTOM_SCHEDULE_NAME });
            schedCombo.select(0);
            schedCombo.setEnabled(false);
            return;
        }

        // Otherwise, fill the combo box from the monitor schedule data
        MATTableModel schedules = Singletons.getMonitorManager().getMonitorSchedulesTable();
        // One extra slot for the blank first item, which stands for no schedule.
        int size = schedules.getRows().length + 1;
        String[] items = new String[size];
        int i = 1;
        items[0] = ""; //$NON-NLS-1$
        // Stays 0, the blank item, when no schedule name equals initialValue; for example rows A
        // and B with initialValue "B" give items "", "A", "B" and select index 2.
        int selection = 0;

        for (MATTableRow row : schedules.getRows())
        {
            ScheduleRowModel schedRow = (ScheduleRowModel) row;
            items[i] = schedRow.getName();

            // When several rows share the name, the last match wins because later iterations
            // overwrite selection.
            if (schedRow.getName() != null && schedRow.getName().equals(initialValue))
            {
                selection = i;
            }

            i++;
        }

        // Replaces any text set by createCombo, so the selection made here decides what the
        // read-only combo shows.
        schedCombo.setItems(items);
        schedCombo.select(selection);
    }

    /**
     * Create a toggle button that shows the given group and hides the others.
     * 
     * @param title
     * @param group
     * @param helpContextId
     */
    private Button createToggleButton(String title, final Composite group, final String helpContextId)
    {
        // The button goes on the button bar while its group was created earlier in composite;
        // groups and groupButtons are appended together, so index i of each belongs to the same
        // toggle.
        Button toggleButton = new Button(detailsButtonBar, SWT.TOGGLE);
        groups.add(group);
        groupButtons.add(toggleButton);

        toggleButton.setText(title);

        toggleButton.addSelectionListener(new SelectionListener()
        {
            public void widgetSelected(SelectionEvent e)
            {
                // Nothing happens when the group is already showing, so repeated clicks do not
                // re-layout.
                if (!group.isVisible())
                {
                    // Hides every group, including this one if it were showing, so at most one
                    // group is visible after the switch.
                    for (Composite otherGroup : groups)
                    {
                        hideGroup(otherGroup);
                    }

                    // Toggle buttons are not grouped by SWT, so the other buttons are cleared by
                    // hand, comparing each with the event source.
                    for (Button otherButton : groupButtons)
                    {
                        // Deselect other buttons
                        if (!otherButton.equals(e.getSource()))
                            otherButton.setSelection(false);
                    }

                    showGroup(group);

                    // Updates the shared help context so the help shown matches the visible group.
                    CONTEXT_HELP_ID = helpContextId;
                    PlatformUI.getWorkbench().getHelpSystem().setHelp(group, CONTEXT_HELP_ID);
                    group.setFocus();
                }
            }

            public void widgetDefaultSelected(SelectionEvent e)
            {
            }
        });

        return toggleButton;
    }

    @Override
    protected Bundle getBundle()
    {
        return Activator.getDefault().getBundle();
    }

    @Override
    protected void configureShell(Shell newShell)
    {
        super.configureShell(newShell);
        // The title comes from the constructor used: the edit title, or the new-profile title set
        // after delegation.
        newShell.setText(title);
    }

    @Override
    protected int getDialogBoundsStrategy()
    {
        // Neither location nor size is persisted
        return 0;
    }

    @Override
    protected void okPressed()
    {
    	// Get the default profile
        MonitorProfileRowModel defaultProfile = MonitorProfileRowModel.getDefaultProfile(getShell().getDisplay());
        
        // For fields that cannot be null we use the field from the default profile
        if (monDSField.getText() == null || monDSField.getText().isEmpty())
        {
        	// Blank fields are filled from the default profile before validation, so checkPresence
        	// and checkDSNTemplate see the default value and appendArg compares it with the row.
        	monDSField.setText(defaultProfile.getDsn());
        }

        if (monitorDurationField.getText() == null || monitorDurationField.getText().isEmpty())
        {
            monitorDurationField.setText(defaultProfile.getElapsed());
        }

        if (observationsField.getText() == null || observationsField.getText().isEmpty())
        {
            observationsField.setText(defaultProfile.getObservations());
        }

        if (executionsField.getText() == null || executionsField.getText().isEmpty())
        {
            executionsField.setText(defaultProfile.getNumberOfMonitors());
        }

        if (repetitionsField.getText() == null || repetitionsField.getText().isEmpty())
        {
            repetitionsField.setText(defaultProfile.getNumberOfJobRuns());
        }

        if (delayField.getText() == null || delayField.getText().isEmpty())
        {
            delayField.setText(defaultProfile.getStartDelay());
        }

        // Keys are the server's parameter names; a field that fails its check is left out, but
        // since valid is then false the map is never sent.
        Map<String, Object> parms = new HashMap<String, Object>();

        // Validate the text entry fields
        valid = true;
        changed = false;
        errorMessages.clear();

        // Short-circuit order matters: an empty name gives only the "must be specified" message,
        // and the member-name rule runs only on a present name.
        if (checkPresence(profileField, "Profile name") //$NON-NLS-1$
                && checkMemberName(profileField.getText(), "Profile name")) //$NON-NLS-1$
        {
            appendArg(parms, profileField, "PROFILE", profileRow.getProfileName(), true); //$NON-NLS-1$
        }

        // The description is sent unchecked and keeps its case.
        appendArg(parms, descField, "DESCRIPTION", profileRow.getDescription(), false); //$NON-NLS-1$

        // The job name is required; step, proc step and program may be empty, because
        // checkJobStepName accepts empty text.
        if (checkPresence(jobnameField, "Job name") //$NON-NLS-1$
                && checkJobStepName(jobnameField, "Job name")) //$NON-NLS-1$
        {
            appendArg(parms, jobnameField, "JOBNAME", profileRow.getJobName(), true); //$NON-NLS-1$
        }

        if (checkJobStepName(stepnameField, "Step name")) //$NON-NLS-1$
        {
            appendArg(parms, stepnameField, "STEPNAME", profileRow.getStep(), true); //$NON-NLS-1$
        }

        if (checkJobStepName(pstepnameField, "Pstep name")) //$NON-NLS-1$
        {
            appendArg(parms, pstepnameField, "PROCSTEP", profileRow.getProcStep(), true); //$NON-NLS-1$
        }

        if (checkJobStepName(programField, "Program")) //$NON-NLS-1$
        {
            appendArg(parms, programField, "PROGRAM", profileRow.getProgram(), true); //$NON-NLS-1$
        }

        // Sends MSTEP as YES or NO from the checkbox, with changed set when the state differs from
        // whether the row value is YES.
        appendArg(parms, multiStepField, "MSTEP", //$NON-NLS-1$
                "YES", "NO", //$NON-NLS-1$ //$NON-NLS-2$
                profileRow.getMultiStep());
        
        // The monitor dataset is required, but a blank field already holds the default from the
        // start of okPressed, so this check mostly catches a blank default.
        if (checkPresence(monDSField, "Monitor Dataset Name") //$NON-NLS-1$
                && checkDSNTemplate(monDSField, "Monitor Dataset Name")) //$NON-NLS-1$
        {
            appendArg(parms, monDSField, "MONDSN", profileRow.getDsn(), true); //$NON-NLS-1$
        }

        // System names are uppercased and sent without a character check.
        appendArg(parms, targsysField1, "TARGSYS1", profileRow.getTargsys1(), true); //$NON-NLS-1$
        appendArg(parms, targsysField2, "TARGSYS2", profileRow.getTargsys2(), true); //$NON-NLS-1$
        appendArg(parms, targsysField3, "TARGSYS3", profileRow.getTargsys3(), true); //$NON-NLS-1$
        appendArg(parms, targsysField4, "TARGSYS4", profileRow.getTargsys4(), true); //$NON-NLS-1$


        // checkDuration may rewrite the field, for example "30" to "30S", before appendArg reads
        // it.
        if (checkDuration(monitorDurationField, "Monitor Duration")) //$NON-NLS-1$
        {
            appendArg(parms, monitorDurationField, "ELAPSTIME", profileRow.getElapsed(), true); //$NON-NLS-1$
        }

        // SMON is sent as YES or NO from the step monitor checkbox.
        appendArg(parms, stepMonField, "SMON", "YES", "NO", profileRow.getStepMon()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

        // Observations must be a whole number from 10 to 999999; "5" fails the range and "5K"
        // fails parsing, both giving the same message.
        if (checkNumber(observationsField, "Observations Requested", 10, 999999)) //$NON-NLS-1$
        {
            appendArg(parms, observationsField, "SAMPLECNT", profileRow.getObservations(), true); //$NON-NLS-1$
        }

        // The load library DD name is uppercased and sent without a character check.
        appendArg(parms, loadlibDDNField, "TASKLIB", profileRow.getLoadlibDDN(), true); //$NON-NLS-1$

        // SCHEDULE is sent as the combo text, so the blank first item sends an empty value.
        if (checkSchedule(schedCombo))
        {
            appendArg(parms, schedCombo, "SCHEDULE", profileRow.getSchedule(), true); //$NON-NLS-1$
        }

        // SUCCNT, RECCNT and SAMPDELAY share checkNumber with different ranges; delay may be 0,
        // while the two counts must be at least 1.
        if (checkNumber(executionsField, "Monitors per job step", 1, 9999)) //$NON-NLS-1$
        {
            appendArg(parms, executionsField, "SUCCNT", profileRow.getNumberOfMonitors(), false); //$NON-NLS-1$
        }

        if (checkNumber(repetitionsField, "Monitor Repetitions", 1, 9999)) //$NON-NLS-1$
        {
            appendArg(parms, repetitionsField, "RECCNT", profileRow.getNumberOfJobRuns(), false); //$NON-NLS-1$
        }

        if (checkNumber(delayField, "Monitor start delay", 0, 9999)) //$NON-NLS-1$
        {
            appendArg(parms, delayField, "SAMPDELAY", profileRow.getStartDelay(), false); //$NON-NLS-1$
        }

        // Exit names use the member-name rule; empty is accepted and sent as an empty value.
        if (checkMemberName(gl4ExitField1.getText(), "4GL Exit 1")) //$NON-NLS-1$
        {
            appendArg(parms, gl4ExitField1, "USEREXIT2", profileRow.get4GLExit(), true); //$NON-NLS-1$
        }

        if (checkMemberName(gl4ExitField2.getText(), "4GL Exit 2")) //$NON-NLS-1$
        {
            appendArg(parms, gl4ExitField2, "USEREXIT3", profileRow.getIdealExit(), true); //$NON-NLS-1$
        }

        if (checkMemberName(dbExitField.getText(), "Database exit")) //$NON-NLS-1$
        {
            appendArg(parms, dbExitField, "USEREXIT1", profileRow.getDbExit(), true); //$NON-NLS-1$
        }

        // Task fields use the job-name character set, so wildcard characters are allowed here.
        if (checkJobStepName(inclTaskField1, "Include Task 1")) //$NON-NLS-1$
        {
            appendArg(parms, inclTaskField1, "INCTASK1", profileRow.getIncludeTask1(), true); //$NON-NLS-1$
        }

        if (checkJobStepName(inclTaskField2, "Include Task 2")) //$NON-NLS-1$
        {
            appendArg(parms, inclTaskField2, "INCTASK2", profileRow.getIncludeTask2(), true); //$NON-NLS-1$
        }

        if (checkJobStepName(inclTaskField3, "Include Task 3")) //$NON-NLS-1$
        {
            appendArg(parms, inclTaskField3, "INCTASK3", profileRow.getIncludeTask3(), true); //$NON-NLS-1$
        }

        if (checkJobStepName(inclTaskField4, "Include Task 4")) //$NON-NLS-1$
        {
            appendArg(parms, inclTaskField4, "INCTASK4", profileRow.getIncludeTask4(), true); //$NON-NLS-1$
        }

        if (checkJobStepName(exclTaskField1, "Exclude Task 1")) //$NON-NLS-1$
        {
            appendArg(parms, exclTaskField1, "EXCTASK1", profileRow.getExcludeTask1(), true); //$NON-NLS-1$
        }

        if (checkJobStepName(exclTaskField2, "Exclude Task 2")) //$NON-NLS-1$
        {
            appendArg(parms, exclTaskField2, "EXCTASK2", profileRow.getExcludeTask2(), true); //$NON-NLS-1$
        }

        if (checkJobStepName(exclTaskField3, "Exclude Task 3")) //$NON-NLS-1$
        {
            appendArg(parms, exclTaskField3, "EXCTASK3", profileRow.getExcludeTask3(), true); //$NON-NLS-1$
        }

        if (checkJobStepName(exclTaskField4, "Exclude Task 4")) //$NON-NLS-1$
        {
            appendArg(parms, exclTaskField4, "EXCTASK4", profileRow.getExcludeTask4(), true); //$NON-NLS-1$
        }

        // The prefix is checked and sent only while PMA is selected; for batch or no report REPDSN
        // is left out of the map entirely.
        if (pmaRepField.getSelection() && checkPresence(reportField, "Report Dataset Prefix") //$NON-NLS-1$
                && checkDSNTemplate(reportField, "Report Dataset Prefix")) //$NON-NLS-1$
        {
            appendArg(parms, reportField, "REPDSN", profileRow.getReportPrefix(), true); //$NON-NLS-1$
        }

        // Transaction, terminal and user ID fields are sent exactly as typed, with no check and no
        // uppercasing.
        appendArg(parms, cicsTranCode1, "TRAN1", profileRow.getTranCode1(), false); //$NON-NLS-1$
        appendArg(parms, cicsTranCode2, "TRAN2", profileRow.getTranCode2(), false); //$NON-NLS-1$
        appendArg(parms, cicsTranCode3, "TRAN3", profileRow.getTranCode3(), false); //$NON-NLS-1$
        appendArg(parms, cicsTranCode4, "TRAN4", profileRow.getTranCode4(), false); //$NON-NLS-1$
        appendArg(parms, cicsTerminalId1, "TERM1", profileRow.getTerminalId1(), false); //$NON-NLS-1$
        appendArg(parms, cicsTerminalId2, "TERM2", profileRow.getTerminalId2(), false); //$NON-NLS-1$
        appendArg(parms, cicsTerminalId3, "TERM3", profileRow.getTerminalId3(), false); //$NON-NLS-1$
        appendArg(parms, cicsTerminalId4, "TERM4", profileRow.getTerminalId4(), false); //$NON-NLS-1$
        appendArg(parms, cicsUserId1, "USERID1", profileRow.getUserId1(), false); //$NON-NLS-1$
        appendArg(parms, cicsUserId2, "USERID2", profileRow.getUserId2(), false); //$NON-NLS-1$
        appendArg(parms, cicsUserId3, "USERID3", profileRow.getUserId3(), false); //$NON-NLS-1$
        appendArg(parms, cicsUserId4, "USERID4", profileRow.getUserId4(), false); //$NON-NLS-1$

        // Each option is sent as YES or NO; changed is judged against YES in the row value.
        appendArg(parms, db2ExplainField, "DB2EXPL", "YES", //$NON-NLS-1$ //$NON-NLS-2$
                "NO", profileRow.getExplainSQL()); //$NON-NLS-1$
        appendArg(parms, db2SQLfromCatalogField, "DB2CTSQL", "YES", //$NON-NLS-1$ //$NON-NLS-2$
                "NO", profileRow.getUseDB2Catalog()); //$NON-NLS-1$
        appendArg(parms, db2HvlocField, "DB2HVLOC", "YES", //$NON-NLS-1$ //$NON-NLS-2$
                "NO", profileRow.getRequestorLocation()); //$NON-NLS-1$
        appendArg(parms, db2HvcorField, "DB2HVCOR", "YES", //$NON-NLS-1$ //$NON-NLS-2$
                "NO", profileRow.getCorrelationId()); //$NON-NLS-1$
        appendArg(parms, db2HviidField, "DB2HVIID", "YES", //$NON-NLS-1$ //$NON-NLS-2$
                "NO", profileRow.getOperatorId()); //$NON-NLS-1$
        appendArg(parms, db2HvthdField, "DB2HVTHD", "YES", //$NON-NLS-1$ //$NON-NLS-2$
                "NO", profileRow.getThreadAddress()); //$NON-NLS-1$

        // One BATCHREPORTS value encodes the radio trio: Y for batch, P for PMA, N for no report.
        appendArg(parms, batchRepField, pmaRepField, "BATCHREPORTS", profileRow.getBatch(), true); //$NON-NLS-1$

        // This option uses Y and N rather than YES and NO, so its row value is compared against Y.
        appendArg(parms, wasExpertField, "WASEXPRT", "Y", //$NON-NLS-1$ //$NON-NLS-2$
                "N", profileRow.getWasExpertMode()); //$NON-NLS-1$

        // Filter fields keep their case because the uppercase flag is false.
        appendArg(parms, urlFilterField1, "URLFILT1", profileRow.getURLFilter1(), false); //$NON-NLS-1$
        appendArg(parms, urlFilterField2, "URLFILT2", profileRow.getURLFilter2(), false); //$NON-NLS-1$
        appendArg(parms, urlFilterField3, "URLFILT3", profileRow.getURLFilter3(), false); //$NON-NLS-1$
        appendArg(parms, urlFilterField4, "URLFILT4", profileRow.getURLFilter4(), false); //$NON-NLS-1$
        appendArg(parms, classFilterField1, "SYSFILT1", profileRow.getSystemFilter1(), false); //$NON-NLS-1$
        appendArg(parms, classFilterField2, "SYSFILT2", profileRow.getSystemFilter2(), false); //$NON-NLS-1$
        appendArg(parms, classFilterField3, "SYSFILT3", profileRow.getSystemFilter3(), false); //$NON-NLS-1$

        // If form is not valid
        if (!valid)
        {
            // Joins every message with a blank line between them, in the order the checks ran.
            String message = ""; //$NON-NLS-1$

            for (String line : errorMessages)
            {
                message += line + "\n\n"; //$NON-NLS-1$
            }

            // Display info message
            MessageDialog.openInformation(getShell(), "Invalid input", message); //$NON-NLS-1$
            // Bring up the dialog again, user is required to re-enter the
            // fields
            return;
        }

        // With no change detected the server is not contacted and the dialog just closes.
        if (changed)
        {
            // Tell the server to define or edit the profile. When the reply
            // comes, refresh the servers
            ServerCallback callback = new ServerCallback()
            {
                // Refreshes all servers on the reply's display so the profile list shows the new
                // or edited profile.
                public void processReply(XMLRequest reply, MATServer server)
                {
                	//Repopulate monitors profile
                	new RefreshHandler().refreshServers(server.getDisplay());
                }

                public void cancel(XMLRequest reply, MATServer server)
                {
                }

                public boolean abort(XMLRequest reply, MATException e, MATServer server)
                {
                    return false;
                }
            };

            // Tell server to edit or define the profile
            if (editMode)
            {
                // Edit mode sends the locked profile name with the map; new mode uses
                // defineProfile with the same arguments.
                Singletons.getServerProxy(getShell().getDisplay()).editProfile(profileField.getText(), parms, true,
                        callback);
            }
            else
            {
                Singletons.getServerProxy(getShell().getDisplay()).defineProfile(profileField.getText(), parms, true,
                        callback);
            }
        }

        // Close the dialog
        close();
    }

    /**
     * Shows a group and clears its exclude flag so the grid gives it space, then re-lays out
     * composite and its parent so the dialog adjusts; a visible group is left alone.
     */
    private void showGroup(Composite group)
    {
        if (!group.isVisible())
        {
            group.setVisible(true);
            GridData gData = new GridData(SWT.FILL, SWT.FILL, true, true);
            // Replaces the starting GridData from createGroup with a filling one, so a shown group
            // expands to the available space.
            gData.exclude = false;
            group.setLayoutData(gData);

            composite.layout();
            composite.getParent().layout();
        }
    }

    /**
     * Reverse of showGroup: hides the group and sets exclude so the hidden group leaves no empty
     * space in the grid.
     */
    private void hideGroup(Composite group)
    {
        if (group.isVisible())
        {
            group.setVisible(false);
            GridData gData = new GridData(SWT.FILL, SWT.FILL, true, true);
            gData.exclude = true;
            group.setLayoutData(gData);

            composite.layout();
            composite.getParent().layout();
        }
    }

    /**
     * New groups use FormLayout so the label and field helpers can place children by attachment;
     * only the main group is created visible.
     */
    private Composite createGroup(boolean visible)
    {
        Composite group = new Composite(composite, SWT.NONE);
        group.setLayout(new FormLayout());

        GridData gData = new GridData(SWT.NONE, SWT.NONE, false, false);
        // Excluding invisible groups from the start keeps the dialog sized to the main group on
        // first layout.
        gData.exclude = !visible;
        group.setLayoutData(gData);
        group.setVisible(visible);

        return group;
    }

    /**
     * Places a heading label: nextTo gives the left anchor with a 10 pixel gap, and under places
     * it 20 pixels below that control, or on nextTo's row when under is null.
     */
    private Label createSeparator(Composite composite, String title, Control nextTo, Control under)
    {
        Label label = new Label(composite, SWT.NONE);
        label.setText(title);

        FormData fData = new FormData();
        fData.left = new FormAttachment(nextTo, 10);

        // With under null the label's bottom is aligned with nextTo's bottom so both sit on one
        // row; otherwise its top is attached below under.
        if (under == null)
            fData.bottom = new FormAttachment(nextTo, 0, SWT.BOTTOM);
        else
            fData.top = new FormAttachment(under, 20);

        label.setLayoutData(fData);

        return label;
    }

    /**
     * Right-aligned label with a fixed width so the fields after it line up; placement follows the
     * same nextTo and under rule as createSeparator.
     */
    private Label createLabel(Composite composite, String title, Control nextTo, Control under, int width)
    {
        Label label = new Label(composite, SWT.NONE);
        label.setText(title);
        label.setAlignment(SWT.RIGHT);

        FormData fData = new FormData();
        fData.left = new FormAttachment(nextTo, 10);

        if (under == null)
            fData.bottom = new FormAttachment(nextTo, 0, SWT.BOTTOM);
        else
            fData.top = new FormAttachment(under, 20);

        // Labels get 12 more than the calculated width so right-aligned text keeps a margin before
        // the field beside it.
        fData.width = TextUtil.calculateWidth(parentComposite, width) + 12;

        label.setLayoutData(fData);

        return label;
    }

    /**
     * Convenience overload with no right-edge anchor.
     */
    private Text createField(Composite composite, String initialValue, Control nextTo, Control under, int width,
            int limit)
    {
        return createField(composite, initialValue, nextTo, under, width, limit, null);
    }

    /**
     * Single-line bordered text field; limit caps how many characters can be typed, and width only
     * sets its layout width.
     */
    private Text createField(Composite composite, String initialValue, Control nextTo, Control under, int width,
            int limit, Control inFrontOf)
    {
        Text field = new Text(composite, SWT.SINGLE | SWT.BORDER);
        field.setTextLimit(limit);

        FormData fData = new FormData();
        fData.left = new FormAttachment(nextTo, 10);

        if (under == null)
            fData.bottom = new FormAttachment(nextTo, 0, SWT.BOTTOM);
        else
            fData.top = new FormAttachment(under, 20);

        fData.width = TextUtil.calculateWidth(parentComposite, width);

        // When given, the field's right edge is tied to inFrontOf's right edge with a 10 pixel
        // offset.
        if (inFrontOf != null)
            fData.right = new FormAttachment(inFrontOf, 10, SWT.RIGHT);

        field.setLayoutData(fData);

        // A null initial value leaves the field empty.
        if (initialValue != null)
            field.setText(initialValue);

        return field;
    }

    /**
     * Convenience overload with no right-edge anchor.
     */
    private Combo createCombo(Composite composite, String initialValue, Control nextTo, Control under, int width,
            int limit)
    {
        return createCombo(composite, initialValue, nextTo, under, width, limit, null);
    }

    private Combo createCombo(Composite composite, String initialValue, Control nextTo, Control under, int width,
            int limit, Control inFrontOf)
    {
        // Read-only, so the user can only pick one of the items supplied later by fillSchedCombo.
        Combo field = new Combo(composite, SWT.BORDER | SWT.READ_ONLY);
        field.setTextLimit(limit);

        FormData fData = new FormData();
        fData.left = new FormAttachment(nextTo, 10);

        if (under == null)
            fData.bottom = new FormAttachment(nextTo, 0, SWT.BOTTOM);
        else
            fData.top = new FormAttachment(under, 20);

        fData.width = TextUtil.calculateWidth(parentComposite, width);

        if (inFrontOf != null)
            fData.right = new FormAttachment(inFrontOf, 10, SWT.RIGHT);

        field.setLayoutData(fData);

        if (initialValue != null)
            field.setText(initialValue);

        return field;
    }

    /**
     * Convenience overload for checkboxes with no right-edge anchor.
     */
    private Button createCheckbox(Composite composite, String title, String initialValue, Control nextTo, Control under,
            int width)
    {
        return createCheckbox(composite, title, initialValue, nextTo, under, width, null);
    }

    /**
     * Despite the shared argument list, this builds a radio button, not a checkbox.
     */
    private Button createRadioButton(Composite composite, String title, String initialValue, Control nextTo,
            Control under, int width)
    {
        return createReportRadioButton(composite, title, initialValue, nextTo, under, width, null);
    }

    /**
     * Checkbox placed by the same attachment rule as the other helpers; Y and YES check it, while
     * N, NO, null and any other value leave it unchecked.
     */
    private Button createCheckbox(Composite composite, String title, String initialValue, Control nextTo, Control under,
            int width, Control inFrontOf)
    {
        Button field = new Button(composite, SWT.CHECK);
        field.setText(title);

        FormData fData = new FormData();
        fData.left = new FormAttachment(nextTo, 10);

        if (under == null)
            fData.bottom = new FormAttachment(nextTo, 0, SWT.BOTTOM);
        else
            fData.top = new FormAttachment(under, 20);

        fData.width = TextUtil.calculateWidth(parentComposite, width);

        if (inFrontOf != null)
            fData.right = new FormAttachment(inFrontOf, 10, SWT.RIGHT);

        field.setLayoutData(fData);

        // Each comparison is independent and only one value can match, so at most one setSelection
        // call runs.
        if (initialValue != null)
        {
            if (initialValue.equals("Y")) //$NON-NLS-1$
                field.setSelection(true);
            if (initialValue.equals("N")) //$NON-NLS-1$
                field.setSelection(false);
            if (initialValue.equals("YES")) //$NON-NLS-1$
                field.setSelection(true);
            if (initialValue.equals("NO")) //$NON-NLS-1$
                field.setSelection(false);
        }

        return field;
    }

    /**
     * Radio version of createCheckbox; SWT radio buttons with the same parent deselect each other,
     * giving the three report choices their exclusive behaviour.
     */
    private Button createReportRadioButton(Composite composite, String title, String initialValue, Control nextTo, Control under,
            int width, Control inFrontOf)
    {
        Button field = new Button(composite, SWT.RADIO);
        field.setText(title);

        FormData fData = new FormData();
        fData.left = new FormAttachment(nextTo, 10);

        if (under == null)
            fData.bottom = new FormAttachment(nextTo, 0, SWT.BOTTOM);
        else
            fData.top = new FormAttachment(under, 20);

        fData.width = TextUtil.calculateWidth(parentComposite, width);

        if (inFrontOf != null)
            fData.right = new FormAttachment(inFrontOf, 10, SWT.RIGHT);

        field.setLayoutData(fData);

        // Same Y, YES, N, NO mapping as createCheckbox.
        if (initialValue != null)
        {
            if (initialValue.equals("Y")) //$NON-NLS-1$
                field.setSelection(true);
            if (initialValue.equals("N")) //$NON-NLS-1$
                field.setSelection(false);
            if (initialValue.equals("YES")) //$NON-NLS-1$
                field.setSelection(true);
            if (initialValue.equals("NO")) //$NON-NLS-1$
                field.setSelection(false);
        }

        return field;
    }

    /**
     * Text version: optionally uppercases the field in place, sets changed when the text differs
     * from originalValue, and stores the text under parmname.
     */
    private void appendArg(Map<String, Object> parms, Text field, String parmname, String originalValue,
            boolean uppercase)
    {
        if (field.getText() != null)
        {
            // Uppercasing rewrites the field, so the comparison and the stored value both use the
            // uppercased text, and an entry differing from the row only in case counts as a
            // change.
            if (uppercase)
                field.setText(field.getText().toUpperCase());

            // A null originalValue never equals the text, so any field whose row value is null
            // counts as changed.
            if (!field.getText().equals(originalValue))
                changed = true;

            // The report prefix gets a fixed suffix before sending: "ABC.RPT" is stored as
            // "ABC.RPT.&JOBN.&SYSD.&SYST", while changed is still judged on the bare field text.
            if(parmname.equalsIgnoreCase("REPDSN"))
            {
        	parms.put(parmname, field.getText()+".&JOBN.&SYSD.&SYST");
            } else
            {
        	parms.put(parmname, field.getText());
            }            
        }
    }

    /**
     * Report-type version: maps the radio trio to Y, P or N and sets changed when that letter
     * differs from originalValue, ignoring case; the uppercase argument is not used.
     */
    private void appendArg(Map<String, Object> parms, Button fieldBatch, Button fieldPma, String parmname, String originalValue, boolean uppercase)
    {
        // Batch is tested first, then PMA, and no report is the fallback, so the value is N
        // whenever neither of the first two is selected.
        if (fieldBatch.getSelection())
        {
            if (!originalValue.equalsIgnoreCase("Y")) { //$NON-NLS-1$
                changed = true;
            }
            parms.put(parmname, "Y"); //$NON-NLS-1$
        } else if (fieldPma.getSelection())
        {
            if (!originalValue.equalsIgnoreCase("P")) { //$NON-NLS-1$
                changed = true;
            }
            parms.put(parmname, "P"); //$NON-NLS-1$
        } else {
            if (!originalValue.equalsIgnoreCase("N")) { //$NON-NLS-1$
                changed = true;
            }
            parms.put(parmname, "N"); //$NON-NLS-1$
        }

    }
    
    /**
     * Combo version of the text appendArg, without the REPDSN suffix.
     */
    private void appendArg(Map<String, Object> parms, Combo field, String parmname, String originalValue,
            boolean uppercase)
    {
        if (field.getText() != null)
        {
            if (uppercase)
                field.setText(field.getText().toUpperCase());

            if (!field.getText().equals(originalValue))
                changed = true;

            parms.put(parmname, field.getText());
        }
    }

    /**
     * Checkbox version: stores yesStr or noStr from the selection, and treats the row as checked
     * only when originalValue equals yesStr.
     */
    private void appendArg(Map<String, Object> parms, Button field, String parmname, String yesStr, String noStr,
            String originalValue)
    {
        if (field.getText() != null)
        {
            // The key is always written for these options, whether or not the state changed.
            parms.put(parmname, field.getSelection() ? yesStr : noStr);

            // An unchecked box counts as a change only when the row held yesStr; a null or other
            // row value stays unchanged.
            if (!field.getSelection() && (originalValue != null) && originalValue.equals(yesStr)) {
                changed = true;
            }

            // A checked box counts as a change unless the row already held yesStr, which also
            // covers a null row value.
            if (field.getSelection() && (originalValue == null || !originalValue.equals(yesStr))) {
                changed = true;
            }
        }
    }

    /**
     * Checks a string rather than a field: the test runs on a trimmed, uppercased copy and the
     * field is not rewritten, so for example "ab1" passes as "AB1" and appendArg later uppercases
     * the field itself.
     */
    private boolean checkMemberName(String value, String name)
    {
        if (value != null && !value.isEmpty())
        {
            value = value.trim().toUpperCase();

            Matcher m = memberPattern.matcher(value);
            if (!m.matches())
            {
                // Mark this input as not valid
                valid = false;

                // Add an appropriate error message
                errorMessages.add("Invalid " + name + " - " //$NON-NLS-1$ //$NON-NLS-2$
                        + "The " + name //$NON-NLS-1$
                        + " must follow the rules for job/member names: from one to eight alphanumeric and/or national characters (A-Z, 0-9, #, $, @).  The first character must be alphabetic or national (A-Z, #, $, @)."); //$NON-NLS-1$

                return false;
            }

            return true;
        }

        // Null entry is ok
        return true;
    }

    /**
     * Accepts empty, the custom marker, or a member-style name; the combo text is trimmed and
     * uppercased before the test.
     */
    private boolean checkSchedule(Combo combo)
    {
        if (combo.getText() != null && !combo.getText().isEmpty())
        {
            combo.setText(combo.getText().trim().toUpperCase());

            // The marker bypasses the member-name rule, since its asterisks are outside
            // memberPattern.
            if (combo.getText().equals(CUSTOM_SCHEDULE_NAME))
            {
                // Custom schedule definition
                return true;
            }

            return checkMemberName(combo.getText(), "Schedule name"); //$NON-NLS-1$
        }

        // Null entry is ok
        return true;
    }

    /**
     * Validates an optional whole number within min and max, both inclusive; empty text passes,
     * and the text is parsed as typed, so surrounding spaces make it fail.
     */
    private boolean checkNumber(Text field, String name, int min, int max)
    {
        if (field.getText() != null && !field.getText().isEmpty())
        {
            try
            {
                // Text too large for an int also throws NumberFormatException, so it gets the same
                // range message as non-numeric text.
                int i = Integer.valueOf(field.getText());

                if (i < min || i > max)
                {
                    // Number is out of range
                    // Mark this input as not valid
                    valid = false;

                    // Add an appropriate error message
                    errorMessages.add("Invalid " + name + " - " //$NON-NLS-1$ //$NON-NLS-2$
                            + name + " must be a number between " //$NON-NLS-1$
                            + min + " and " + max + "."); //$NON-NLS-1$ //$NON-NLS-2$

                    return false;
                }

                return true;
            }
            catch (NumberFormatException e)
            {
                // Number format is bad
                // Mark this input as not valid
                valid = false;

                // Add an appropriate error message
                errorMessages.add("Invalid " + name + " - " //$NON-NLS-1$ //$NON-NLS-2$
                        + name + " must be a number between " //$NON-NLS-1$
                + min + " and " + max + "."); //$NON-NLS-1$ //$NON-NLS-2$

                return false;
            }
        }

        // Empty entry is ok
        return true;
    }

    /**
     * Unlike checkMemberName, this writes the trimmed, uppercased text back into the field before
     * matching, so the later appendArg sends the cleaned value.
     */
    private boolean checkJobStepName(Text field, String name)
    {
        if (field.getText() != null && !field.getText().isEmpty())
        {
            field.setText(field.getText().trim().toUpperCase());

            // No first-character rule here, so "1STEP" and "PAY*" both pass.
            Matcher m = jobPattern.matcher(field.getText());
            if (!m.matches())
            {
                // Mark this input as not valid
                valid = false;

                // Add an appropriate error message
                errorMessages.add("Invalid " + name + " - " //$NON-NLS-1$ //$NON-NLS-2$
                        + name + " must contain up to 8 alphanumeric or pattern characters."); //$NON-NLS-1$

                return false;
            }

            return true;
        }

        // Empty entry is ok
        return true;
    }

    /**
     * Only checks that the text is not empty; a field holding spaces passes here and is left to
     * the check that follows it in okPressed.
     */
    private boolean checkPresence(Text field, String name)
    {
        if (field.getText() != null && !field.getText().isEmpty())
            return true;

        // Empty entry is not ok
        // Mark this input as not valid
        valid = false;

        // Add an appropriate error message
        errorMessages.add(name + " must be specified" + " - " + name //$NON-NLS-1$ //$NON-NLS-2$
                + " must be defined for every monitor profile"); //$NON-NLS-1$

        return false;
    }

    /**
     * Trims and uppercases the field in place, then validates a copy in which the allowed symbols
     * lose their ampersand, so "&USERID.MON.DATA" is checked as "USERID.MON.DATA" while the field
     * keeps the ampersand.
     */
    private boolean checkDSNTemplate(Text field, String name)
    {
        if (field.getText() != null && !field.getText().isEmpty())
        {
            // Remove spaces and convert to upper case
            field.setText(field.getText().trim().toUpperCase());

            // Remove all known special values 
            String dsn = field.getText();
            // Only these four symbols are rewritten; any other ampersand stays in the copy for
            // VerifyDSN to judge.
            dsn = dsn.replace("&USERID", "USERID");        	
            dsn = dsn.replace("&PROFILE", "PROFILE");
            dsn = dsn.replace("&SYSDATE", "SYSDATE");
            dsn = dsn.replace("&SYSTIME", "SYSTIME");
            
        	// The returned list holds one message per problem; an empty list means the name
        	// passed.
        	ArrayList<String> validationErrors = VerifyDSN.isValid(dsn, name);

        	if(validationErrors.size()!=0)
        	{
                // Mark this input as not valid
                valid = false;

                // Add an appropriate error message
                errorMessages.add(name + " must be a valid z/OS dataset name" + " - " //$NON-NLS-1$ //$NON-NLS-2$
                        + name + " must be a valid z/OS dataset name; Following environment variables are alowed: &USERID &PROFILE &SYSDATE &SYSTIME"); //$NON-NLS-1$

                // The detailed problems follow the general message so the user sees both in the
                // error dialog.
                for(String error:validationErrors) {
                    errorMessages.add(error);
                }       
                
                return false;
        	} else
        	{
                return true;
        	}
        }

        // Empty entry is ok
        return true;
    }

    /**
     * Unlike the other checks this has no empty-text shortcut, so empty text fails; okPressed
     * fills a blank duration from the default profile before calling it.
     */
    private boolean checkDuration(Text field, String name)
    {
        // Rewrites the field before matching, so "30s" becomes "30S" and passes.
        field.setText(field.getText().trim().toUpperCase());
        Matcher m = durationPattern.matcher(field.getText());

        if (!m.matches())
        {
            // A bare number is retried with S appended: "45" becomes "45S" and is accepted, while
            // "0" becomes "0S" and still fails.
            Matcher suffixedMatcher = durationPattern.matcher(field.getText() + "S"); //$NON-NLS-1$
            if (suffixedMatcher.matches())
            {
                // it's indeed a valid duration with implied letter
                // We accept it but replace the value with valid one...
                field.setText(field.getText() + "S"); //$NON-NLS-1$
                return true;
            }

            // Mark this input as not valid
            valid = false;

            // Add an appropriate error message
            errorMessages.add("Invalid " + name + " - " //$NON-NLS-1$ //$NON-NLS-2$
                    + name + " must be a number > 0, followed by S (seconds) or M (minutes)."); //$NON-NLS-1$

            return false;
        }

        return true;
    }
}
