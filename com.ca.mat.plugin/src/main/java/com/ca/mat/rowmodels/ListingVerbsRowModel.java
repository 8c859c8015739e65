/*
 * Maps the attributes of one XML element onto a table row of listing id, offset, statement number
 * and verb text. handleAttributes returns a new row bound to the given model. getArray hands the
 * values to the table in a fixed order, and compliesWithFilter keeps or drops rows by listId.
 */
package com.ca.mat.rowmodels;

import com.ca.mat.common.table.FilterableTableRow;
import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;
import com.ca.mat.utils.HexUtil;

import java.util.logging.Logger;

import org.xml.sax.Attributes;

public class ListingVerbsRowModel extends MATTableRow implements IXmlAttrHandler, FilterableTableRow {
	static final String cacopyright = "Copyright © 2017 CA";

	public final static String LISTID = "listId";

	private String listId = "";
	private String offset = "";
	private Integer statement = null;
	private String sourceLine = "";

	Logger log = Logger.getLogger(this.getClass().getName());


	public ListingVerbsRowModel() {
		super(null);
	}

	public ListingVerbsRowModel(MATTableModel model) {
		super(model);
	}

	@Override
	public MATTableRow handleAttributes(Attributes attr, MATTableModel model, String modelName) {

		// Acts as a factory: it fills and returns a new row and leaves this instance untouched.
		// Absent attributes leave the defaults, which are empty strings and a null statement.
		ListingVerbsRowModel result = new ListingVerbsRowModel(model);

		String value = null;
		value = attr.getValue("LISTID");
		if(value!=null) result.listId = value.trim();

		value = attr.getValue("OFFMAP");
		if(value!=null) result.offset = value.trim();

		value = attr.getValue("LINENR");
		// Unlike the text fields, this value is parsed without trimming, so a value that is not a
		// plain integer throws NumberFormatException out of handleAttributes.
		if(value!=null) result.statement = Integer.valueOf(value);

		value = attr.getValue("VERB");
		if(value!=null) result.sourceLine = value.trim();

		return result;
	}

	@Override
	protected Object[] getArray() {
		return new Object[] {listId, offset, statement, sourceLine };
	}

	public Integer getStatement() {
		return statement;
	}

	public String getSourceLine() {
		return sourceLine;
	}

	public String getOffset() {
		return offset;
	}

	/**
	 * @return the decimal offset formatted as hex string
	 */
	public String getOffsetHex() {
		if(offset == null) {
			return null;
		}
		return HexUtil.toHex(Integer.valueOf(offset), 3);
	}

	public Object getId() {
		return listId;
	}

	@Override
	public boolean compliesWithFilter(String fieldName, Object value) {
		// Only the listId key is known, and it matches on exact String equality, so a non-String
		// value never matches. Any other field name, or null, throws IllegalArgumentException.
		if(LISTID.equals(fieldName)) {
			if(listId != null && listId.equals(value)) {
				return true;
			}
		} else {
			throw new IllegalArgumentException("field name unknown or null: "+fieldName);
		}
		return false;
	}

}
