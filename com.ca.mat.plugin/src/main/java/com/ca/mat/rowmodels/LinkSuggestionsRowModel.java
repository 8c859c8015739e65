package com.ca.mat.rowmodels;

import com.ca.mat.common.table.FilterableTableRow;
import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;

import java.util.logging.Logger;

import org.xml.sax.Attributes;

/**
 * Table row of "ModView-Link Suggestions": a csect of a load module suggested for the link edit,
 * with its offset, length and the percentage of the samples taken in it. Rows filter by
 * "module".
 */
public class LinkSuggestionsRowModel extends MATTableRow implements IXmlAttrHandler, FilterableTableRow {

	/** filter key of the module */
	public static final String MODULE = "module";

	Logger log = Logger.getLogger(this.getClass().getName());

	/** attribute 'MODULE' */
	private String module = "";
	/** attribute 'CSECT' */
	private String csect = "";
	/** attribute 'OFFSET', hexadecimal */
	private String offset = "";
	/** attribute 'LENGTH', hexadecimal */
	private String length = "";
	/** attribute 'PCT' */
	private Double pct = null;

	public LinkSuggestionsRowModel() {
		this(null);
	}

	public LinkSuggestionsRowModel(MATTableModel model) {
		super(model);
	}

	@Override
	protected Object[] getArray() {
		// The column order of LinkSuggestionsSubpage.
		return new Object[] { csect, offset, length, pct };
	}

	@Override
	public MATTableRow handleAttributes(Attributes attr, MATTableModel model, String modelName) {
		LinkSuggestionsRowModel result = new LinkSuggestionsRowModel(model);

		String value = null;
		value = attr.getValue("MODULE");
		if (value != null) result.module = value.trim();

		value = attr.getValue("CSECT");
		if (value != null) result.csect = value.trim();

		value = attr.getValue("OFFSET");
		if (value != null) result.offset = value.trim();

		value = attr.getValue("LENGTH");
		if (value != null) result.length = value.trim();

		value = attr.getValue("PCT");
		if (value != null) result.pct = Double.valueOf(value);

		return result;
	}

	@Override
	public boolean compliesWithFilter(String fieldName, Object value) {
		if (MODULE.equals(fieldName)) {
			return module.equals(value);
		}
		throw new IllegalArgumentException(String.format("Field name unknown or null: %s", fieldName));
	}
}
