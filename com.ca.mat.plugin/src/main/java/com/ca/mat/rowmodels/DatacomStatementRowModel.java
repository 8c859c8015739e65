package com.ca.mat.rowmodels;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;

import java.util.logging.Logger;

import org.xml.sax.Attributes;

/**
 * Table row of "DATACOM Statements": one Datacom command, by database id, table and key, its
 * command and call type, with the active, wait and total percentages. The attributes follow
 * those of {@link AdabasStatementRowModel}.
 */
public class DatacomStatementRowModel extends MATTableRow implements IXmlAttrHandler {

	Logger log = Logger.getLogger(this.getClass().getName());

	/** attribute 'TBLDBID' */
	private String tbldbid = "";
	/** attribute 'TBLNAME' */
	private String tblname = "";
	/** attribute 'TBLKEY' */
	private String tblkey = "";
	/** attribute 'CALLTYPX' */
	private String calltypx = "";
	/** attribute 'CALLTYPE' */
	private String calltype = "";
	/** attribute 'TCPU', active % */
	private Double tcpu = null;
	/** attribute 'TPCT', wait % */
	private Double tpct = null;
	/** attribute 'DTOT', total % */
	private Double dtot = null;

	public DatacomStatementRowModel() {
		this(null);
	}

	public DatacomStatementRowModel(MATTableModel model) {
		super(model);
	}

	@Override
	protected Object[] getArray() {
		return new Object[] { tbldbid, tblname, tblkey, calltypx, calltype, tcpu, tpct, dtot };
	}

	@Override
	public MATTableRow handleAttributes(Attributes attr, MATTableModel model, String modelName) {
		DatacomStatementRowModel result = new DatacomStatementRowModel(model);

		String value = null;
		value = attr.getValue("TBLDBID");
		if (value != null) result.tbldbid = value.trim();

		value = attr.getValue("TBLNAME");
		if (value != null) result.tblname = value.trim();

		value = attr.getValue("TBLKEY");
		if (value != null) result.tblkey = value.trim();

		value = attr.getValue("CALLTYPX");
		if (value != null) result.calltypx = value.trim();

		value = attr.getValue("CALLTYPE");
		if (value != null) result.calltype = value.trim();

		value = attr.getValue("TCPU");
		if (value != null) result.tcpu = Double.valueOf(value);

		value = attr.getValue("TPCT");
		if (value != null) result.tpct = Double.valueOf(value);

		value = attr.getValue("DTOT");
		if (value != null) result.dtot = Double.valueOf(value);

		return result;
	}
}
