package com.ca.mat.rowmodels;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;

import java.util.logging.Logger;

import org.xml.sax.Attributes;

/**
 * Table row of the "TaskView" table: one task of the monitored job with its active, wait and total
 * percentages. The task id is "**N/A**" for the time that belongs to no task.
 */
public class TaskViewRowModel extends MATTableRow implements IXmlAttrHandler {

	Logger log = Logger.getLogger(this.getClass().getName());

	/** attribute 'TTASKID' */
	private String taskId = "";
	/** attribute 'TASKNAME' */
	private String taskName = "";
	/** attribute 'ACT' */
	private Double act = null;
	/** attribute 'WAIT' */
	private Double wait = null;
	/** attribute 'PCT' */
	private Double pct = null;

	public TaskViewRowModel() {
		this(null);
	}

	public TaskViewRowModel(MATTableModel model) {
		super(model);
	}

	/**
	 * The order of the entries is the column order of the task view page.
	 */
	@Override
	protected Object[] getArray() {
		return new Object[] { taskId, taskName, act, wait, pct };
	}

	@Override
	public MATTableRow handleAttributes(Attributes attr, MATTableModel model, String modelName) {
		TaskViewRowModel result = new TaskViewRowModel(model);

		String value = null;
		value = attr.getValue("TTASKID");
		if (value != null) result.taskId = value.trim();

		value = attr.getValue("TASKNAME");
		if (value != null) result.taskName = value.trim();

		value = attr.getValue("ACT");
		if (value != null) result.act = Double.valueOf(value);

		value = attr.getValue("WAIT");
		if (value != null) result.wait = Double.valueOf(value);

		value = attr.getValue("PCT");
		if (value != null) result.pct = Double.valueOf(value);

		return result;
	}

	/**
	 * @return the task id, which the time view rows of the task carry
	 */
	public String getTaskId() {
		return taskId;
	}

	/**
	 * @return the name of the task, such as its program
	 */
	public String getTaskName() {
		return taskName;
	}
}
