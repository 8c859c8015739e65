package com.ca.mat.rowmodels.overview;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;
import com.ca.mat.rowmodels.IXmlAttrHandler;

import org.xml.sax.Attributes;

/**
 * Holds the row of the "Job Information" table: the monitored job, step, proc step and program
 * and the monitor profile, as trimmed text, empty when the attribute is absent.
 */
public class JobInformationRowModel extends OverViewRowModel implements IXmlAttrHandler {

	private String jobName = "";
	private String stepName = "";
	private String procStep = "";
	private String program = "";
	private String profile = "";

	public JobInformationRowModel() {
		this(null);
	}

	public JobInformationRowModel(MATTableModel model) {
		super(model);
	}

	@Override
	public MATTableRow handleAttributes(Attributes attr, MATTableModel model, String modelName) {

		JobInformationRowModel result = new JobInformationRowModel(model);

		String value = null;
		value = attr.getValue("JOBNAME");
		if(value!=null) result.jobName = value.trim();

		value = attr.getValue("STEPNAME");
		if(value!=null) result.stepName = value.trim();

		value = attr.getValue("PROCSTEP");
		if(value!=null) result.procStep = value.trim();

		value = attr.getValue("PROGRAM");
		if(value!=null) result.program = value.trim();

		value = attr.getValue("PROFILE");
		if(value!=null) result.profile = value.trim();

		return result;
	}

	/**
	 * @return the lines of the job information section of the overview report
	 */
	@Override
	public String[][] getReportLines() {
		return new String[][] {
				{"Job name", jobName},
				{"Step name", stepName},
				{"Proc step", procStep},
				{"Program", program},
				{"Monitor profile", profile},
		};
	}
}
