package com.ca.mat.rowmodels;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;

import java.util.logging.Logger;

/**
 * One line of a program listing or another numbered text, as
 * {@link com.ca.mat.views.subpages.TextDisplaySubpage} shows it: the line index, the statement
 * that the line holds and the text.
 */
public class ListingContentRowModel extends MATTableRow {

	Logger log = Logger.getLogger(this.getClass().getName());

	private final int line;
	private final Integer statement;
	private final String text;

	/**
	 * @param model the model the line belongs to
	 * @param line the index of the line, counting from 0, which is also its row in the table
	 * @param statement the statement number the line holds, or null
	 * @param text the text of the line
	 */
	public ListingContentRowModel(MATTableModel model, int line, Integer statement, String text) {
		super(model);
		this.line = line;
		this.statement = statement;
		this.text = text;
	}

	@Override
	protected Object[] getArray() {
		return new Object[] {line, statement, text};
	}

	public int getLine() {
		return line;
	}

	/**
	 * @return the statement number, or null when the line holds no statement
	 */
	public Integer getStatement() {
		return statement;
	}

	public String getText() {
		return text;
	}
}
