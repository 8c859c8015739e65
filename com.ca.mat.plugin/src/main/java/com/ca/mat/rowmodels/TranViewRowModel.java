package com.ca.mat.rowmodels;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;

import java.util.logging.Logger;

import org.xml.sax.Attributes;

/**
 * Table row of the "TranView" tables: one transaction with the number of times it ran, its mean
 * elapsed time in seconds, and its active, wait and total percentages. The name is "**N/A**" for
 * the time that belongs to no transaction.
 */
public class TranViewRowModel extends MATTableRow implements IXmlAttrHandler {

	Logger log = Logger.getLogger(this.getClass().getName());

	/** attribute 'TTRAN' */
	private String tranName = "";
	/** attribute 'TRANCNT' */
	private Integer count = null;
	/** attribute 'TRANELAP' */
	private Double elapsed = null;
	/** attribute 'ACT' */
	private Double act = null;
	/** attribute 'WAIT' */
	private Double wait = null;
	/** attribute 'PCT' */
	private Double pct = null;

	public TranViewRowModel() {
		this(null);
	}

	public TranViewRowModel(MATTableModel model) {
		super(model);
	}

	/**
	 * The order of the entries is the column order of the transaction view page.
	 */
	@Override
	protected Object[] getArray() {
		return new Object[] { tranName, count, elapsed, act, wait, pct };
	}

	@Override
	public MATTableRow handleAttributes(Attributes attr, MATTableModel model, String modelName) {
		TranViewRowModel result = new TranViewRowModel(model);

		String value = null;
		value = attr.getValue("TTRAN");
		if (value != null) result.tranName = value.trim();

		value = attr.getValue("TRANCNT");
		if (value != null) result.count = Integer.valueOf(value);

		value = attr.getValue("TRANELAP");
		if (value != null) result.elapsed = Double.valueOf(value);

		value = attr.getValue("ACT");
		if (value != null) result.act = Double.valueOf(value);

		value = attr.getValue("WAIT");
		if (value != null) result.wait = Double.valueOf(value);

		value = attr.getValue("PCT");
		if (value != null) result.pct = Double.valueOf(value);

		return result;
	}

	public String getTransactionName() {
		return tranName;
	}

	/**
	 * @return the mean elapsed time in seconds, or null when absent
	 */
	public Double getElapsed() {
		return elapsed;
	}

	/**
	 * @return the table of the transaction's data detail
	 */
	public String getDataDetailSection() {
		return "Tran Data Detail " + tranName;
	}
}
