package com.ca.mat.common.table;

/**
 * Told of the changes a user makes to the layout, sort and filters of an {@link IMATTableViewer}.
 */
public interface MATTableViewerListener {

	void columnResized(IMATTableViewer viewer, int position, int newWidth);

	void columnMoved(IMATTableViewer viewer, int oldPosition, int newPosition);

	void columnShownOrHidden(IMATTableViewer viewer, int position, boolean shown);

	void sortChanged(IMATTableViewer viewer, int newSortColumn, int newSortDirection);

	void filterAdded(MATTableFilter newFilter);

	void filterRemoved(MATTableFilter removedFilter);
}
