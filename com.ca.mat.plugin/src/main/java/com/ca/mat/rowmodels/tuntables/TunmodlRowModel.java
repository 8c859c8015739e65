/*
 * Reads three trimmed text attributes, MODNM, MODADDR and MODLEN, from one XML element into a
 * table row. handleAttributes returns a new row bound to the given model, and getArray exposes the
 * values in that order.
 */
package com.ca.mat.rowmodels.tuntables;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;
import com.ca.mat.rowmodels.IXmlAttrHandler;

import java.util.logging.Logger;

import org.xml.sax.Attributes;

public class TunmodlRowModel extends MATTableRow implements IXmlAttrHandler {
	static final String cacopyright = "Copyright © 2017 CA";

	private String modnm = "";
	private String modaddr = "";
	private String modlen = "";

	Logger log = Logger.getLogger(this.getClass().getName());


	public TunmodlRowModel(MATTableModel model) {
		super(model);
	}
	public TunmodlRowModel() {
		this(null);
	}

	@Override
	public MATTableRow handleAttributes(Attributes attr, MATTableModel model, String modelName) {

		// Acts as a factory, so this instance is untouched. Absent attributes leave empty strings.
		TunmodlRowModel result = new TunmodlRowModel(model);

		String value = null;
		value = attr.getValue("MODNM");
		if(value!=null) result.modnm = value.trim();

		value = attr.getValue("MODADDR");
		if(value!=null) result.modaddr = value.trim();

		value = attr.getValue("MODLEN");
		if(value!=null) result.modlen = value.trim();

		return result;
	}

	@Override
	protected Object[] getArray() {
		// MODLEN has no getter, so this array is the only way to read it from the row.
		return new Object[] {modnm, modaddr, modlen, };
	}

		/**
		 * 
		 * @return	the module name
		 */
		public String getModuleName() {
			return modnm;
		}
		
		/**
		 * 
		 * @return	the start address of the module
		 */
		public String getAddress() {
			return modaddr;
		}
}
