/*
 * Row of a call-stack table, built from one XML element's PGI attributes. handleAttributes makes a
 * new row bound to the given dataset, copies in each attribute that is present, trimming strings
 * and parsing PGISQN and PGICCNT as integers and PGIELAP and PGIEAVG as doubles, and returns it.
 * Setters change fields only; refreshRow rebuilds the inherited row array from those fields
 * through getArray, which also fixes the column order. compliesWithFilter accepts every filter.
 */
package com.ca.mat.rowmodels;

import com.ca.mat.common.table.FilterableTableRow;
import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.xml.sax.Attributes;

public class CallStackInfoRowModel extends MATTableRow implements
IXmlAttrHandler, FilterableTableRow {
	/** copy right statement	 */
	static final String cacopyright = "Copyright \u00a9 2017 CA" ;
	/** source class for this pane; used for logging */
	private static final String sourceClass = CallStackInfoRowModel.class.getName();
	public static final String TRAN_ID = "";
	
	private int pgiccnt;
	private Double pgieavg;
	private Double pgielap;
	// logging definition
	Logger log = Logger.getLogger(sourceClass);
	Level baseLevel = log.getLevel();
	public static String TYPE_CSECT = "CSECT";
	public static String TYPE_MODULE = "MODULE";
	public static String TYPE_PSEUDO = "PSEUDO";
	/** offset for this csect */
	private String offset = "";
	
	public CallStackInfoRowModel(){
		this(null);
	}
	
	public CallStackInfoRowModel(MATTableModel dataset) {
		super(dataset);
	}
	
	/**
	 * Keeps only outOffset from its arguments; the row has no dataset, and all other fields stay
	 * at their defaults.
	 */
	public CallStackInfoRowModel(MATTableModel dataset, 
			String task, String module, String csect,
			String outOffset, String term, String csectDesc) {
		this(null);
		offset = outOffset;
	}

	/**
	 * These text fields have no initializer, so they stay null until an attribute or a setter
	 * fills them; the int fields start at 0.
	 */
	private String pgitask ;
	private int pgisqn;
	private String pgitran;
	private String pgiterm;
	private String pgipgm;


	@Override
	protected Object[] getArray() {
		return new Object[] {
				pgitask, pgisqn, pgitran, pgiterm, pgipgm, pgiccnt, pgielap, pgieavg};
	}

	@Override
	public MATTableRow handleAttributes(Attributes attr, MATTableModel dataset, String datasetName) {
		// creates a child object with all the non-null attributes
		CallStackInfoRowModel result = new CallStackInfoRowModel(dataset);
		// Absent attributes keep the defaults. Integer.valueOf does not trim, so an integer
		// attribute with spaces or other non-digits throws NumberFormatException, as does a
		// non-numeric PGIELAP or PGIEAVG.
		String value = null;

		value = attr.getValue("PGITASK");
		if (!(value==null)) {
			result.pgitask = value.trim();	
		}
		value = attr.getValue("PGISQN");
		if (!(value==null)) {
			result.pgisqn = Integer.valueOf(value);	
		}
		value = attr.getValue("PGITRAN");
		if (!(value==null)) {
			result.pgitran = value.trim();	
		}
		value = attr.getValue("PGITERM");
		if (!(value==null)) {
			result.pgiterm = value.trim();	
		}
		value = attr.getValue("PGIPGM");
		if (!(value==null)) {
			result.pgipgm = value.trim();	
		}
		value = attr.getValue("PGICCNT");
		if (!(value==null)) {
			result.pgiccnt = Integer.valueOf(value);	
		}
		value = attr.getValue("PGIELAP");
		if (!(value==null)) {
			result.pgielap = Double.valueOf(value);	
		}
		value = attr.getValue("PGIEAVG");
		if (!(value==null)) {
			result.pgieavg = Double.valueOf(value);	
		}
	    return result;
	}
	
	public void setPgieavg(Double pgieavg) {
		this.pgieavg = pgieavg;
	}

	public void setPgielap(Double pgielap) {
		this.pgielap = pgielap;
	}

	public String getPgitask() {
		return pgitask;
	}

	public Double getPgieavg() {
		return pgieavg;
	}
	
	public Double getPgielap() {
		return pgielap;
	}

	public void setPgitask(String pgitask) {
		this.pgitask = pgitask;
	}

	public int getPgisqn() {
		return pgisqn;
	}

	public void setPgisqn(int pgisqn) {
		this.pgisqn = pgisqn;
	}

	public String getPgitran() {
		return pgitran;
	}

	public void setPgitran(String pgitran) {
		this.pgitran = pgitran;
	}

	public String getPgiterm() {
		return pgiterm;
	}

	public void setPgiterm(String pgiterm) {
		this.pgiterm = pgiterm;
	}

	public String getPgipgm() {
		return pgipgm;
	}

	public void setPgipgm(String pgipgm) {
		this.pgipgm = pgipgm;
	}

	public int getPgiccnt() {
		return pgiccnt;
	}

	public void setPgiccnt(int pgiccnt) {
		this.pgiccnt = pgiccnt;
	}

	/**
	 * This function is a setter
	 * @param hex hex to set
	 */
	public void setOutOffset(String hex) {
		this.offset = hex;
	}
	
	/**
	 * This function returns the offset for this csect
	 * @return offset of this csect
	 */
	public String getOutOffset() {
		return offset;
	}
	
	@Override
	public boolean compliesWithFilter(String fieldName, Object filterObject) {
		return true;
	}
	
	public void refreshRow(){
		
		// Rebuilds the row array from the current fields; changes made through the setters are not
		// in the array until this runs.
		row = getArray();
		
	}
}
