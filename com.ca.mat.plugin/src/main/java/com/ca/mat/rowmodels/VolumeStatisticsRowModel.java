package com.ca.mat.rowmodels;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;

import java.util.logging.Logger;

import org.xml.sax.Attributes;

/**
 * Table row of "Volume Statistics": one DASD volume the monitored job used, with its device type,
 * EXCP count and total %.
 */
public class VolumeStatisticsRowModel extends MATTableRow implements IXmlAttrHandler {

	Logger log = Logger.getLogger(this.getClass().getName());

	/** attribute 'VOLSER' */
	private String volser = "";
	/** attribute 'DEVTYPE' */
	private String devtype = "";
	/** attribute 'EXCP' */
	private Integer excp = null;
	/** attribute 'DTOT', total % */
	private Double tot = null;

	public VolumeStatisticsRowModel() {
		this(null);
	}

	public VolumeStatisticsRowModel(MATTableModel model) {
		super(model);
	}

	@Override
	protected Object[] getArray() {
		return new Object[] { volser, devtype, excp, tot };
	}

	@Override
	public MATTableRow handleAttributes(Attributes attr, MATTableModel model, String modelName) {
		VolumeStatisticsRowModel result = new VolumeStatisticsRowModel(model);

		String value = null;
		value = attr.getValue("VOLSER");
		if (value != null) result.volser = value.trim();

		value = attr.getValue("DEVTYPE");
		if (value != null) result.devtype = value.trim();

		value = attr.getValue("EXCP");
		if (value != null) result.excp = Integer.valueOf(value.trim());

		value = attr.getValue("DTOT");
		if (value != null) result.tot = Double.valueOf(value);

		return result;
	}
}
