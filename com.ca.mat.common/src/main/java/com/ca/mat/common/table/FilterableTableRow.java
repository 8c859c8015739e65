package com.ca.mat.common.table;

/**
 * A row that a {@link MATTableModel} can filter by named fields.
 */
public interface FilterableTableRow {

	/**
	 * @param fieldName the filter key
	 * @param value one of the values asked for
	 * @return true when the row's field equals the value
	 */
	boolean compliesWithFilter(String fieldName, Object value);
}
