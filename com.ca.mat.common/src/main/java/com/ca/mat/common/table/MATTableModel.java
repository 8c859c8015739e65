package com.ca.mat.common.table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A named table: the rows of one section of a monitor data set, or rows calculated from them.
 */
public class MATTableModel {

	private final String name;
	private final List<MATTableRow> rows = new ArrayList<MATTableRow>();

	public MATTableModel(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void addRow(MATTableRow row) {
		rows.add(row);
	}

	public MATTableRow[] getRows() {
		return rows.toArray(new MATTableRow[rows.size()]);
	}

	/**
	 * Keeps the rows that comply, for every key, with at least one of that key's values. Rows
	 * that are not {@link FilterableTableRow}s are dropped unless the map is empty.
	 * 
	 * @param filter field names and the values each may take
	 * @return a new model of the same name; the rows are shared, not copied
	 */
	public MATTableModel filterBy(Map<String, Object[]> filter) {
		MATTableModel result = new MATTableModel(name);
		for (MATTableRow row : rows) {
			if (filter.isEmpty() || complies(row, filter)) {
				result.rows.add(row);
			}
		}
		return result;
	}

	/**
	 * One-key form of {@link #filterBy(Map)}.
	 */
	public MATTableModel filterBy(String fieldName, String value) {
		return filterBy(Collections.singletonMap(fieldName, new Object[] { value }));
	}

	/**
	 * @return true when a row complies with every key of the filter
	 */
	public boolean contains(Map<String, Object[]> filter) {
		for (MATTableRow row : rows) {
			if (complies(row, filter)) {
				return true;
			}
		}
		return false;
	}

	private static boolean complies(MATTableRow row, Map<String, Object[]> filter) {
		if (!(row instanceof FilterableTableRow)) {
			return false;
		}
		FilterableTableRow filterable = (FilterableTableRow) row;
		for (Map.Entry<String, Object[]> entry : filter.entrySet()) {
			boolean any = false;
			for (Object value : entry.getValue()) {
				if (filterable.compliesWithFilter(entry.getKey(), value)) {
					any = true;
					break;
				}
			}
			if (!any) {
				return false;
			}
		}
		return true;
	}
}
