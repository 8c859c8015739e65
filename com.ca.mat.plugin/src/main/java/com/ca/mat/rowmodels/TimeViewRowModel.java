package com.ca.mat.rowmodels;

import com.ca.mat.common.table.FilterableTableRow;
import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;

import java.util.logging.Logger;

import org.xml.sax.Attributes;

/**
 * Table row of the "TimeView" table: one observation of the monitor at one location. It says which
 * task and transaction were seen where (module, csect, offset, statement number), what they waited
 * for (delay types and the delayed resource: DDN, statement, major name, out DDN, DBRM and DBRM
 * statement), who called the location, and the share of the run the row stands for as active, wait
 * and total percentages. The code, caller id and delay views are calculated from these rows.
 */
public class TimeViewRowModel extends MATTableRow implements IXmlAttrHandler, FilterableTableRow {

	/** filter key of the task id */
	public static final String TASK_ID = "Task Id";
	/** filter key of the transaction */
	public static final String TRANSACTION = "Transaction";
	/** filter key of the module */
	public static final String MODULE = "Module";
	/** filter key of the csect */
	public static final String CSECT = "Csect";
	/** filter key of the offset */
	public static final String OFFSET = "Offset";
	/** filter key of the DDN */
	public static final String DDN = "DDN";
	/** filter key of the statement of the delayed resource */
	public static final String STATEMENT = "Statement";
	/** filter key of the out DDN */
	public static final String OUTDDN = "outddn";
	/** filter key of the major name */
	public static final String MAJNM = "majnm";
	/** filter key of the DBRM */
	public static final String TDBRM = "tdbrm";
	/** filter key of the DBRM statement number */
	public static final String TDBRMNR = "tdbrmnr";

	Logger log = Logger.getLogger(this.getClass().getName());

	/** attribute 'OBSNUM' */
	private Integer obsnum = null;
	/** attribute 'TTASKID' */
	private String taskId = "";
	/** attribute 'TIMTRANC' */
	private String timtranc = "";
	/** attribute 'TMODULE' */
	private String module = "";
	/** attribute 'TCSECT' */
	private String csect = "";
	/** attribute 'TOFFSET' */
	private String offset = "";
	/** attribute 'STMTNR': the statement number of the location */
	private Integer stmtnr = null;
	/** attribute 'DTYPE1' */
	private Integer delayType1 = null;
	/** attribute 'DTYPE2' */
	private Integer delayType2 = null;
	/** attribute 'DDN' */
	private String ddn = "";
	/** attribute 'STATEMENT' */
	private String statement = "";
	/** attribute 'MAJNM' */
	private String majnm = "";
	/** attribute 'OUTDDN' */
	private String outddn = "";
	/** attribute 'TDBRM' */
	private String tdbrm = "";
	/** attribute 'TDBRMNR' */
	private String tdbrmnr = "";
	/** attribute 'OUTCALID': the caller module */
	private String outcalid = "";
	/** attribute 'OUTCCSCT': the caller csect */
	private String outccsct = "";
	/** attribute 'OUTCOFF': the caller offset */
	private String outcoff = "";
	/** attribute 'OUTSTMT': the statement number of the caller */
	private Integer outstmt = null;
	/** attribute 'ACT' */
	private Double act = null;
	/** attribute 'WAIT' */
	private Double wait = null;
	/** attribute 'PCT' */
	private Double pct = null;

	public TimeViewRowModel() {
		this(null);
	}

	public TimeViewRowModel(MATTableModel model) {
		super(model);
	}

	/**
	 * The order of the entries is the column order of the time view page.
	 */
	@Override
	protected Object[] getArray() {
		return new Object[] { obsnum, taskId, timtranc, module, csect, offset, stmtnr, delayType1, delayType2, ddn,
				statement, majnm, outddn, tdbrm, tdbrmnr, outcalid, outccsct, outcoff, outstmt, act, wait, pct };
	}

	@Override
	public MATTableRow handleAttributes(Attributes attr, MATTableModel model, String modelName) {
		TimeViewRowModel result = new TimeViewRowModel(model);

		String value = null;
		value = attr.getValue("OBSNUM");
		if (value != null) result.obsnum = Integer.valueOf(value);

		value = attr.getValue("TTASKID");
		if (value != null) result.taskId = value.trim();

		value = attr.getValue("TIMTRANC");
		if (value != null) result.timtranc = value.trim();

		value = attr.getValue("TMODULE");
		if (value != null) result.module = value.trim();

		value = attr.getValue("TCSECT");
		if (value != null) result.csect = value.trim();

		value = attr.getValue("TOFFSET");
		if (value != null) result.offset = value.trim();

		value = attr.getValue("STMTNR");
		if (value != null) result.stmtnr = Integer.valueOf(value);

		value = attr.getValue("DTYPE1");
		if (value != null) result.delayType1 = Integer.valueOf(value);

		value = attr.getValue("DTYPE2");
		if (value != null) result.delayType2 = Integer.valueOf(value);

		value = attr.getValue("DDN");
		if (value != null) result.ddn = value.trim();

		value = attr.getValue("STATEMENT");
		if (value != null) result.statement = value.trim();

		value = attr.getValue("MAJNM");
		if (value != null) result.majnm = value.trim();

		value = attr.getValue("OUTDDN");
		if (value != null) result.outddn = value.trim();

		value = attr.getValue("TDBRM");
		if (value != null) result.tdbrm = value.trim();

		value = attr.getValue("TDBRMNR");
		if (value != null) result.tdbrmnr = value.trim();

		value = attr.getValue("OUTCALID");
		if (value != null) result.outcalid = value.trim();

		value = attr.getValue("OUTCCSCT");
		if (value != null) result.outccsct = value.trim();

		value = attr.getValue("OUTCOFF");
		if (value != null) result.outcoff = value.trim();

		value = attr.getValue("OUTSTMT");
		if (value != null) result.outstmt = Integer.valueOf(value);

		value = attr.getValue("ACT");
		if (value != null) result.act = Double.valueOf(value);

		value = attr.getValue("WAIT");
		if (value != null) result.wait = Double.valueOf(value);

		value = attr.getValue("PCT");
		if (value != null) result.pct = Double.valueOf(value);

		return result;
	}

	/**
	 * Compares the field of the key with the value by equals. An unknown or null key throws
	 * IllegalArgumentException.
	 */
	@Override
	public boolean compliesWithFilter(String fieldName, Object value) {
		if (TASK_ID.equals(fieldName)) {
			return taskId.equals(value);
		} else if (TRANSACTION.equals(fieldName)) {
			return timtranc.equals(value);
		} else if (MODULE.equals(fieldName)) {
			return module.equals(value);
		} else if (CSECT.equals(fieldName)) {
			return csect.equals(value);
		} else if (OFFSET.equals(fieldName)) {
			return offset.equals(value);
		} else if (DDN.equals(fieldName)) {
			return ddn.equals(value);
		} else if (STATEMENT.equals(fieldName)) {
			return statement.equals(value);
		} else if (OUTDDN.equals(fieldName)) {
			return outddn.equals(value);
		} else if (MAJNM.equals(fieldName)) {
			return majnm.equals(value);
		} else if (TDBRM.equals(fieldName)) {
			return tdbrm.equals(value);
		} else if (TDBRMNR.equals(fieldName)) {
			return tdbrmnr.equals(value);
		}
		throw new IllegalArgumentException(String.format("Field name unknown or null: %s", fieldName));
	}

	/**
	 * @return the observation number, or null when absent
	 */
	public Integer getObsNumber() {
		return obsnum;
	}

	/**
	 * @return the transaction, "" when absent
	 */
	public String getTimTranc() {
		return timtranc;
	}

	public String getModule() {
		return module;
	}

	public String getCsect() {
		return csect;
	}

	public String getOffset() {
		return offset;
	}

	/**
	 * @return the statement number of the location, or null when absent
	 */
	public Integer getStatementNumber() {
		return stmtnr;
	}

	/**
	 * @return the first delay type, or null when the row shows no delay
	 */
	public Integer getDelayType1() {
		return delayType1;
	}

	public Integer getDelayType2() {
		return delayType2;
	}

	public String getDDN() {
		return ddn;
	}

	/**
	 * @return the statement of the delayed resource, such as a DB2 statement number or an MQ queue
	 *         manager; "" when absent
	 */
	public String getStatement() {
		return statement;
	}

	public String getMajorName() {
		return majnm;
	}

	/**
	 * @return the caller module, "" when the row has no caller
	 */
	public String getCallerModule() {
		return outcalid;
	}

	public String getCallerCsect() {
		return outccsct;
	}

	public String getCallerOffset() {
		return outcoff;
	}

	/**
	 * @return the statement number of the caller, or null when absent
	 */
	public Integer getCallerStatement() {
		return outstmt;
	}

	/**
	 * @return the active percentage, 0 when absent
	 */
	public double getActive() {
		return act == null ? 0 : act;
	}

	/**
	 * @return the wait percentage, 0 when absent
	 */
	public double getWait() {
		return wait == null ? 0 : wait;
	}

	/**
	 * @return the total percentage, 0 when absent. It is less than active plus wait when the
	 *         location was active and waiting at once.
	 */
	public double getTotal() {
		return pct == null ? 0 : pct;
	}
}
