package com.ca.mat.rowmodels.tuntables;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;
import com.ca.mat.rowmodels.IXmlAttrHandler;

import java.util.logging.Logger;

import org.xml.sax.Attributes;

/**
 * One monitor schedule of the "Schedules" table: its name, description, days (e.g. "MON,TUE"),
 * start and end time ("HH:mm") and interval in minutes, all as trimmed text, empty when absent.
 */
public class ScheduleRowModel extends MATTableRow implements IXmlAttrHandler {

	private String name = "";
	private String description = "";
	private String days = "";
	private String start = "";
	private String end = "";
	private String interval = "";

	Logger log = Logger.getLogger(this.getClass().getName());


	public ScheduleRowModel(MATTableModel model) {
		super(model);
	}
	public ScheduleRowModel() {
		this(null);
	}

	@Override
	public MATTableRow handleAttributes(Attributes attr, MATTableModel model, String modelName) {

		ScheduleRowModel result = new ScheduleRowModel(model);

		String value = null;
		value = attr.getValue("NAME");
		if(value!=null) result.name = value.trim();

		value = attr.getValue("DESCRIPTION");
		if(value!=null) result.description = value.trim();

		value = attr.getValue("DAYS");
		if(value!=null) result.days = value.trim();

		value = attr.getValue("START");
		if(value!=null) result.start = value.trim();

		value = attr.getValue("END");
		if(value!=null) result.end = value.trim();

		value = attr.getValue("INTERVAL");
		if(value!=null) result.interval = value.trim();

		return result;
	}

	@Override
	protected Object[] getArray() {
		return new Object[] {name, description, days, start, end, interval, };
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * @return the days the schedule runs on, comma separated, e.g. "MON,TUE"
	 */
	public String getDays() {
		return days;
	}

	/**
	 * @return the start time, "HH:mm"
	 */
	public String getStart() {
		return start;
	}

	/**
	 * @return the end time, "HH:mm"
	 */
	public String getEnd() {
		return end;
	}

	/**
	 * @return the interval in minutes, as text
	 */
	public String getInterval() {
		return interval;
	}
}
