package com.ca.mat.rowmodels;

import com.ca.mat.common.table.FilterableTableRow;
import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;

import java.util.logging.Logger;

import org.xml.sax.Attributes;

/**
 * Table row of "BufferPoolDSN": one data set that uses a subpool of a buffer pool. Rows filter by
 * the subpool of a row of "BufferPoolDetails": "pooltype", "sp" (the subpool number) and "bufsize"
 * (the buffer size).
 */
public class PoolDatasetRowModel extends MATTableRow implements IXmlAttrHandler, FilterableTableRow {

	/** filter key of the pool type */
	public static final String POOL_TYPE = "pooltype";
	/** filter key of the subpool number */
	public static final String SUBPOOL = "sp";
	/** filter key of the buffer size */
	public static final String BUFFER_SIZE = "bufsize";

	Logger log = Logger.getLogger(this.getClass().getName());

	/** attribute 'POOLTYPE' */
	private String poolType = "";
	/** attribute 'SP', the subpool number */
	private Integer sp = null;
	/** attribute 'BUFSIZE', the buffer size */
	private Integer bufSize = null;
	/** attribute 'DDNAME' */
	private String ddName = "";
	/** attribute 'DSNAME', the data set name */
	private String dsName = "";
	/** attribute 'TYPE' */
	private String type = "";
	/** attribute 'COMP', the component */
	private String comp = "";
	/** attribute 'CISIZE' */
	private Integer ciSize = null;

	public PoolDatasetRowModel() {
		this(null);
	}

	public PoolDatasetRowModel(MATTableModel model) {
		super(model);
	}

	@Override
	protected Object[] getArray() {
		// The column order of PoolDatasetSubpage.
		return new Object[] { ddName, dsName, type, comp, ciSize };
	}

	@Override
	public MATTableRow handleAttributes(Attributes attr, MATTableModel model, String modelName) {
		PoolDatasetRowModel result = new PoolDatasetRowModel(model);

		String value = null;
		value = attr.getValue("POOLTYPE");
		if (value != null) result.poolType = value.trim();

		value = attr.getValue("SP");
		if (value != null) result.sp = Integer.valueOf(value.trim());

		value = attr.getValue("BUFSIZE");
		if (value != null) result.bufSize = Integer.valueOf(value.trim());

		value = attr.getValue("DDNAME");
		if (value != null) result.ddName = value.trim();

		value = attr.getValue("DSNAME");
		if (value != null) result.dsName = value.trim();

		value = attr.getValue("TYPE");
		if (value != null) result.type = value.trim();

		value = attr.getValue("COMP");
		if (value != null) result.comp = value.trim();

		value = attr.getValue("CISIZE");
		if (value != null) result.ciSize = Integer.valueOf(value.trim());

		return result;
	}

	@Override
	public boolean compliesWithFilter(String fieldName, Object value) {
		if (POOL_TYPE.equals(fieldName)) {
			return poolType.equals(value);
		} else if (SUBPOOL.equals(fieldName)) {
			return sp != null && sp.equals(value);
		} else if (BUFFER_SIZE.equals(fieldName)) {
			return bufSize != null && bufSize.equals(value);
		}
		throw new IllegalArgumentException(String.format("Field name unknown or null: %s", fieldName));
	}
}
