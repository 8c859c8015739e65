/*
 * Reads two integer attributes, TYPE1 and TYPE2, and the text attribute DESC from one XML element
 * into a table row. handleAttributes returns a new row bound to the given model, and getArray and
 * the getters expose the three values.
 */
package com.ca.mat.rowmodels.tuntables;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;
import com.ca.mat.rowmodels.IXmlAttrHandler;

import java.util.logging.Logger;

import org.xml.sax.Attributes;

public class TundelayRowModel extends MATTableRow implements IXmlAttrHandler {
	static final String cacopyright = "Copyright © 2017 CA";

	public final static String MODULE_ID = "tmodule";

	/**
	 * The value -1 marks an absent TYPE1 or TYPE2, because handleAttributes only overwrites a
	 * field when its attribute exists.
	 */
	private Integer type1 = -1;
	private Integer type2 = -1;
	private String desc = "";

	Logger log = Logger.getLogger(this.getClass().getName());


	public TundelayRowModel(MATTableModel model) {
		super(model);
	}
	public TundelayRowModel() {
		this(null);
	}

	@Override
	public MATTableRow handleAttributes(Attributes attr, MATTableModel model, String modelName) {

		TundelayRowModel result = new TundelayRowModel(model);

		String value = null;
		value = attr.getValue("TYPE1");
		// Parsed without trimming, so a value that Integer.valueOf cannot read throws
		// NumberFormatException.
		if(value!=null) result.type1 = Integer.valueOf(value);

		value = attr.getValue("TYPE2");
		if(value!=null) result.type2 = Integer.valueOf(value);

		value = attr.getValue("DESC");
		if(value!=null) result.desc = value.trim();

		return result;
	}

	@Override
	protected Object[] getArray() {
		return new Object[] {type1, type2, desc, };
	}

	/**
	 * @return the type1
	 */
	public Integer getType1() {
		return type1;
	}

	/**
	 * @return the type2
	 */
	public Integer getType2() {
		return type2;
	}

	/**
	 * @return the desc
	 */
	public String getDescription() {
		return desc;
	}

}
