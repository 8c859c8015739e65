/*
 * Holds system and processor identification read from one XML element's attributes for the
 * overview report. handleAttributes copies each attribute, trimmed, into a new row, and
 * getReportLines returns the values as label and value pairs. As an overview row it is read
 * through those pairs, because its getArray throws.
 */
package com.ca.mat.rowmodels.overview;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;
import com.ca.mat.rowmodels.IXmlAttrHandler;

import org.xml.sax.Attributes;

public class SystemInformationRowModel extends OverViewRowModel implements IXmlAttrHandler {
	static final String cacopyright = "Copyright © 2017 CA";

	private String sysName = "";
	private String SMFID = "";
	private String OSFMID = "";
	private String OSname = "";
	private String OSlevel = "";
	private String OSowner = "";
	private String CPUmodel = "";
	private String CPUversion = "";
	private String CPUID = "";
	private String CPUrate = "";


	@Override
	public MATTableRow handleAttributes(Attributes attr, MATTableModel model, String modelName) {

		// Built with the no-argument constructor, so the model argument is not attached. Absent
		// attributes stay empty strings.
		SystemInformationRowModel result = new SystemInformationRowModel();

		String value = null;
		value = attr.getValue("SYSNAME");
		if(value!=null) result.sysName = value.trim();

		value = attr.getValue("SMFID");
		if(value!=null) result.SMFID = value.trim();

		value = attr.getValue("OSFMID");
		if(value!=null) result.OSFMID = value.trim();

		value = attr.getValue("OSNAME");
		if(value!=null) result.OSname = value.trim();

		value = attr.getValue("OSLEVEL");
		if(value!=null) result.OSlevel = value.trim();

		value = attr.getValue("OSOWNER");
		if(value!=null) result.OSowner = value.trim();

		value = attr.getValue("CPUMODEL");
		if(value!=null) result.CPUmodel = value.trim();

		value = attr.getValue("CPUVERSN");
		if(value!=null) result.CPUversion = value.trim();

		value = attr.getValue("CPUSERIA");
		// The CPUSERIA attribute feeds the field named CPUID, which getReportLines labels as the
		// CPU serial.
		if(value!=null) result.CPUID = value.trim();

		value = attr.getValue("CPURATEA");
		if(value!=null) result.CPUrate = value.trim();

		return result;
	}

	/**
	 * @return the lines of the system information section of the overview report
	 */
	@Override
	public String[][] getReportLines() {
		// Pairs appear in this fixed order with the label first, and the value is empty for any
		// attribute the element lacked.
		return new String[][] {
				{"System name", sysName},
				{"SMF id", SMFID},
				{"OS FMID", OSFMID},
				{"OS name", OSname},
				{"OS level", OSlevel},
				{"OS owner", OSowner},
				{"CPU model", CPUmodel},
				{"CPU version", CPUversion},
				{"CPU serial", CPUID},
				{"CPU rate", CPUrate},
		};
	}

}
