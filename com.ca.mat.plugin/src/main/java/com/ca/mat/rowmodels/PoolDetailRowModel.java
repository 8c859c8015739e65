package com.ca.mat.rowmodels;

import com.ca.mat.common.table.FilterableTableRow;
import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;

import java.util.logging.Logger;

import org.xml.sax.Attributes;

/**
 * Table row of "BufferPoolDetails": the statistics of one subpool of a buffer pool. The data sets
 * that use the subpool are the rows of "BufferPoolDSN" of the same pool type, subpool and buffer
 * size. Rows filter by "pooltype", the pool type of a row of "BufferPoolTotals".
 */
public class PoolDetailRowModel extends MATTableRow implements IXmlAttrHandler, FilterableTableRow {

	/** filter key of the pool type */
	public static final String POOL_TYPE = "pooltype";

	Logger log = Logger.getLogger(this.getClass().getName());

	/** attribute 'TYPE', the kind of buffers */
	private String type = "";
	/** attribute 'GROUP' */
	private String group = "";
	/** attribute 'SP', the subpool number */
	private Integer sp = null;
	/** attribute 'POOLTYPE' */
	private String poolType = "";
	/** attribute 'BUFNO', the number of buffers */
	private Integer bufNo = null;
	/** attribute 'BUFSIZE', the buffer size */
	private Integer bufSize = null;
	/** attribute 'BUFFIXED', whether the buffers are fixed */
	private String bufFixed = "";
	/** attribute 'STRNO', the number of strings */
	private Integer strNo = null;
	/** attribute 'RDREQ', requests that needed a read */
	private Integer readRequests = null;
	/** attribute 'NORDREQ', requests without a read */
	private Integer noReadRequests = null;
	/** attribute 'HITRATIO', as text */
	private String hitRatio = "";
	/** attribute 'NUWRITES' */
	private Integer nonUserWrites = null;
	/** attribute 'UIWRITES', user initiated writes */
	private Integer userWrites = null;
	/** attribute 'RBAGETS', retrieves by RBA */
	private Integer rbaRetrieves = null;
	/** attribute 'ESDSINS' */
	private Integer esdsInserts = null;
	/** attribute 'KEYGETS', retrieves by key */
	private Integer keyRetrieves = null;
	/** attribute 'KSDSINS' */
	private Integer ksdsInserts = null;
	/** attribute 'BUFALTS', buffer alters */
	private Integer bufAlters = null;
	/** attribute 'VSAMGETS' */
	private Integer vsamGets = null;
	/** attribute 'BUFSRCH', buffer searches */
	private Integer bufSearches = null;
	/** attribute 'PLHNO', the number of placeholders in the chain */
	private Integer plhNo = null;
	/** attribute 'ERRBUFS', error buffers in the pool */
	private Integer errBufs = null;
	/** attribute 'MAXERRBUFS', the most error buffers */
	private Integer maxErrBufs = null;

	public PoolDetailRowModel() {
		this(null);
	}

	public PoolDetailRowModel(MATTableModel model) {
		super(model);
	}

	@Override
	protected Object[] getArray() {
		// The column order of PoolDetailSubpage.
		return new Object[] {
				type, group, sp, poolType, bufNo, bufSize, bufFixed, strNo, readRequests,
				noReadRequests, hitRatio, nonUserWrites, userWrites, rbaRetrieves, esdsInserts,
				keyRetrieves, ksdsInserts, bufAlters, vsamGets, bufSearches, plhNo, errBufs, maxErrBufs };
	}

	@Override
	public MATTableRow handleAttributes(Attributes attr, MATTableModel model, String modelName) {
		PoolDetailRowModel result = new PoolDetailRowModel(model);

		String value = null;
		value = attr.getValue("TYPE");
		if (value != null) result.type = value.trim();

		value = attr.getValue("GROUP");
		if (value != null) result.group = value.trim();

		value = attr.getValue("SP");
		if (value != null) result.sp = Integer.valueOf(value.trim());

		value = attr.getValue("POOLTYPE");
		if (value != null) result.poolType = value.trim();

		value = attr.getValue("BUFNO");
		if (value != null) result.bufNo = Integer.valueOf(value.trim());

		value = attr.getValue("BUFSIZE");
		if (value != null) result.bufSize = Integer.valueOf(value.trim());

		value = attr.getValue("BUFFIXED");
		if (value != null) result.bufFixed = value.trim();

		value = attr.getValue("STRNO");
		if (value != null) result.strNo = Integer.valueOf(value.trim());

		value = attr.getValue("RDREQ");
		if (value != null) result.readRequests = Integer.valueOf(value.trim());

		value = attr.getValue("NORDREQ");
		if (value != null) result.noReadRequests = Integer.valueOf(value.trim());

		value = attr.getValue("HITRATIO");
		if (value != null) result.hitRatio = value.trim();

		value = attr.getValue("NUWRITES");
		if (value != null) result.nonUserWrites = Integer.valueOf(value.trim());

		value = attr.getValue("UIWRITES");
		if (value != null) result.userWrites = Integer.valueOf(value.trim());

		value = attr.getValue("RBAGETS");
		if (value != null) result.rbaRetrieves = Integer.valueOf(value.trim());

		value = attr.getValue("ESDSINS");
		if (value != null) result.esdsInserts = Integer.valueOf(value.trim());

		value = attr.getValue("KEYGETS");
		if (value != null) result.keyRetrieves = Integer.valueOf(value.trim());

		value = attr.getValue("KSDSINS");
		if (value != null) result.ksdsInserts = Integer.valueOf(value.trim());

		value = attr.getValue("BUFALTS");
		if (value != null) result.bufAlters = Integer.valueOf(value.trim());

		value = attr.getValue("VSAMGETS");
		if (value != null) result.vsamGets = Integer.valueOf(value.trim());

		value = attr.getValue("BUFSRCH");
		if (value != null) result.bufSearches = Integer.valueOf(value.trim());

		value = attr.getValue("PLHNO");
		if (value != null) result.plhNo = Integer.valueOf(value.trim());

		value = attr.getValue("ERRBUFS");
		if (value != null) result.errBufs = Integer.valueOf(value.trim());

		value = attr.getValue("MAXERRBUFS");
		if (value != null) result.maxErrBufs = Integer.valueOf(value.trim());

		return result;
	}

	@Override
	public boolean compliesWithFilter(String fieldName, Object value) {
		if (POOL_TYPE.equals(fieldName)) {
			return poolType.equals(value);
		}
		throw new IllegalArgumentException(String.format("Field name unknown or null: %s", fieldName));
	}

	public String getPoolType() {
		return poolType;
	}

	public Integer getSubpool() {
		return sp;
	}

	public Integer getBufferSize() {
		return bufSize;
	}

	/**
	 * @return the subpool number as text, "" when the row has none
	 */
	public String getPoolIdString() {
		return sp == null ? "" : sp.toString();
	}

	/**
	 * @return the buffer size as text, "" when the row has none
	 */
	public String getPoolBufSizeString() {
		return bufSize == null ? "" : bufSize.toString();
	}
}
