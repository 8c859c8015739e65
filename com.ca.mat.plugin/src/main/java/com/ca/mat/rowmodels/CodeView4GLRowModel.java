package com.ca.mat.rowmodels;

import com.ca.mat.common.table.FilterableTableRow;
import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;

import java.util.logging.Logger;

import org.xml.sax.Attributes;

/**
 * Table row of the "CodeView Mode-4GL" table: one routine of a 4GL language ("NATURAL" or "IDEAL")
 * with its active, wait and total percentages and its description. A Natural routine lives in a
 * library; an IDEAL program in a system, which the library field holds, with object and source
 * program versions. Rows can be filtered by language ("xlang").
 */
public class CodeView4GLRowModel extends MATTableRow implements IXmlAttrHandler, FilterableTableRow {

	/** filter key of the language */
	public static final String XLANG = "xlang";

	Logger log = Logger.getLogger(this.getClass().getName());

	/** attribute 'XLANG' */
	private String language = "";
	/** attribute 'XLIB': the library, or the system of an IDEAL program */
	private String library = "";
	/** attribute 'XRTN' */
	private String routine = "";
	/** attribute 'XOVER' */
	private String objectVersion = "";
	/** attribute 'XSVER' */
	private String sourceVersion = "";
	/** attribute 'ACT' */
	private Double act = null;
	/** attribute 'WAIT' */
	private Double wait = null;
	/** attribute 'PCT' */
	private Double pct = null;
	/** attribute 'DESC' */
	private String description = "";

	public CodeView4GLRowModel() {
		this(null);
	}

	public CodeView4GLRowModel(MATTableModel model) {
		super(model);
	}

	/**
	 * The entries are the columns the 4GL code view page shows for the row's language.
	 */
	@Override
	protected Object[] getArray() {
		if ("IDEAL".equals(language)) {
			return new Object[] { language, library, routine, objectVersion, sourceVersion, act, wait, pct,
					description };
		}
		return new Object[] { language, library, routine, act, wait, pct, description };
	}

	@Override
	public MATTableRow handleAttributes(Attributes attr, MATTableModel model, String modelName) {
		CodeView4GLRowModel result = new CodeView4GLRowModel(model);

		String value = null;
		value = attr.getValue("XLANG");
		if (value != null) result.language = value.trim();

		value = attr.getValue("XLIB");
		if (value != null) result.library = value.trim();

		value = attr.getValue("XRTN");
		if (value != null) result.routine = value.trim();

		value = attr.getValue("XOVER");
		if (value != null) result.objectVersion = value.trim();

		value = attr.getValue("XSVER");
		if (value != null) result.sourceVersion = value.trim();

		value = attr.getValue("ACT");
		if (value != null) result.act = Double.valueOf(value);

		value = attr.getValue("WAIT");
		if (value != null) result.wait = Double.valueOf(value);

		value = attr.getValue("PCT");
		if (value != null) result.pct = Double.valueOf(value);

		value = attr.getValue("DESC");
		if (value != null) result.description = value.trim();

		return result;
	}

	/**
	 * Compares the language with the value by equals. Any other or null key throws
	 * IllegalArgumentException.
	 */
	@Override
	public boolean compliesWithFilter(String fieldName, Object value) {
		if (XLANG.equals(fieldName)) {
			return language.equals(value);
		}
		throw new IllegalArgumentException(String.format("Field name unknown or null: %s", fieldName));
	}

	/**
	 * @return "NATURAL" or "IDEAL"
	 */
	public String getLanguage() {
		return language;
	}

	public String getLibrary() {
		return library;
	}

	/**
	 * @return the system of an IDEAL program, the same field as the library
	 */
	public String getSystem() {
		return library;
	}

	public String getRoutine() {
		return routine;
	}

	public String getObjectVersion() {
		return objectVersion;
	}

	public String getSourceVersion() {
		return sourceVersion;
	}

	/**
	 * @return the total percentage, 0 when absent
	 */
	public double getTotal() {
		return pct == null ? 0 : pct;
	}
}
