package com.ca.mat.rowmodels;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;

import java.util.logging.Logger;

import org.xml.sax.Attributes;

/**
 * Table row of the data view ("DataView", and "Tran Data Detail " + a transaction name): one DD
 * name or resource with its data set name, its data type and the active, wait and total
 * percentages. A data type that is a key of
 * {@link com.ca.mat.Constants#getDataViewAutonavMapping()} (".DB2", ".IMS", ".DCOM", ".Adabas",
 * ".IDMS", ".MQ") marks a resource whose statements another page shows.
 */
public class DataViewRowModel extends MATTableRow implements IXmlAttrHandler {

	Logger log = Logger.getLogger(this.getClass().getName());

	/** attribute 'DDN' */
	private String ddn = "";
	/** attribute 'DSN', the data set name or resource */
	private String dsn = "";
	/** attribute 'TYPE', the data type */
	private String dataType = "";
	/** attribute 'TCPU', active % */
	private Double act = null;
	/** attribute 'TPCT', wait % */
	private Double wait = null;
	/** attribute 'DTOT', total % */
	private Double tot = null;

	public DataViewRowModel() {
		this(null);
	}

	public DataViewRowModel(MATTableModel model) {
		super(model);
	}

	@Override
	protected Object[] getArray() {
		return new Object[] { ddn, dsn, dataType, act, wait, tot };
	}

	@Override
	public MATTableRow handleAttributes(Attributes attr, MATTableModel model, String modelName) {
		DataViewRowModel result = new DataViewRowModel(model);

		String value = null;
		value = attr.getValue("DDN");
		if (value != null) result.ddn = value.trim();

		value = attr.getValue("DSN");
		if (value != null) result.dsn = value.trim();

		value = attr.getValue("TYPE");
		if (value != null) result.dataType = value.trim();

		value = attr.getValue("TCPU");
		if (value != null) result.act = Double.valueOf(value);

		value = attr.getValue("TPCT");
		if (value != null) result.wait = Double.valueOf(value);

		value = attr.getValue("DTOT");
		if (value != null) result.tot = Double.valueOf(value);

		return result;
	}

	/**
	 * @return the data type, "" when absent
	 */
	public String getDataType() {
		return dataType;
	}
}
