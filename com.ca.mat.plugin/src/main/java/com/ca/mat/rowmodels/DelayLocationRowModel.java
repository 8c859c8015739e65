package com.ca.mat.rowmodels;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.xml.sax.Attributes;

/**
 * Table row of the "Task Delay Locations" and "Tran Delay Locations" tables: one statement of a
 * csect where a delay was seen, with every offset of that statement, the csect's description and
 * the wait percentage.
 */
public class DelayLocationRowModel extends MATTableRow implements IXmlAttrHandler {

	Logger log = Logger.getLogger(this.getClass().getName());

	/** attribute 'TMODULE' */
	private String module = "";
	/** attribute 'TCSECT' */
	private String csect = "";
	/** attribute 'STMTNR' */
	private Integer statement = null;
	/** attribute 'TOFFSET': the offsets, separated by commas */
	private String offsets = "";
	/** attribute 'DESC' */
	private String description = "";
	/** attribute 'WAIT' */
	private Double wait = null;

	public DelayLocationRowModel() {
		this(null);
	}

	public DelayLocationRowModel(MATTableModel model) {
		super(model);
	}

	/**
	 * The order of the entries is the column order of the delay locations page.
	 */
	@Override
	protected Object[] getArray() {
		return new Object[] { module, csect, statement, offsets, description, wait };
	}

	@Override
	public MATTableRow handleAttributes(Attributes attr, MATTableModel model, String modelName) {
		DelayLocationRowModel result = new DelayLocationRowModel(model);

		String value = null;
		value = attr.getValue("TMODULE");
		if (value != null) result.module = value.trim();

		value = attr.getValue("TCSECT");
		if (value != null) result.csect = value.trim();

		value = attr.getValue("STMTNR");
		if (value != null) result.statement = Integer.valueOf(value);

		value = attr.getValue("TOFFSET");
		if (value != null) result.offsets = value.trim();

		value = attr.getValue("DESC");
		if (value != null) result.description = value.trim();

		value = attr.getValue("WAIT");
		if (value != null) result.wait = Double.valueOf(value);

		return result;
	}

	public String getModule() {
		return module;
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

	/**
	 * @return the offsets of the statement, trimmed, without empty ones
	 */
	public List<String> getAllCorrespondingOffsets() {
		List<String> result = new ArrayList<String>();
		for (String offset : offsets.split(",")) {
			if (!offset.trim().isEmpty()) {
				result.add(offset.trim());
			}
		}
		return result;
	}
}
