package com.ca.mat.rowmodels;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;

import java.util.logging.Logger;

import org.xml.sax.Attributes;

/**
 * Table row of an SSA table ("SSA " + the STMTID of an IMS statement): one segment search
 * argument of that DL/I call, by its level, segment and text, with the total % of the samples
 * that saw it.
 */
public class SSARowModel extends MATTableRow implements IXmlAttrHandler {

	Logger log = Logger.getLogger(this.getClass().getName());

	/** attribute 'SSANR', the level of the SSA in the call */
	private Integer ssaNum = null;
	/** attribute 'SEGNAME' */
	private String segment = "";
	/** attribute 'SSATEXT' */
	private String ssaText = "";
	/** attribute 'DTOT', total % */
	private Double tot = null;

	public SSARowModel() {
		this(null);
	}

	public SSARowModel(MATTableModel model) {
		super(model);
	}

	@Override
	protected Object[] getArray() {
		return new Object[] { ssaNum, segment, ssaText, tot };
	}

	@Override
	public MATTableRow handleAttributes(Attributes attr, MATTableModel model, String modelName) {
		SSARowModel result = new SSARowModel(model);

		String value = null;
		value = attr.getValue("SSANR");
		if (value != null) result.ssaNum = Integer.valueOf(value.trim());

		value = attr.getValue("SEGNAME");
		if (value != null) result.segment = value.trim();

		value = attr.getValue("SSATEXT");
		if (value != null) result.ssaText = value.trim();

		value = attr.getValue("DTOT");
		if (value != null) result.tot = Double.valueOf(value);

		return result;
	}
}
