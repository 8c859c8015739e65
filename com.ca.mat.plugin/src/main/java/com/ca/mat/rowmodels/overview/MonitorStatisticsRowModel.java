/*
 * Collects monitor-run statistics from the attributes of one XML element for the overview report.
 * handleAttributes copies each attribute, trimmed, into a new row. getReportLines pairs every
 * value with a display label in a fixed order, and getDuration turns the stored h:min:s text into
 * seconds. Every field stays a string, so no value is checked until getDuration parses one.
 */
package com.ca.mat.rowmodels.overview;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;
import com.ca.mat.rowmodels.IXmlAttrHandler;

import org.xml.sax.Attributes;

public class MonitorStatisticsRowModel extends OverViewRowModel implements IXmlAttrHandler {
	static final String cacopyright = "Copyright © 2017 CA";

	private String monDate = "";
	private String monTime = "";
	private String duration = "";
	private String observationsFinalRate = "";
	private String observationsRequested = "";
	private String observationsUsed = "";
	private String samplesUsed = "";
	private String samplesActive = "";
	private String samplesWait = "";
	private String avgTCBact = "";
	private String pageins = "";
	private String pageinsRate = "";
	private String monitorDataSet = "";


	@Override
	public MATTableRow handleAttributes(Attributes attr, MATTableModel model, String modelName) {

		// The new row is made with the no-argument constructor, so the model argument is not
		// attached to it. Absent attributes leave empty strings.
		MonitorStatisticsRowModel result = new MonitorStatisticsRowModel();

		String value = null;
		value = attr.getValue("MONDATE");
		if(value!=null) result.monDate = value.trim();

		value = attr.getValue("MONTIME");
		if(value!=null) result.monTime = value.trim();

		value = attr.getValue("DURATION");
		if(value!=null) result.duration = value.trim();

		value = attr.getValue("OBSFINRA");
		if(value!=null) result.observationsFinalRate = value.trim();

		value = attr.getValue("OBSREQ");
		if(value!=null) result.observationsRequested = value.trim();

		value = attr.getValue("OBSUSED");
		if(value!=null) result.observationsUsed = value.trim();

		value = attr.getValue("SAMPUSED");
		if(value!=null) result.samplesUsed = value.trim();

		value = attr.getValue("SAMPACTV");
		if(value!=null) result.samplesActive = value.trim();

		value = attr.getValue("SAMPWAIT");
		if(value!=null) result.samplesWait = value.trim();

		value = attr.getValue("AVGTCBA");
		if(value!=null) result.avgTCBact = value.trim();

		value = attr.getValue("PAGEINS");
		if(value!=null) result.pageins = value.trim();

		value = attr.getValue("PAGINSR");
		if(value!=null) result.pageinsRate = value.trim();

		value = attr.getValue("MONDSN");
		if(value!=null) result.monitorDataSet = value.trim();

		return result;
	}

    /**
     * Splits the duration on colons and expects hours, minutes and seconds in that order, so
     * "1:02:03.5" gives 1*3600 + 2*60 + 3.5 = 3723.5. Fewer than three parts throw
     * ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
     */
    public double getDuration(){
        //Convert h:min:s to seconds float
        //Parse the duration string
        String[] nums = duration.split(":");
        //Caluculate the seconds
        return Double.valueOf(nums[0])*3600+Double.valueOf(nums[1])*60+Double.valueOf(nums[2]);
    }

    /**
     * @return the lines of the monitor statistics section of the overview report
     */
    @Override
    public String[][] getReportLines(){
        // Pairs are returned in this order with the label first. Each value is the raw trimmed
        // attribute text, or an empty string when the element lacked that attribute.
        return new String[][] {
                {"Monitor date", monDate},
                {"Monitor time", monTime},
                {"Duration", duration},
                {"Final observation rate", observationsFinalRate},
                {"Observations requested", observationsRequested},
                {"Observations used", observationsUsed},
                {"Samples used", samplesUsed},
                {"Samples active", samplesActive},
                {"Samples waiting", samplesWait},
                {"Average TCB active", avgTCBact},
                {"Page-ins", pageins},
                {"Page-in rate", pageinsRate},
                {"Monitor data set", monitorDataSet},
        };
    }

}
