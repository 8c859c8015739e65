package com.ca.mat.rowmodels;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;

import java.util.logging.Logger;

import org.xml.sax.Attributes;

/**
 * Table row of a histogram: the active, wait and total percentages of one place in a csect (its
 * offset and statement number) or in a 4GL routine (its statement number and source line, the
 * routine in the csect field). Rows come from the histogram tables or are summed from time view
 * or TUN4GLS rows.
 */
public class HistogramRowModel extends MATTableRow implements IXmlAttrHandler {

	Logger log = Logger.getLogger(this.getClass().getName());

	/** attribute 'TCSECT' */
	private String csect = "";
	/** attribute 'TOFFSET' */
	private String offset = "";
	/** attribute 'STMTNR' */
	private Integer statement = null;
	/** attribute 'TEXT' */
	private String text = "";
	/** attribute 'ACT' */
	private Double act = null;
	/** attribute 'WAIT' */
	private Double wait = null;
	/** attribute 'PCT' */
	private Double pct = null;

	public HistogramRowModel() {
		this(null);
	}

	public HistogramRowModel(MATTableModel model) {
		super(model);
	}

	/**
	 * A calculated row with percentages of 0.
	 */
	public HistogramRowModel(MATTableModel model, String csect, String offset, Integer statement, String text) {
		super(model);
		this.csect = csect;
		this.offset = offset;
		this.statement = statement;
		this.text = text;
		this.act = 0.0D;
		this.wait = 0.0D;
		this.pct = 0.0D;
	}

	/**
	 * The order of the entries is the column order of the histogram page.
	 */
	@Override
	protected Object[] getArray() {
		return new Object[] { csect, offset, statement, text, act, wait, pct };
	}

	@Override
	public MATTableRow handleAttributes(Attributes attr, MATTableModel model, String modelName) {
		HistogramRowModel result = new HistogramRowModel(model);

		String value = null;
		value = attr.getValue("TCSECT");
		if (value != null) result.csect = value.trim();

		value = attr.getValue("TOFFSET");
		if (value != null) result.offset = value.trim();

		value = attr.getValue("STMTNR");
		if (value != null) result.statement = Integer.valueOf(value);

		value = attr.getValue("TEXT");
		if (value != null) result.text = value.trim();

		value = attr.getValue("ACT");
		if (value != null) result.act = Double.valueOf(value);

		value = attr.getValue("WAIT");
		if (value != null) result.wait = Double.valueOf(value);

		value = attr.getValue("PCT");
		if (value != null) result.pct = Double.valueOf(value);

		return result;
	}

	/**
	 * Adds the percentages to this row's; a statement number is kept once the row has one.
	 */
	public void addPercentages(double act, double wait, double total, Integer statement) {
		this.act += act;
		this.wait += wait;
		this.pct += total;
		if (this.statement == null) {
			this.statement = statement;
		}
	}

	public String getCsect() {
		return csect;
	}

	/**
	 * @return the statement number, or null when absent
	 */
	public Integer getStatement() {
		return statement;
	}
}
