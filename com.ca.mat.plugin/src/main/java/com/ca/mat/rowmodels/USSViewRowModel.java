package com.ca.mat.rowmodels;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;

import java.util.logging.Logger;

import org.xml.sax.Attributes;

/**
 * Table row of "USSView": one UNIX System Services process, its parent process, the job it runs
 * in and the program it runs, with the active, wait and total percentages of its samples.
 */
public class USSViewRowModel extends MATTableRow implements IXmlAttrHandler {

	Logger log = Logger.getLogger(this.getClass().getName());

	/** attribute 'PID', the process id */
	private String pid = "";
	/** attribute 'PPID', the parent process id */
	private String ppid = "";
	/** attribute 'JOBNAME' */
	private String jobName = "";
	/** attribute 'PROGRAM' */
	private String program = "";
	/** attribute 'TCPU', active % */
	private Double act = null;
	/** attribute 'TPCT', wait % */
	private Double wait = null;
	/** attribute 'DTOT', total % */
	private Double tot = null;

	public USSViewRowModel() {
		this(null);
	}

	public USSViewRowModel(MATTableModel model) {
		super(model);
	}

	@Override
	protected Object[] getArray() {
		// The column order of USSViewPage.
		return new Object[] { pid, ppid, jobName, program, act, wait, tot };
	}

	@Override
	public MATTableRow handleAttributes(Attributes attr, MATTableModel model, String modelName) {
		USSViewRowModel result = new USSViewRowModel(model);

		String value = null;
		value = attr.getValue("PID");
		if (value != null) result.pid = value.trim();

		value = attr.getValue("PPID");
		if (value != null) result.ppid = value.trim();

		value = attr.getValue("JOBNAME");
		if (value != null) result.jobName = value.trim();

		value = attr.getValue("PROGRAM");
		if (value != null) result.program = value.trim();

		value = attr.getValue("TCPU");
		if (value != null) result.act = Double.valueOf(value);

		value = attr.getValue("TPCT");
		if (value != null) result.wait = Double.valueOf(value);

		value = attr.getValue("DTOT");
		if (value != null) result.tot = Double.valueOf(value);

		return result;
	}
}
