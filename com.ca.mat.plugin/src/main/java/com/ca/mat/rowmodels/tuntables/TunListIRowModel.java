/*
 * Reads six trimmed text attributes, IPGM, OVER, SVER, SID, ODSN and SDSN, from one XML element
 * into a table row. handleAttributes returns a new row bound to the given model, and getArray
 * exposes the six values in that same order. The row has no getters or filter, so its values reach
 * callers only through that array.
 */
package com.ca.mat.rowmodels.tuntables;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;
import com.ca.mat.rowmodels.IXmlAttrHandler;

import java.util.logging.Logger;

import org.xml.sax.Attributes;

public class TunListIRowModel extends MATTableRow implements IXmlAttrHandler {
	static final String cacopyright = "Copyright © 2017 CA";

	public final static String LIBRARY = "library";
	public final static String ROUTINE = "routine";

	private String ipgm = "";
	private String over = "";
	private String sver = "";
	private String sid = "";
	private String odsn = "";
	private String sdsn = "";

	Logger log = Logger.getLogger(this.getClass().getName());


	public TunListIRowModel() {
		super(null);
	}

	public TunListIRowModel(MATTableModel model) {
		super(model);
	}

	@Override
	public MATTableRow handleAttributes(Attributes attr, MATTableModel model, String modelName) {

		// Acts as a factory, so this instance is untouched. Each absent attribute leaves its field
		// an empty string.
		TunListIRowModel result = new TunListIRowModel(model);

		String value = null;
		value = attr.getValue("IPGM");
		if(value!=null) result.ipgm = value.trim();

		value = attr.getValue("OVER");
		if(value!=null) result.over = value.trim();

		value = attr.getValue("SVER");
		if(value!=null) result.sver = value.trim();

		value = attr.getValue("SID");
		if(value!=null) result.sid = value.trim();

		value = attr.getValue("ODSN");
		if(value!=null) result.odsn = value.trim();

		value = attr.getValue("SDSN");
		if(value!=null) result.sdsn = value.trim();

		return result;
	}

	@Override
	protected Object[] getArray() {
		return new Object[] {ipgm, over, sver, sid, odsn, sdsn };
	}

}
