/*
 * Turns one XML element's GL4* attributes into a table row of text fields, an integer statement
 * number and two double values. handleAttributes builds a new row bound to the given model, and
 * getArray exposes all nine values in a fixed order. Getters serve callers, and compliesWithFilter
 * selects rows by library or routine name.
 */
package com.ca.mat.rowmodels.tuntables;

import com.ca.mat.common.table.FilterableTableRow;
import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;
import com.ca.mat.rowmodels.IXmlAttrHandler;

import java.util.logging.Logger;

import org.xml.sax.Attributes;

public class Tun4GLSRowModel extends MATTableRow implements IXmlAttrHandler, FilterableTableRow {
	static final String cacopyright = "Copyright © 2017 CA";

	public final static String LIBRARY = "library";
	public final static String ROUTINE = "routine";

	private String gl4key = "";
	private String gl4lang = "";
	private String gl4rtnnm = "";
	private String gl4libnm = "";
	private Integer gl4stmt = null;
	private String gl4src = "";
	private Double gl4cpu = null;
	private Double gl4wait = null;
	private String gl4srcvr = "";

	Logger log = Logger.getLogger(this.getClass().getName());


	public Tun4GLSRowModel() {
		super(null);
	}

	public Tun4GLSRowModel(MATTableModel model) {
		super(model);
	}

	@Override
	public MATTableRow handleAttributes(Attributes attr, MATTableModel model, String modelName) {

		Tun4GLSRowModel result = new Tun4GLSRowModel(model);

		String value = null;
		value = attr.getValue("GL4KEY");
		if(value!=null) result.gl4key = value.trim();

		value = attr.getValue("GL4LANG");
		if(value!=null) result.gl4lang = value.trim();

		value = attr.getValue("GL4RTNNM");
		if(value!=null) result.gl4rtnnm = value.trim();

		value = attr.getValue("GL4LIBNM");
		if(value!=null) result.gl4libnm = value.trim();

		// Numeric attributes are parsed without trimming. Text that Integer.valueOf or
		// Double.valueOf cannot read throws NumberFormatException out of handleAttributes, and an
		// absent attribute leaves the field null.
		value = attr.getValue("GL4STMT");
		if(value!=null) result.gl4stmt = Integer.valueOf(value);

		value = attr.getValue("GL4SRC");
		if(value!=null) result.gl4src = value.trim();

		value = attr.getValue("GL4CPU");
		if(value!=null) result.gl4cpu = Double.valueOf(value);

		value = attr.getValue("GL4WAIT");
		if(value!=null) result.gl4wait = Double.valueOf(value);

		value = attr.getValue("GL4SRCVR");
		if(value!=null) result.gl4srcvr = value.trim();

		return result;
	}

	@Override
	protected Object[] getArray() {
		return new Object[] {gl4key, gl4lang, gl4rtnnm, gl4libnm, gl4stmt, gl4src, gl4cpu, gl4wait, gl4srcvr};
	}


	public Integer getStatement() {
		return gl4stmt;
	}

	public String getSourceLine() {
		return gl4src;
	}

	/**
	 * Returns a primitive double, so it needs GL4CPU to have been present, since a null field
	 * throws NullPointerException when unboxed. getWait follows the same rule for GL4WAIT.
	 */
	public double getCPU() {
		return gl4cpu;
	}

	public double getWait() {
		return gl4wait;
	}

	public String getRoutine() {
		return gl4rtnnm;
	}

	@Override
	public boolean compliesWithFilter(String fieldName, Object value) {
		// LIBRARY matches gl4libnm and ROUTINE matches gl4rtnnm, both by exact String equality,
		// and a value that does not match returns false. Any other field name, or null, throws
		// IllegalArgumentException.
		if(LIBRARY.equals(fieldName)) {
			if(gl4libnm != null && gl4libnm.equals(value)) {
				return true;
			}
		} else if(ROUTINE.equals(fieldName)) {
			if(gl4rtnnm != null && gl4rtnnm.equals(value)) {
				return true;
			}
		} else {
			throw new IllegalArgumentException(String.format("Field name unknown or null: %s", fieldName));
		}
		return false;
	}
}
