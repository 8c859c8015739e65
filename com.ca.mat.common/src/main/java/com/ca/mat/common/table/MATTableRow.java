package com.ca.mat.common.table;

/**
 * One row of a {@link MATTableModel}. Subclasses say in {@link #getArray()} which values the
 * columns of a table viewer show, in column order.
 */
public abstract class MATTableRow {

	/** the column values, filled from getArray() on first use */
	protected Object[] row;

	private MATTableModel tableModel;

	public MATTableRow(MATTableModel model) {
		this.tableModel = model;
	}

	/**
	 * @return the column values of this row, in column order
	 */
	protected abstract Object[] getArray();

	/**
	 * @param column zero-based column index
	 * @return the value shown in that column, or null past the last value
	 */
	public Object getColumnValue(int column) {
		if (row == null) {
			row = getArray();
		}
		return column < row.length ? row[column] : null;
	}

	/**
	 * @return the model this row belongs to; null for a row that serves as a handler
	 */
	public MATTableModel getTableModel() {
		return tableModel;
	}
}
