package com.ca.mat.rowmodels.overview;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;

/**
 * Base for overview rows, which are read for their values but never rendered as a single table
 * row.
 */
public abstract class OverViewRowModel extends MATTableRow {
	static final String cacopyright = "Copyright © 2017 CA";

	public OverViewRowModel(MATTableModel model) {
		super(model);
	}
	public OverViewRowModel() {
		super(null);
	}

	/**
	 * OverviewRowModel is not meant to display single row
	 * 
	 */
	@Override
	protected Object[] getArray() {
		throw new RuntimeException(String.format("Class %s is not intended to be displayed as single row !!!" +
				" Use different method of this class", this.getClass().toString()));
	}

	/**
	 * @return a label and a value for each line the overview report shows for this row
	 */
	public abstract String[][] getReportLines();
}  // end OverVewRowModel
