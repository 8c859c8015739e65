package com.ca.mat.rowmodels;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;
import com.ca.mat.rowmodels.overview.JobStatisticsRowModel;
import com.ca.mat.rowmodels.overview.MonitorStatisticsRowModel;
import com.ca.mat.rowmodels.overview.SystemInformationRowModel;

import java.util.logging.Logger;

import org.xml.sax.Attributes;

/**
 * Reads the "OverView" table, whose rows belong to different sections. It is a handler only and
 * never a row itself: by the SECTION attribute of a row it passes the attributes on to the row
 * model of that section and returns that model's row.
 */
public class OverViewReportRowModel implements IXmlAttrHandler {

	Logger log = Logger.getLogger(this.getClass().getName());

	private static final IXmlAttrHandler JOB_STATISTICS = new JobStatisticsRowModel();
	private static final IXmlAttrHandler MONITOR_STATISTICS = new MonitorStatisticsRowModel();
	private static final IXmlAttrHandler SYSTEM_INFORMATION = new SystemInformationRowModel();

	/**
	 * @return a {@link JobStatisticsRowModel}, {@link MonitorStatisticsRowModel} or
	 *         {@link SystemInformationRowModel} for SECTION "Job Statistics", "Monitor Statistics"
	 *         or "System Information"; null, so that the row is skipped, for any other section
	 */
	@Override
	public MATTableRow handleAttributes(Attributes attr, MATTableModel model, String modelName) {
		String section = attr.getValue("SECTION");
		section = section == null ? "" : section.trim();
		if (section.equals("Job Statistics")) {
			return JOB_STATISTICS.handleAttributes(attr, model, modelName);
		}
		if (section.equals("Monitor Statistics")) {
			return MONITOR_STATISTICS.handleAttributes(attr, model, modelName);
		}
		if (section.equals("System Information")) {
			return SYSTEM_INFORMATION.handleAttributes(attr, model, modelName);
		}
		return null;
	}
}
