package com.ca.mat.rowmodels;

import com.ca.mat.common.table.FilterableTableRow;
import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;

import java.util.logging.Logger;

import org.xml.sax.Attributes;

/**
 * Table row of "IDMS DML Delays": one IDMS DML call of a task code and module, where it was
 * issued (offset, subschema control program, DML sequence number, front-end), its total %, its
 * verb, target and qualifier, and the last record and area it reached. Rows filter by
 * "TaskCode" and "Module".
 */
public class IDMSDMLDelayRowModel extends MATTableRow implements IXmlAttrHandler, FilterableTableRow {

	/** filter key of the task code */
	public static final String TASK_CODE = "TaskCode";
	/** filter key of the module */
	public static final String MODULE = "Module";

	Logger log = Logger.getLogger(this.getClass().getName());

	/** attribute 'TASKCODE' */
	private String taskCode = "";
	/** attribute 'MODULE' */
	private String module = "";
	/** attribute 'OFFSET' */
	private String offset = "";
	/** attribute 'SSCPROG' */
	private String sscProg = "";
	/** attribute 'DMLSEQ' */
	private String dmlSeq = "";
	/** attribute 'FRONTEND' */
	private String frontEnd = "";
	/** attribute 'DTOT', total % */
	private Double tot = null;
	/** attribute 'DMLVERB' */
	private String dmlVerb = "";
	/** attribute 'DMLTARG' */
	private String dmlTarget = "";
	/** attribute 'DMLQUAL' */
	private String dmlQualifier = "";
	/** attribute 'LASTREC' */
	private String lastRecord = "";
	/** attribute 'LASTAREA' */
	private String lastArea = "";

	public IDMSDMLDelayRowModel() {
		this(null);
	}

	public IDMSDMLDelayRowModel(MATTableModel model) {
		super(model);
	}

	@Override
	protected Object[] getArray() {
		// The column order of IDMSDMLDelaysSubpage.
		return new Object[] { taskCode, module, offset, sscProg, dmlSeq, frontEnd, tot, dmlVerb, dmlTarget,
				dmlQualifier, lastRecord, lastArea };
	}

	@Override
	public MATTableRow handleAttributes(Attributes attr, MATTableModel model, String modelName) {
		IDMSDMLDelayRowModel result = new IDMSDMLDelayRowModel(model);

		String value = null;
		value = attr.getValue("TASKCODE");
		if (value != null) result.taskCode = value.trim();

		value = attr.getValue("MODULE");
		if (value != null) result.module = value.trim();

		value = attr.getValue("OFFSET");
		if (value != null) result.offset = value.trim();

		value = attr.getValue("SSCPROG");
		if (value != null) result.sscProg = value.trim();

		value = attr.getValue("DMLSEQ");
		if (value != null) result.dmlSeq = value.trim();

		value = attr.getValue("FRONTEND");
		if (value != null) result.frontEnd = value.trim();

		value = attr.getValue("DTOT");
		if (value != null) result.tot = Double.valueOf(value);

		value = attr.getValue("DMLVERB");
		if (value != null) result.dmlVerb = value.trim();

		value = attr.getValue("DMLTARG");
		if (value != null) result.dmlTarget = value.trim();

		value = attr.getValue("DMLQUAL");
		if (value != null) result.dmlQualifier = value.trim();

		value = attr.getValue("LASTREC");
		if (value != null) result.lastRecord = value.trim();

		value = attr.getValue("LASTAREA");
		if (value != null) result.lastArea = value.trim();

		return result;
	}

	@Override
	public boolean compliesWithFilter(String fieldName, Object value) {
		if (TASK_CODE.equals(fieldName)) {
			return taskCode.equals(value);
		} else if (MODULE.equals(fieldName)) {
			return module.equals(value);
		}
		throw new IllegalArgumentException(String.format("Field name unknown or null: %s", fieldName));
	}
}
