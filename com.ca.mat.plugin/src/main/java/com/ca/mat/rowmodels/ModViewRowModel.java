package com.ca.mat.rowmodels;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;

import java.util.logging.Logger;

import org.xml.sax.Attributes;

/**
 * Table row of "ModView": one csect of a load module, its offset and length in the module, with
 * the percentage of the samples taken in it. The link suggestions of the module are the rows of
 * "ModView-Link Suggestions" of the same module.
 */
public class ModViewRowModel extends MATTableRow implements IXmlAttrHandler {

	Logger log = Logger.getLogger(this.getClass().getName());

	/** attribute 'MODULE' */
	private String module = "";
	/** attribute 'CSECT' */
	private String csect = "";
	/** attribute 'OFFSET', hexadecimal */
	private String offset = "";
	/** attribute 'LENGTH', hexadecimal */
	private String length = "";
	/** attribute 'PCT' */
	private Double pct = null;

	public ModViewRowModel() {
		this(null);
	}

	public ModViewRowModel(MATTableModel model) {
		super(model);
	}

	@Override
	protected Object[] getArray() {
		// The column order of ModViewPage.
		return new Object[] { module, csect, offset, length, pct };
	}

	@Override
	public MATTableRow handleAttributes(Attributes attr, MATTableModel model, String modelName) {
		ModViewRowModel result = new ModViewRowModel(model);

		String value = null;
		value = attr.getValue("MODULE");
		if (value != null) result.module = value.trim();

		value = attr.getValue("CSECT");
		if (value != null) result.csect = value.trim();

		value = attr.getValue("OFFSET");
		if (value != null) result.offset = value.trim();

		value = attr.getValue("LENGTH");
		if (value != null) result.length = value.trim();

		value = attr.getValue("PCT");
		if (value != null) result.pct = Double.valueOf(value);

		return result;
	}

	public String getModule() {
		return module;
	}

	public String getCsect() {
		return csect;
	}
}
