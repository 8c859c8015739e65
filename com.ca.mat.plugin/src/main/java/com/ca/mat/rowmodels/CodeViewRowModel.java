package com.ca.mat.rowmodels;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;

import java.util.logging.Logger;

import org.xml.sax.Attributes;

/**
 * Table row of a code view in one of three modes: a csect of a module ({@link #TYPE_CSECT}), a
 * module ({@link #TYPE_MODULE}) or a pseudo-module group ({@link #TYPE_PSEUDO}), with its
 * description, the flags L (the data set has statements for the csect), C (caller ids exist) and
 * X (module-csect information exists), and its active, wait, total and overlap percentages. The
 * overlap is active plus wait minus total: the time the code was active and waiting at once.
 */
public class CodeViewRowModel extends MATTableRow implements IXmlAttrHandler {

	/** the mode of a row per csect */
	public static final String TYPE_CSECT = "CSECT";
	/** the mode of a row per module */
	public static final String TYPE_MODULE = "MODULE";
	/** the mode of a row per pseudo-module group */
	public static final String TYPE_PSEUDO = "PSEUDO";

	/** the text of a set flag */
	private static final String FLAG_SET = "Y";

	Logger log = Logger.getLogger(this.getClass().getName());

	/** one of the three mode constants */
	private String mode = TYPE_CSECT;
	private String group = "";
	/** attribute 'TMODULE' */
	private String module = "";
	/** attribute 'TCSECT' */
	private String csect = "";
	/** attribute 'DESC' */
	private String description = "";
	private boolean listing = false;
	private boolean callerId = false;
	private boolean moduleCsectInfo = false;
	/** attribute 'ACT' */
	private double act = 0;
	/** attribute 'WAIT' */
	private double wait = 0;
	/** attribute 'PCT' */
	private double total = 0;

	public CodeViewRowModel() {
		this(null);
	}

	public CodeViewRowModel(MATTableModel model) {
		super(model);
	}

	/**
	 * A calculated row with no flags set and percentages of 0.
	 * 
	 * @param mode one of the three mode constants
	 */
	public CodeViewRowModel(MATTableModel model, String mode, String group, String module, String csect,
			String description) {
		super(model);
		this.mode = mode;
		this.group = group;
		this.module = module;
		this.csect = csect;
		this.description = description;
	}

	/**
	 * The entries are the columns the code view page shows in the row's mode.
	 */
	@Override
	protected Object[] getArray() {
		if (TYPE_PSEUDO.equals(mode)) {
			return new Object[] { group, description, act, wait, total, getOverlap() };
		}
		Object first = TYPE_MODULE.equals(mode) ? group : module;
		Object second = TYPE_MODULE.equals(mode) ? module : csect;
		return new Object[] { first, second, description, flag(listing), flag(callerId), flag(moduleCsectInfo), act,
				wait, total, getOverlap() };
	}

	private static String flag(boolean set) {
		return set ? FLAG_SET : "";
	}

	/**
	 * Rows of the code details tables are csect rows.
	 */
	@Override
	public MATTableRow handleAttributes(Attributes attr, MATTableModel model, String modelName) {
		CodeViewRowModel result = new CodeViewRowModel(model);

		String value = null;
		value = attr.getValue("TMODULE");
		if (value != null) result.module = value.trim();

		value = attr.getValue("TCSECT");
		if (value != null) result.csect = value.trim();

		value = attr.getValue("DESC");
		if (value != null) result.description = value.trim();

		value = attr.getValue("ACT");
		if (value != null) result.act = Double.valueOf(value);

		value = attr.getValue("WAIT");
		if (value != null) result.wait = Double.valueOf(value);

		value = attr.getValue("PCT");
		if (value != null) result.total = Double.valueOf(value);

		return result;
	}

	/**
	 * Adds the percentages to this row's.
	 */
	public void addPercentages(double act, double wait, double total) {
		this.act += act;
		this.wait += wait;
		this.total += total;
	}

	/**
	 * Sets the L, C and X flags of this row.
	 */
	public void setFlags(boolean listing, boolean callerId, boolean moduleCsectInfo) {
		this.listing = listing;
		this.callerId = callerId;
		this.moduleCsectInfo = moduleCsectInfo;
	}

	/**
	 * Adds the percentages of the row to this row's. A flag of the row that is set is set here too.
	 */
	public void addRow(CodeViewRowModel other) {
		addPercentages(other.act, other.wait, other.total);
		listing |= other.listing;
		callerId |= other.callerId;
		moduleCsectInfo |= other.moduleCsectInfo;
	}

	/**
	 * @return one of the three mode constants, the very object, so it may be compared with ==
	 */
	public String getMode() {
		return mode;
	}

	/**
	 * @return the module, "" in pseudo mode
	 */
	public String getModule() {
		return module;
	}

	/**
	 * @return the csect, "" outside csect mode
	 */
	public String getCSECT() {
		return csect;
	}

	/**
	 * @return active plus wait minus total
	 */
	private double getOverlap() {
		return act + wait - total;
	}
}
