package com.ca.mat.rowmodels;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;

import java.util.logging.Logger;

import org.xml.sax.Attributes;

/**
 * Table row of "BufferPoolTotals": one type of buffer pool, the total size of its subpools and
 * their hit ratio. Its subpools are the rows of "BufferPoolDetails" of the same pool type.
 */
public class PoolViewRowModel extends MATTableRow implements IXmlAttrHandler {

	Logger log = Logger.getLogger(this.getClass().getName());

	/** attribute 'POOLTYPE' */
	private String poolType = "";
	/** attribute 'POOLSIZE', the total size */
	private Integer poolSize = null;
	/** attribute 'HITRATIO', the hit ratio of all subpools, as text */
	private String hitRatio = "";

	public PoolViewRowModel() {
		this(null);
	}

	public PoolViewRowModel(MATTableModel model) {
		super(model);
	}

	@Override
	protected Object[] getArray() {
		// The column order of PoolViewPage.
		return new Object[] { poolType, poolSize, hitRatio };
	}

	@Override
	public MATTableRow handleAttributes(Attributes attr, MATTableModel model, String modelName) {
		PoolViewRowModel result = new PoolViewRowModel(model);

		String value = null;
		value = attr.getValue("POOLTYPE");
		if (value != null) result.poolType = value.trim();

		value = attr.getValue("POOLSIZE");
		if (value != null) result.poolSize = Integer.valueOf(value.trim());

		value = attr.getValue("HITRATIO");
		if (value != null) result.hitRatio = value.trim();

		return result;
	}

	public String getPoolType() {
		return poolType;
	}

	public Integer getPoolSize() {
		return poolSize;
	}

	public String getHitRatio() {
		return hitRatio;
	}
}
