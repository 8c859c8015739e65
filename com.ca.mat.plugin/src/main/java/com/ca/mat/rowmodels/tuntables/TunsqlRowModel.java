package com.ca.mat.rowmodels.tuntables;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;
import com.ca.mat.rowmodels.IXmlAttrHandler;

import java.util.logging.Logger;

import org.xml.sax.Attributes;

/**
 * One row of the "TUNSQL..." tables. No page shows these rows and no caller reads their fields, so
 * a row keeps the trimmed values of all its attributes, in the order the parser gives them, as its
 * columns.
 */
public class TunsqlRowModel extends MATTableRow implements IXmlAttrHandler {

	Logger log = Logger.getLogger(this.getClass().getName());

	/** the trimmed attribute values */
	private Object[] values = new Object[0];

	public TunsqlRowModel() {
		this(null);
	}

	public TunsqlRowModel(MATTableModel model) {
		super(model);
	}

	@Override
	public MATTableRow handleAttributes(Attributes attr, MATTableModel model, String modelName) {
		TunsqlRowModel result = new TunsqlRowModel(model);
		result.values = new Object[attr.getLength()];
		for (int i = 0; i < attr.getLength(); i++) {
			result.values[i] = attr.getValue(i).trim();
		}
		return result;
	}

	@Override
	protected Object[] getArray() {
		return values.clone();
	}
}
