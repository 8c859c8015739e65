package com.ca.mat.rowmodels;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;

import java.util.logging.Logger;

import org.xml.sax.Attributes;

/**
 * Table row of "Dataset Statistics": one data set of the monitored job with its DD name,
 * organisation, record format, record and block length and EXCP count.
 */
public class DataDetailRowModel extends MATTableRow implements IXmlAttrHandler {

	Logger log = Logger.getLogger(this.getClass().getName());

	/** attribute 'DDN' */
	private String ddn = "";
	/** attribute 'DSN' */
	private String dsn = "";
	/** attribute 'DSORG' */
	private String dsorg = "";
	/** attribute 'RECFM' */
	private String recfm = "";
	/** attribute 'LRECL' */
	private Integer lrecl = null;
	/** attribute 'BLKSIZE' */
	private Integer blksize = null;
	/** attribute 'EXCP' */
	private Integer excp = null;

	public DataDetailRowModel() {
		this(null);
	}

	public DataDetailRowModel(MATTableModel model) {
		super(model);
	}

	@Override
	protected Object[] getArray() {
		return new Object[] { ddn, dsn, dsorg, recfm, lrecl, blksize, excp };
	}

	@Override
	public MATTableRow handleAttributes(Attributes attr, MATTableModel model, String modelName) {
		DataDetailRowModel result = new DataDetailRowModel(model);

		String value = null;
		value = attr.getValue("DDN");
		if (value != null) result.ddn = value.trim();

		value = attr.getValue("DSN");
		if (value != null) result.dsn = value.trim();

		value = attr.getValue("DSORG");
		if (value != null) result.dsorg = value.trim();

		value = attr.getValue("RECFM");
		if (value != null) result.recfm = value.trim();

		value = attr.getValue("LRECL");
		if (value != null) result.lrecl = Integer.valueOf(value.trim());

		value = attr.getValue("BLKSIZE");
		if (value != null) result.blksize = Integer.valueOf(value.trim());

		value = attr.getValue("EXCP");
		if (value != null) result.excp = Integer.valueOf(value.trim());

		return result;
	}
}
