package com.ca.mat.rowmodels;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.eclipse.swt.widgets.Display;
import org.xml.sax.Attributes;

/**
 * One monitor profile of the "Monitor Definition File" table. Each getter returns the trimmed
 * text of the attribute named like the parameter {@link com.ca.mat.dialogs.DefineMonitorDialog}
 * sends for it, "" when absent.
 */
public class MonitorProfileRowModel extends MATTableRow implements IXmlAttrHandler {

	/** what DefineMonitorDialog appends to the report data set prefix it sends as REPDSN */
	private static final String REPORT_SUFFIX = ".&JOBN.&SYSD.&SYST";

	Logger log = Logger.getLogger(this.getClass().getName());

	/** the trimmed attribute values by attribute name */
	private final Map<String, String> values = new HashMap<String, String>();

	public MonitorProfileRowModel() {
		this(null);
	}

	public MonitorProfileRowModel(MATTableModel model) {
		super(model);
	}

	/**
	 * Returns the values a new profile starts with. They pass the checks of DefineMonitorDialog;
	 * the profile and job name are empty for the user to fill in.
	 *
	 * @param display not used: the values are the same for every display
	 */
	public static MonitorProfileRowModel getDefaultProfile(Display display) {
		MonitorProfileRowModel result = new MonitorProfileRowModel();
		result.values.put("MONDSN", "&USERID.MAT.&PROFILE.&SYSDATE.&SYSTIME");
		result.values.put("ELAPSTIME", "60S");
		result.values.put("SAMPLECNT", "6000");
		result.values.put("SUCCNT", "1");
		result.values.put("RECCNT", "1");
		result.values.put("SAMPDELAY", "0");
		result.values.put("BATCHREPORTS", "N");
		String[] flags = {"MSTEP", "SMON", "DB2EXPL", "DB2CTSQL", "DB2HVLOC", "DB2HVCOR", "DB2HVIID",
				"DB2HVTHD"};
		for (String flag : flags) {
			result.values.put(flag, "NO");
		}
		// The dialog sends this flag as Y or N, not YES or NO.
		result.values.put("WASEXPRT", "N");
		return result;
	}

	@Override
	public MATTableRow handleAttributes(Attributes attr, MATTableModel model, String modelName) {
		MonitorProfileRowModel result = new MonitorProfileRowModel(model);
		for (int i = 0; i < attr.getLength(); i++) {
			result.values.put(attr.getQName(i), attr.getValue(i).trim());
		}
		return result;
	}

	@Override
	protected Object[] getArray() {
		// The order of the entries is the column order of the profile table of the monitor tree
		// view: profile, description, job name, step, program, monitor data set, schedule.
		return new Object[] {getProfileName(), getDescription(), getJobName(), getStep(), getProgram(),
				getDsn(), getSchedule()};
	}

	private String get(String name) {
		String value = values.get(name);
		return value == null ? "" : value;
	}

	/**
	 * @return the BATCHREPORTS code itself, Y (batch report), P (PMA report) or N (no report), N
	 *         when absent: Y selects the Batch Report button, and okPressed compares the code
	 *         with what the buttons give
	 */
	public String getBatch() {
		String value = get("BATCHREPORTS");
		return value.isEmpty() ? "N" : value;
	}

	/**
	 * @return Y when BATCHREPORTS is P, otherwise N
	 */
	public String getPma() {
		return getBatch().equalsIgnoreCase("P") ? "Y" : "N";
	}

	/**
	 * @return Y when BATCHREPORTS is neither Y nor P, otherwise N
	 */
	public String getNoReport() {
		String reports = getBatch();
		return reports.equalsIgnoreCase("Y") || reports.equalsIgnoreCase("P") ? "N" : "Y";
	}

	/**
	 * @return REPDSN without the suffix DefineMonitorDialog appends, e.g. "USER.REP" for
	 *         "USER.REP.&JOBN.&SYSD.&SYST"
	 */
	public String getReportPrefix() {
		String value = get("REPDSN");
		if (value.endsWith(REPORT_SUFFIX)) {
			return value.substring(0, value.length() - REPORT_SUFFIX.length());
		}
		return value;
	}

	public String getProfileName() {
		return get("PROFILE");
	}

	public String getDescription() {
		return get("DESCRIPTION");
	}

	public String getJobName() {
		return get("JOBNAME");
	}

	public String getStep() {
		return get("STEPNAME");
	}

	public String getProcStep() {
		return get("PROCSTEP");
	}

	public String getProgram() {
		return get("PROGRAM");
	}

	/**
	 * @return MSTEP: YES or NO
	 */
	public String getMultiStep() {
		return get("MSTEP");
	}

	/**
	 * @return MONDSN: the monitor data set name or template
	 */
	public String getDsn() {
		return get("MONDSN");
	}

	public String getTargsys1() {
		return get("TARGSYS1");
	}

	public String getTargsys2() {
		return get("TARGSYS2");
	}

	public String getTargsys3() {
		return get("TARGSYS3");
	}

	public String getTargsys4() {
		return get("TARGSYS4");
	}

	/**
	 * @return ELAPSTIME: the monitor duration, a number followed by S or M
	 */
	public String getElapsed() {
		return get("ELAPSTIME");
	}

	/**
	 * @return SMON: YES or NO
	 */
	public String getStepMon() {
		return get("SMON");
	}

	public String getObservations() {
		return get("SAMPLECNT");
	}

	public String getLoadlibDDN() {
		return get("TASKLIB");
	}

	public String getSchedule() {
		return get("SCHEDULE");
	}

	public String getNumberOfMonitors() {
		return get("SUCCNT");
	}

	public String getNumberOfJobRuns() {
		return get("RECCNT");
	}

	/**
	 * @return SAMPDELAY: seconds
	 */
	public String getStartDelay() {
		return get("SAMPDELAY");
	}

	public String getDbExit() {
		return get("USEREXIT1");
	}

	public String get4GLExit() {
		return get("USEREXIT2");
	}

	public String getIdealExit() {
		return get("USEREXIT3");
	}

	public String getIncludeTask1() {
		return get("INCTASK1");
	}

	public String getIncludeTask2() {
		return get("INCTASK2");
	}

	public String getIncludeTask3() {
		return get("INCTASK3");
	}

	public String getIncludeTask4() {
		return get("INCTASK4");
	}

	public String getExcludeTask1() {
		return get("EXCTASK1");
	}

	public String getExcludeTask2() {
		return get("EXCTASK2");
	}

	public String getExcludeTask3() {
		return get("EXCTASK3");
	}

	public String getExcludeTask4() {
		return get("EXCTASK4");
	}

	public String getTranCode1() {
		return get("TRAN1");
	}

	public String getTranCode2() {
		return get("TRAN2");
	}

	public String getTranCode3() {
		return get("TRAN3");
	}

	public String getTranCode4() {
		return get("TRAN4");
	}

	public String getTerminalId1() {
		return get("TERM1");
	}

	public String getTerminalId2() {
		return get("TERM2");
	}

	public String getTerminalId3() {
		return get("TERM3");
	}

	public String getTerminalId4() {
		return get("TERM4");
	}

	public String getUserId1() {
		return get("USERID1");
	}

	public String getUserId2() {
		return get("USERID2");
	}

	public String getUserId3() {
		return get("USERID3");
	}

	public String getUserId4() {
		return get("USERID4");
	}

	/**
	 * @return DB2EXPL: YES or NO
	 */
	public String getExplainSQL() {
		return get("DB2EXPL");
	}

	/**
	 * @return DB2CTSQL: YES or NO
	 */
	public String getUseDB2Catalog() {
		return get("DB2CTSQL");
	}

	/**
	 * @return DB2HVLOC: YES or NO
	 */
	public String getRequestorLocation() {
		return get("DB2HVLOC");
	}

	/**
	 * @return DB2HVCOR: YES or NO
	 */
	public String getCorrelationId() {
		return get("DB2HVCOR");
	}

	/**
	 * @return DB2HVIID: YES or NO
	 */
	public String getOperatorId() {
		return get("DB2HVIID");
	}

	/**
	 * @return DB2HVTHD: YES or NO
	 */
	public String getThreadAddress() {
		return get("DB2HVTHD");
	}

	/**
	 * @return WASEXPRT: Y or N
	 */
	public String getWasExpertMode() {
		return get("WASEXPRT");
	}

	public String getURLFilter1() {
		return get("URLFILT1");
	}

	public String getURLFilter2() {
		return get("URLFILT2");
	}

	public String getURLFilter3() {
		return get("URLFILT3");
	}

	public String getURLFilter4() {
		return get("URLFILT4");
	}

	public String getSystemFilter1() {
		return get("SYSFILT1");
	}

	public String getSystemFilter2() {
		return get("SYSFILT2");
	}

	public String getSystemFilter3() {
		return get("SYSFILT3");
	}
}
