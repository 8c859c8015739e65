package com.ca.mat.testers;

import com.ca.mat.rowmodels.DataViewRowModel;

import org.eclipse.core.expressions.PropertyTester;

/**
 * Answers "dataType" for a data view row: true when the row's data type equals the expected
 * value (".DB2", ".IMS", ...), so a data view command shows only on the rows it applies to.
 */
public class DataTypePropertyTester extends PropertyTester {

	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		if ("dataType".equals(property) && receiver instanceof DataViewRowModel) {
			return ((DataViewRowModel) receiver).getDataType().equals(expectedValue);
		}
		return false;
	}
}
