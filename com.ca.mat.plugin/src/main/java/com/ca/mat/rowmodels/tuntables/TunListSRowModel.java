/*
 * Reads nine trimmed text attributes, MODULE through LISTMNGR, from one XML element into a table
 * row. handleAttributes returns a new row bound to the given model, and getArray exposes all nine
 * values in attribute order. Getters return six of the values under other names, such as LTYPE
 * through getLanguage and LDATE through getCompileDate. No value is parsed, so LDATE, LTIME and
 * LSIZE stay raw text.
 */
package com.ca.mat.rowmodels.tuntables;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;
import com.ca.mat.rowmodels.IXmlAttrHandler;

import java.util.logging.Logger;

import org.xml.sax.Attributes;

public class TunListSRowModel extends MATTableRow implements IXmlAttrHandler {
	static final String cacopyright = "Copyright © 2017 CA";

	public final static String LIBRARY = "library";
	public final static String ROUTINE = "routine";


	private String module = "";
	private String csect = "";
	private String ltype = "";
	private String dsn = "";
	private String volser = "";
	private String ldate = "";
	private String ltime = "";
	private String lsize = "";
	private String listmngr = "";

	Logger log = Logger.getLogger(this.getClass().getName());


	public TunListSRowModel() {
		super(null);
	}

	public TunListSRowModel(MATTableModel model) {
		super(model);
	}

	@Override
	public MATTableRow handleAttributes(Attributes attr, MATTableModel model, String modelName) {

		// A new row is filled and returned while this instance stays unchanged. Missing attributes
		// keep empty strings.
		TunListSRowModel result = new TunListSRowModel(model);

		String value = null;
		value = attr.getValue("MODULE");
		if(value!=null) result.module = value.trim();

		value = attr.getValue("CSECT");
		if(value!=null) result.csect = value.trim();

		value = attr.getValue("LTYPE");
		if(value!=null) result.ltype = value.trim();

		value = attr.getValue("DSN");
		if(value!=null) result.dsn = value.trim();

		value = attr.getValue("VOLSER");
		if(value!=null) result.volser = value.trim();

		value = attr.getValue("LDATE");
		if(value!=null) result.ldate = value.trim();

		value = attr.getValue("LTIME");
		if(value!=null) result.ltime = value.trim();

		value = attr.getValue("LSIZE");
		if(value!=null) result.lsize = value.trim();

		value = attr.getValue("LISTMNGR");
		if(value!=null) result.listmngr = value.trim();

		return result;
	}

	@Override
	protected Object[] getArray() {
		// The column order follows the order in which handleAttributes reads the attributes.
		// module, volser and ltime can only be read through this array.
		return new Object[] {module, csect, ltype, dsn, volser, ldate, ltime, lsize, listmngr };
	}

	/**
	 * @return the csect
	 */
	public String getCsect() {
		return csect;
	}

	/**
	 * @return the dsn
	 */
	public String getDSN() {
		return dsn;
	}

	/**
	 * @return the listmngr
	 */
	public String getListManager() {
		return listmngr;
	}

	/**
	 * @return the ltype
	 */
	public String getLanguage() {
		return ltype;
	}

	/**
	 * @return the ldate
	 */
	public String getCompileDate() {
		return ldate;
	}
	/**
	 * @return the lsize
	 */
	public String getSize() {
		return lsize;
	}
}
