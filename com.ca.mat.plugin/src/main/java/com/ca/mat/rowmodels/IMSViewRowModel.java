package com.ca.mat.rowmodels;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;

import java.util.logging.Logger;

import org.xml.sax.Attributes;

/**
 * Table row of "IMS TranNameView": one IMS transaction with its PSB, the number of times it ran
 * and the active, wait and total percentages.
 */
public class IMSViewRowModel extends MATTableRow implements IXmlAttrHandler {

	Logger log = Logger.getLogger(this.getClass().getName());

	/** attribute 'TTRAN' */
	private String transactionId = "";
	/** attribute 'PSBNAME' */
	private String psbName = "";
	/** attribute 'TRANCNT' */
	private Integer count = null;
	/** attribute 'TCPU', active % */
	private Double act = null;
	/** attribute 'TPCT', wait % */
	private Double wait = null;
	/** attribute 'DTOT', total % */
	private Double tot = null;

	public IMSViewRowModel() {
		this(null);
	}

	public IMSViewRowModel(MATTableModel model) {
		super(model);
	}

	@Override
	protected Object[] getArray() {
		return new Object[] { transactionId, psbName, count, act, wait, tot };
	}

	@Override
	public MATTableRow handleAttributes(Attributes attr, MATTableModel model, String modelName) {
		IMSViewRowModel result = new IMSViewRowModel(model);

		String value = null;
		value = attr.getValue("TTRAN");
		if (value != null) result.transactionId = value.trim();

		value = attr.getValue("PSBNAME");
		if (value != null) result.psbName = value.trim();

		value = attr.getValue("TRANCNT");
		if (value != null) result.count = Integer.valueOf(value.trim());

		value = attr.getValue("TCPU");
		if (value != null) result.act = Double.valueOf(value);

		value = attr.getValue("TPCT");
		if (value != null) result.wait = Double.valueOf(value);

		value = attr.getValue("DTOT");
		if (value != null) result.tot = Double.valueOf(value);

		return result;
	}

	/**
	 * @return the IMS transaction name, "" when absent
	 */
	public String getTransactionId() {
		return transactionId;
	}
}
