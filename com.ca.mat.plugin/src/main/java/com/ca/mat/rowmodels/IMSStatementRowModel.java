package com.ca.mat.rowmodels;

import com.ca.mat.common.table.FilterableTableRow;
import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;

import java.util.logging.Logger;

import org.xml.sax.Attributes;

/**
 * Table row of "IMS Statements": one DL/I call of a transaction, by PSB, PCB number, DBD,
 * segment, call function and processing options, with the active, wait and total percentages.
 * The segment search arguments of the call are the rows of the table {@link #getSSASection()}.
 * Rows filter by "tranid", the transaction.
 */
public class IMSStatementRowModel extends MATTableRow implements IXmlAttrHandler, FilterableTableRow {

	/** filter key of the transaction */
	public static final String TRAN_ID = "tranid";

	Logger log = Logger.getLogger(this.getClass().getName());

	/** attribute 'TTRAN' */
	private String tranId = "";
	/** attribute 'STMTID', the statement's key in the names of its SSA tables */
	private String stmtId = "";
	/** attribute 'PSBNAME' */
	private String psbName = "";
	/** attribute 'PCBNR' */
	private Integer pcbNum = null;
	/** attribute 'DBDNAME' */
	private String dbdName = "";
	/** attribute 'SEGNAME' */
	private String segment = "";
	/** attribute 'CALLFUNC', e.g. GU or ISRT */
	private String call = "";
	/** attribute 'PROCOPT' */
	private String procOpts = "";
	/** attribute 'TCPU', active % */
	private Double act = null;
	/** attribute 'TPCT', wait % */
	private Double wait = null;
	/** attribute 'DTOT', total % */
	private Double tot = null;

	public IMSStatementRowModel() {
		this(null);
	}

	public IMSStatementRowModel(MATTableModel model) {
		super(model);
	}

	@Override
	protected Object[] getArray() {
		// The column order of IMSStatementSubpage.
		return new Object[] { psbName, pcbNum, dbdName, segment, call, procOpts, act, wait, tot };
	}

	@Override
	public MATTableRow handleAttributes(Attributes attr, MATTableModel model, String modelName) {
		IMSStatementRowModel result = new IMSStatementRowModel(model);

		String value = null;
		value = attr.getValue("TTRAN");
		if (value != null) result.tranId = value.trim();

		value = attr.getValue("STMTID");
		if (value != null) result.stmtId = value.trim();

		value = attr.getValue("PSBNAME");
		if (value != null) result.psbName = value.trim();

		value = attr.getValue("PCBNR");
		if (value != null) result.pcbNum = Integer.valueOf(value.trim());

		value = attr.getValue("DBDNAME");
		if (value != null) result.dbdName = value.trim();

		value = attr.getValue("SEGNAME");
		if (value != null) result.segment = value.trim();

		value = attr.getValue("CALLFUNC");
		if (value != null) result.call = value.trim();

		value = attr.getValue("PROCOPT");
		if (value != null) result.procOpts = value.trim();

		value = attr.getValue("TCPU");
		if (value != null) result.act = Double.valueOf(value);

		value = attr.getValue("TPCT");
		if (value != null) result.wait = Double.valueOf(value);

		value = attr.getValue("DTOT");
		if (value != null) result.tot = Double.valueOf(value);

		return result;
	}

	@Override
	public boolean compliesWithFilter(String fieldName, Object value) {
		if (TRAN_ID.equals(fieldName)) {
			return tranId.equals(value);
		}
		throw new IllegalArgumentException(String.format("Field name unknown or null: %s", fieldName));
	}

	/**
	 * @return the table of the segment search arguments of this call: "SSA " + its STMTID
	 */
	public String getSSASection() {
		return "SSA " + stmtId;
	}

	public String getDbdName() {
		return dbdName;
	}

	/**
	 * @return active %, null when absent
	 */
	public Double getAct() {
		return act;
	}

	/**
	 * @return wait %, null when absent
	 */
	public Double getWait() {
		return wait;
	}

	/**
	 * @return total %, null when absent
	 */
	public Double getTot() {
		return tot;
	}
}
