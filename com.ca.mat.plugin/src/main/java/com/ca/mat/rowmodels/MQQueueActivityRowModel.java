package com.ca.mat.rowmodels;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;

import java.util.logging.Logger;

import org.xml.sax.Attributes;

/**
 * Table row of "MQ Qmngr Activity " + a queue manager (and of "MQ-Qmngr-Activity ..."): the calls
 * of one request type on one queue of the queue manager, with their active, wait and total
 * percentages.
 */
public class MQQueueActivityRowModel extends MATTableRow implements IXmlAttrHandler {

	Logger log = Logger.getLogger(this.getClass().getName());

	/** attribute 'QQNC8', the queue, as the time view's "outddn" holds it */
	private String qqnc8 = "";
	/** attribute 'REQTYPE', the request type (e.g. MQGET), as the time view's "majnm" holds it */
	private String requestType = "";
	/** attribute 'TCPU', active % */
	private Double act = null;
	/** attribute 'TPCT', wait % */
	private Double wait = null;
	/** attribute 'DTOT', total % */
	private Double tot = null;

	public MQQueueActivityRowModel() {
		this(null);
	}

	public MQQueueActivityRowModel(MATTableModel model) {
		super(model);
	}

	@Override
	protected Object[] getArray() {
		// The column order of QueueActivitySubpage.
		return new Object[] { qqnc8, requestType, act, wait, tot };
	}

	@Override
	public MATTableRow handleAttributes(Attributes attr, MATTableModel model, String modelName) {
		MQQueueActivityRowModel result = new MQQueueActivityRowModel(model);

		String value = null;
		value = attr.getValue("QQNC8");
		if (value != null) result.qqnc8 = value.trim();

		value = attr.getValue("REQTYPE");
		if (value != null) result.requestType = value.trim();

		value = attr.getValue("TCPU");
		if (value != null) result.act = Double.valueOf(value);

		value = attr.getValue("TPCT");
		if (value != null) result.wait = Double.valueOf(value);

		value = attr.getValue("DTOT");
		if (value != null) result.tot = Double.valueOf(value);

		return result;
	}

	public String getQQNC8() {
		return qqnc8;
	}

	public String getRequestType() {
		return requestType;
	}
}
