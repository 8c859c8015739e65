package com.ca.mat.rowmodels;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;

import java.util.logging.Logger;

import org.xml.sax.Attributes;

/**
 * Table row of "IDMS Delays": the delay in IDMS of one task code and module, with the front-end
 * that ran it and the total %. Its DML calls are the rows of "IDMS DML Delays" of the same task
 * code and module.
 */
public class IDMSViewRowModel extends MATTableRow implements IXmlAttrHandler {

	Logger log = Logger.getLogger(this.getClass().getName());

	/** attribute 'TASKCODE' */
	private String taskCode = "";
	/** attribute 'MODULE' */
	private String module = "";
	/** attribute 'FRONTEND' */
	private String frontEnd = "";
	/** attribute 'DTOT', total % */
	private Double tot = null;

	public IDMSViewRowModel() {
		this(null);
	}

	public IDMSViewRowModel(MATTableModel model) {
		super(model);
	}

	@Override
	protected Object[] getArray() {
		return new Object[] { taskCode, module, frontEnd, tot };
	}

	@Override
	public MATTableRow handleAttributes(Attributes attr, MATTableModel model, String modelName) {
		IDMSViewRowModel result = new IDMSViewRowModel(model);

		String value = null;
		value = attr.getValue("TASKCODE");
		if (value != null) result.taskCode = value.trim();

		value = attr.getValue("MODULE");
		if (value != null) result.module = value.trim();

		value = attr.getValue("FRONTEND");
		if (value != null) result.frontEnd = value.trim();

		value = attr.getValue("DTOT");
		if (value != null) result.tot = Double.valueOf(value);

		return result;
	}

	public String getTaskCode() {
		return taskCode;
	}

	public String getModule() {
		return module;
	}
}
