package com.ca.mat.rowmodels.overview;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;
import com.ca.mat.rowmodels.IXmlAttrHandler;

import org.xml.sax.Attributes;

/**
 * Holds the job statistics of an "OverView" row whose SECTION is "Job Statistics": when the step
 * started, its elapsed and CPU time and its EXCP count, as trimmed text, empty when the attribute
 * is absent.
 */
public class JobStatisticsRowModel extends OverViewRowModel implements IXmlAttrHandler {

	private String stepStart = "";
	private String elapsed = "";
	private String cpuTime = "";
	private String excpCount = "";

	public JobStatisticsRowModel() {
		this(null);
	}

	public JobStatisticsRowModel(MATTableModel model) {
		super(model);
	}

	@Override
	public MATTableRow handleAttributes(Attributes attr, MATTableModel model, String modelName) {

		JobStatisticsRowModel result = new JobStatisticsRowModel(model);

		String value = null;
		value = attr.getValue("STEPSTRT");
		if(value!=null) result.stepStart = value.trim();

		value = attr.getValue("ELAPSED");
		if(value!=null) result.elapsed = value.trim();

		value = attr.getValue("CPUTIME");
		if(value!=null) result.cpuTime = value.trim();

		value = attr.getValue("EXCPCNT");
		if(value!=null) result.excpCount = value.trim();

		return result;
	}

	/**
	 * @return the lines of the job statistics section of the overview report
	 */
	@Override
	public String[][] getReportLines() {
		return new String[][] {
				{"Step start", stepStart},
				{"Elapsed time", elapsed},
				{"CPU time", cpuTime},
				{"EXCP count", excpCount},
		};
	}
}
