package com.ca.mat.rowmodels;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;

import java.util.logging.Logger;

import org.xml.sax.Attributes;

/**
 * Table row of "MQ Series Activity" (and of "MQ-Series-Activity Tran ..." for one transaction):
 * one queue manager with the active, wait and total percentages of its calls. The activity of its
 * queues is the table "MQ Qmngr Activity " + the queue manager.
 */
public class MQViewRowModel extends MATTableRow implements IXmlAttrHandler {

	Logger log = Logger.getLogger(this.getClass().getName());

	/** attribute 'QMGR', the queue manager */
	private String queueManager = "";
	/** attribute 'TCPU', active % */
	private Double act = null;
	/** attribute 'TPCT', wait % */
	private Double wait = null;
	/** attribute 'DTOT', total % */
	private Double tot = null;

	public MQViewRowModel() {
		this(null);
	}

	public MQViewRowModel(MATTableModel model) {
		super(model);
	}

	@Override
	protected Object[] getArray() {
		// The column order of QueueManagerActivitySubpage.
		return new Object[] { queueManager, act, wait, tot };
	}

	@Override
	public MATTableRow handleAttributes(Attributes attr, MATTableModel model, String modelName) {
		MQViewRowModel result = new MQViewRowModel(model);

		String value = null;
		value = attr.getValue("QMGR");
		if (value != null) result.queueManager = value.trim();

		value = attr.getValue("TCPU");
		if (value != null) result.act = Double.valueOf(value);

		value = attr.getValue("TPCT");
		if (value != null) result.wait = Double.valueOf(value);

		value = attr.getValue("DTOT");
		if (value != null) result.tot = Double.valueOf(value);

		return result;
	}

	public String getQueueManager() {
		return queueManager;
	}
}
