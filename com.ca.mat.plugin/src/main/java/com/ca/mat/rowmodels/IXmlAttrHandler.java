package com.ca.mat.rowmodels;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;

import org.xml.sax.Attributes;

/**
 * Turns the attributes of one row element of a {@link com.ca.mat.xml.MATTableReader Table} into a
 * row. One instance is registered per table name in
 * {@link com.ca.mat.Constants#getCATableRowClassMap()}; it serves as a factory and stays unchanged.
 */
public interface IXmlAttrHandler {

	/**
	 * @param attr the attributes of the row element
	 * @param model the model the new row belongs to
	 * @param modelName the name of the table
	 * @return a new row
	 */
	MATTableRow handleAttributes(Attributes attr, MATTableModel model, String modelName);
}
