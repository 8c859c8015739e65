package com.ca.mat.rowmodels;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;

import java.util.logging.Logger;

import org.xml.sax.Attributes;

/**
 * One monitor data set of the "Monitor History File" table: its name, the profile and job it
 * monitored, the date ("yyyy/MM/dd") and time ("HH:mm:ss") of the monitor and its size, all as
 * trimmed text, empty when absent.
 */
public class MonitorHistoryRowModel extends MATTableRow implements IXmlAttrHandler {

	Logger log = Logger.getLogger(this.getClass().getName());

	private String dsn = "";
	private String profile = "";
	private String jobname = "";
	private String mondate = "";
	private String montime = "";
	private String size = "";

	public MonitorHistoryRowModel() {
		this(null);
	}

	public MonitorHistoryRowModel(MATTableModel model) {
		super(model);
	}

	@Override
	protected Object[] getArray() {
		// The order of the entries is the column order of the history view.
		return new Object[] {dsn, profile, jobname, mondate, montime, size};
	}

	@Override
	public MATTableRow handleAttributes(Attributes attr, MATTableModel model, String modelName) {
		MonitorHistoryRowModel result = new MonitorHistoryRowModel(model);

		String value = null;

		value = attr.getValue("DSN");
		if (value != null) {
			result.dsn = value.trim();
		}
		value = attr.getValue("PROFILE");
		if (value != null) {
			result.profile = value.trim();
		}
		value = attr.getValue("JOBNAME");
		if (value != null) {
			result.jobname = value.trim();
		}
		value = attr.getValue("MONDATE");
		if (value != null) {
			result.mondate = value.trim();
		}
		value = attr.getValue("MONTIME");
		if (value != null) {
			result.montime = value.trim();
		}
		value = attr.getValue("SIZE");
		if (value != null) {
			result.size = value.trim();
		}

		return result;
	}

	/**
	 * @return the name of the monitor data set
	 */
	public String getDsn() {
		return dsn;
	}

	/**
	 * @return the profile that wrote the monitor data set
	 */
	public String getProfile() {
		return profile;
	}
}
