/*
 * Row of a statement table, built from one XML element's attributes. handleAttributes works as a
 * factory: it makes a new row bound to the given dataset, copies each attribute that is present
 * into it, trimming strings and parsing TCPU, TPCT and DTOT as doubles, and returns the new row
 * without changing the instance it was called on. getArray fixes the column order of the row's
 * values.
 */
package com.ca.mat.rowmodels;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.xml.sax.Attributes;

public class AdabasStatementRowModel extends MATTableRow implements
		IXmlAttrHandler {
	/** copy right statement	 */
	static final String cacopyright = "Copyright \u00a9 2017 CA" ;
	// logging definitions
	Logger log = Logger.getLogger(this.getClass().getName());
	/**
	 * The level set on this logger when the row is made; it is null when the logger has no level
	 * of its own.
	 */
	Level baseLevel = log.getLevel();
	
	/** attribute 'tbldbid' for the adbstmnt object */
	private String tbldbid = "";
	/** attribute 'tblflid' for the adbstmnt object */
	private String tblflid = "";
	/** attribute 'tblkey' for the adbstmnt object */
	private String tblkey = "";
	private String calltypx = "";
	private String calltype = "";
	/** attribute 'tcpu' for the adbstmnt object */
	private Double tcpu = null;
	/** attribute 'tpct' for the adbstmnt object */
	private Double tpct = null;
	/** attribute 'dtot' for the adbstmnt object */
	private Double dtot = null;

	public AdabasStatementRowModel(){
		this(null);
	}

	public AdabasStatementRowModel(MATTableModel dataset) {
		super(dataset);
	}
	
	@Override
	protected Object[] getArray() {
		return new Object[] {
				tbldbid, tblflid, tblkey, calltypx, calltype, tcpu, tpct, dtot};
	}

	@Override
	public MATTableRow handleAttributes(Attributes attr, MATTableModel dataset, String datasetName) {
		// An absent attribute leaves the default: an empty string for text fields and null for the
		// three numbers. A non-numeric TCPU, TPCT or DTOT throws NumberFormatException out of this
		// method.
		AdabasStatementRowModel result = new AdabasStatementRowModel(dataset);
		
		String value = null;
		
		value = attr.getValue("CALLTYPE");
		if (!(value==null)) {
			result.calltype = value.trim();	
		}
		value = attr.getValue("CALLTYPX");
		if (!(value==null)) {
			result.calltypx = value.trim();	
		}
		value = attr.getValue("DTOT");
		if (!(value==null)) {
			result.dtot = Double.valueOf(value);	
		}
		value = attr.getValue("TBLDBID");
		if (!(value==null)) {
			result.tbldbid = value.trim();	
		}
		value = attr.getValue("TBLFLID");
		if (!(value==null)) {
			result.tblflid = value.trim();	
		}
		value = attr.getValue("TBLKEY");
		if (!(value==null)) {
			result.tblkey = value.trim();	
		}
		value = attr.getValue("TCPU");
		if (!(value==null)) {
			result.tcpu = Double.valueOf(value);	
		}
		value = attr.getValue("TPCT");
		if (!(value==null)) {
			result.tpct = Double.valueOf(value);	
		}

		return result;
	}
		
	/**
	 * Returns the TPCT value, or null if that attribute was absent.
	 */
	public Double getWait()
	{
		return tpct;
	}

	public Double getAct()
	{
		return tcpu;
	}

	public Double getTot()
	{
		return dtot;
	}

}
