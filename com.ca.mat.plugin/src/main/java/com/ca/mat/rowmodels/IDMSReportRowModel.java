package com.ca.mat.rowmodels;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;

import java.util.logging.Logger;

import org.xml.sax.Attributes;

/**
 * Table row of "IDMS Global Information": one line of the report on the IDMS system, a
 * description and its value.
 */
public class IDMSReportRowModel extends MATTableRow implements IXmlAttrHandler {

	Logger log = Logger.getLogger(this.getClass().getName());

	/** attribute 'DESC' */
	private String description = "";
	/** attribute 'VALUE' */
	private String content = "";

	public IDMSReportRowModel() {
		this(null);
	}

	public IDMSReportRowModel(MATTableModel model) {
		super(model);
	}

	@Override
	protected Object[] getArray() {
		return new Object[] { description, content };
	}

	@Override
	public MATTableRow handleAttributes(Attributes attr, MATTableModel model, String modelName) {
		IDMSReportRowModel result = new IDMSReportRowModel(model);

		String value = null;
		value = attr.getValue("DESC");
		if (value != null) result.description = value.trim();

		value = attr.getValue("VALUE");
		if (value != null) result.content = value.trim();

		return result;
	}
}
