package com.ca.mat.rowmodels;

import com.ca.mat.common.table.FilterableTableRow;
import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;

import java.util.logging.Logger;

import org.xml.sax.Attributes;

/**
 * Table row of the "Module-Csect Info" table: a module and a csect of it ("N/A" when the
 * information is about the module as a whole) for which the data set holds information. Rows can
 * be filtered by csect ("cscsect") and module ("modnm").
 */
public class ModuleCsectInfoRowModel extends MATTableRow implements IXmlAttrHandler, FilterableTableRow {

	/** filter key of the csect */
	public static final String CSECT = "cscsect";
	/** filter key of the module */
	public static final String MODULE = "modnm";

	Logger log = Logger.getLogger(this.getClass().getName());

	/** attribute 'MODNM' */
	private String modnm = "";
	/** attribute 'CSCSECT' */
	private String cscsect = "";

	public ModuleCsectInfoRowModel() {
		this(null);
	}

	public ModuleCsectInfoRowModel(MATTableModel model) {
		super(model);
	}

	@Override
	protected Object[] getArray() {
		return new Object[] { modnm, cscsect };
	}

	@Override
	public MATTableRow handleAttributes(Attributes attr, MATTableModel model, String modelName) {
		ModuleCsectInfoRowModel result = new ModuleCsectInfoRowModel(model);

		String value = null;
		value = attr.getValue("MODNM");
		if (value != null) result.modnm = value.trim();

		value = attr.getValue("CSCSECT");
		if (value != null) result.cscsect = value.trim();

		return result;
	}

	/**
	 * Compares the csect or the module with the value by equals. Any other or null key throws
	 * IllegalArgumentException.
	 */
	@Override
	public boolean compliesWithFilter(String fieldName, Object value) {
		if (CSECT.equals(fieldName)) {
			return cscsect.equals(value);
		} else if (MODULE.equals(fieldName)) {
			return modnm.equals(value);
		}
		throw new IllegalArgumentException(String.format("Field name unknown or null: %s", fieldName));
	}
}
