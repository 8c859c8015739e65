package com.ca.mat.rowmodels;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;

import java.util.logging.Logger;

import org.xml.sax.Attributes;

/**
 * Table row of a delay view: one kind of delay (its description from TUNDELAY) on one resource
 * (major name, DDN and statement) with the wait percentage spent on it. Rows come from the
 * "DelayView" and delay details tables or are summed from time view rows.
 */
public class DelayViewRowModel extends MATTableRow implements IXmlAttrHandler {

	Logger log = Logger.getLogger(this.getClass().getName());

	/** attribute 'DESC' */
	private String description = "";
	/** attribute 'MAJNM' */
	private String majnm = "";
	/** attribute 'DDN' */
	private String ddn = "";
	/** attribute 'STATEMENT' */
	private String statement = "";
	/** attribute 'WAIT' */
	private Double wait = null;

	public DelayViewRowModel() {
		this(null);
	}

	public DelayViewRowModel(MATTableModel model) {
		super(model);
	}

	/**
	 * A calculated row with a wait percentage of 0.
	 */
	public DelayViewRowModel(MATTableModel model, String description, String majnm, String ddn, String statement) {
		super(model);
		this.description = description;
		this.majnm = majnm;
		this.ddn = ddn;
		this.statement = statement;
		this.wait = 0.0D;
	}

	/**
	 * The order of the entries is the column order of the delay view page.
	 */
	@Override
	protected Object[] getArray() {
		return new Object[] { description, majnm, ddn, statement, wait };
	}

	@Override
	public MATTableRow handleAttributes(Attributes attr, MATTableModel model, String modelName) {
		DelayViewRowModel result = new DelayViewRowModel(model);

		String value = null;
		value = attr.getValue("DESC");
		if (value != null) result.description = value.trim();

		value = attr.getValue("MAJNM");
		if (value != null) result.majnm = value.trim();

		value = attr.getValue("DDN");
		if (value != null) result.ddn = value.trim();

		value = attr.getValue("STATEMENT");
		if (value != null) result.statement = value.trim();

		value = attr.getValue("WAIT");
		if (value != null) result.wait = Double.valueOf(value);

		return result;
	}

	public void addWait(double wait) {
		this.wait = (this.wait == null) ? wait : this.wait + wait;
	}
}
