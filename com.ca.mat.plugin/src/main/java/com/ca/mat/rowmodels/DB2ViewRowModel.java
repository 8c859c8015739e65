package com.ca.mat.rowmodels;

import com.ca.mat.common.table.FilterableTableRow;
import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;

import java.util.logging.Logger;

import org.xml.sax.Attributes;

/**
 * Table row of "DB2 View": one SQL statement, identified by its DBRM and statement number, with
 * the correlation id (the transaction) that ran it, the statement text and the active, wait and
 * total percentages. Rows filter by "Correlation".
 */
public class DB2ViewRowModel extends MATTableRow implements IXmlAttrHandler, FilterableTableRow {

	/** filter key of the correlation id */
	public static final String CORRELATION = "Correlation";

	Logger log = Logger.getLogger(this.getClass().getName());

	/** attribute 'CORRID' */
	private String correlation = "";
	/** attribute 'TDBRM' */
	private String dbrm = "";
	/** attribute 'TDBRMNR', the statement number as text */
	private String stmtNum = "";
	/** attribute 'SQLTEXT' */
	private String sqlText = "";
	/** attribute 'TCPU', active % */
	private Double act = null;
	/** attribute 'TPCT', wait % */
	private Double wait = null;
	/** attribute 'DTOT', total % */
	private Double tot = null;

	public DB2ViewRowModel() {
		this(null);
	}

	public DB2ViewRowModel(MATTableModel model) {
		super(model);
	}

	@Override
	protected Object[] getArray() {
		return new Object[] { correlation, dbrm, stmtNum, sqlText, act, wait, tot };
	}

	@Override
	public MATTableRow handleAttributes(Attributes attr, MATTableModel model, String modelName) {
		DB2ViewRowModel result = new DB2ViewRowModel(model);

		String value = null;
		value = attr.getValue("CORRID");
		if (value != null) result.correlation = value.trim();

		value = attr.getValue("TDBRM");
		if (value != null) result.dbrm = value.trim();

		value = attr.getValue("TDBRMNR");
		if (value != null) result.stmtNum = value.trim();

		value = attr.getValue("SQLTEXT");
		if (value != null) result.sqlText = value.trim();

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
		if (CORRELATION.equals(fieldName)) {
			return correlation.equals(value);
		}
		throw new IllegalArgumentException(String.format("Field name unknown or null: %s", fieldName));
	}

	public String getDbrm() {
		return dbrm;
	}

	/**
	 * @return the statement number within the DBRM, as text
	 */
	public String getStmtNum() {
		return stmtNum;
	}
}
