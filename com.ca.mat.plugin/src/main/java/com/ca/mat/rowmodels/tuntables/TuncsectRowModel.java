/*
 * Reads four trimmed text attributes, CSMOD, CSCSECT, CSOFF and CSLEN, from one XML element into a
 * table row. handleAttributes returns a new row bound to the given model. getArray exposes only
 * the first three, so the CSLEN value is read through getLength and CSOFF only through the array.
 */
package com.ca.mat.rowmodels.tuntables;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;
import com.ca.mat.rowmodels.IXmlAttrHandler;

import java.util.logging.Logger;

import org.xml.sax.Attributes;

public class TuncsectRowModel extends MATTableRow implements IXmlAttrHandler {
	static final String cacopyright = "Copyright © 2017 CA";

	private String csmod = "";
	private String cscsect = "";
	private String csoff = "";
	private String cslen = "";

	Logger log = Logger.getLogger(this.getClass().getName());


	public TuncsectRowModel(MATTableModel model) {
		super(model);
	}
	public TuncsectRowModel() {
		this(null);
	}

	@Override
	public MATTableRow handleAttributes(Attributes attr, MATTableModel model, String modelName) {

		// Acts as a factory: the new row is returned and this instance stays unchanged. Absent
		// attributes leave empty strings.
		TuncsectRowModel result = new TuncsectRowModel(model);

		String value = null;
		value = attr.getValue("CSMOD");
		if(value!=null) result.csmod = value.trim();

		value = attr.getValue("CSCSECT");
		if(value!=null) result.cscsect = value.trim();

		value = attr.getValue("CSOFF");
		if(value!=null) result.csoff = value.trim();

		value = attr.getValue("CSLEN");
		if(value!=null) result.cslen = value.trim();

		return result;
	}

	@Override
	protected Object[] getArray() {
		return new Object[] {csmod, cscsect, csoff, };
	}

	public String getModule() {
		return csmod;
	}

	public String getCsect() {
			return cscsect;
	}

	public String getLength() {
		return cslen;
	}
}
