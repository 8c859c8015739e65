/*
 * Shows a listing as table rows and selects a row by statement or by text search. setCsect
 * registers the page with the shared listing manager. The search methods cast every model row to
 * ListingContentRowModel.
 */
package com.ca.mat.views.subpages;

import com.ca.mat.common.table.MATTableRow;
import com.ca.mat.managers.Singletons;
import com.ca.mat.rowmodels.ListingContentRowModel;

import java.util.Map;

public class ListingSubpage extends TextDisplaySubpage {
	static final String cacopyright="Copyright "+(char)169+" 2017 CA";
	private String csect;
	public static final String ID = "com.ca.mat.subpages.listing";
	public static final String CONTEXT_HELP_ID = "com.ca.mat.help.listing";
	private Map<Integer, Integer> listingLines;
	private int mappedLine = 0;

	public void setCsect(String csect) {
		// A null section is ignored, and passing the current section again does not register the
		// page a second time.
		if (csect != null && !csect.equals(this.csect)) {
			this.csect = csect;
			Singletons.getListingManager().addListingPage(dsn, csect, this);
		}
	}
	
	public void setSelectedStatement(Integer statement) {
		if (statement == null) return;
		listingLines = Singletons.getListingManager().getListingLines();
		mappedLine = 0;
		if (listingLines.containsKey(statement)) {
			mappedLine = listingLines.get(statement);
		}
		for (MATTableRow row : model.getRows()) {
			ListingContentRowModel listRow = (ListingContentRowModel) row;
			if (listRow.getStatement() != null && listRow.getStatement().equals(statement)) {
				int line = listRow.getLine();
				// Zero doubles as no mapping: statement 42 mapped to 120 selects 119, while an
				// unmapped statement selects its row's own line.
				if (mappedLine != 0) {
					select (mappedLine-1);
				} else {
					select(line);
				}
				break;
			}
		}
	}

	public void find(String needle, int startOn) {
		for (MATTableRow row : model.getRows()) {
			ListingContentRowModel listRow = (ListingContentRowModel) row;
			// Takes the first row at or past startOn whose text contains needle, case-sensitive;
			// if nothing matches, the selection stays as it was.
			if(listRow.getLine()>=startOn) {
				if(listRow.getText() != null && listRow.getText().contains(needle)) {
					select(listRow.getLine());
					return;
				}
			}
		}
	}

	private void select(int line) {
		viewer.select(line);
	}
	
	@Override
	public void dispose() {
		super.dispose();
	}

}
