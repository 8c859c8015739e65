/*
 * Reads two text attributes, CSED and FUND, from one XML element into a table row.
 * handleAttributes returns a new row bound to the given model, and getArray exposes both values in
 * that order. getCsect returns the CSED value and getDescription returns the FUND value.
 */
package com.ca.mat.rowmodels.tuntables;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;
import com.ca.mat.rowmodels.IXmlAttrHandler;

import java.util.logging.Logger;

import org.xml.sax.Attributes;

public class NextExecRowModel extends MATTableRow implements IXmlAttrHandler {
	static final String cacopyright = "Copyright © 2017 CA";

	private String csed = "";
	private String fund = "";

	Logger log = Logger.getLogger(this.getClass().getName());


	public NextExecRowModel(MATTableModel model) {
		super(model);
	}
	public NextExecRowModel() {
		this(null);
	}

	@Override
	public MATTableRow handleAttributes(Attributes attr, MATTableModel model, String modelName) {

		// A new row is returned and this instance is left unchanged. A missing attribute keeps the
		// empty string.
		NextExecRowModel result = new NextExecRowModel(model);

		String value = null;
		value = attr.getValue("CSED");
		if(value!=null) result.csed = value.trim();

		value = attr.getValue("FUND");
		if(value!=null) result.fund = value.trim();

		return result;
	}

	@Override
	protected Object[] getArray() {
		return new Object[] {csed,  fund, };
	}

	public String getCsect() {
		return csed;
	}
	public String getDescription() {
		return fund;
	}

}
