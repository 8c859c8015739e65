/*
 * Wraps a JFace TableViewer whose rows are the MATTableRow array of a MATTableModel, and keeps one
 * ColumnInfo per column so that widths, visibility and defaults survive hiding, resetting and
 * restoring. Header clicks, resizes and moves by the user change the sort or layout and are passed
 * to the registered listeners. Changes made from code go through applyWidth or setColumnOrder with
 * updating set, so the SWT events they raise are not reported as user changes. The comparator
 * reads sortColumn and sortDirection on every refresh. Layout and sort can be copied from another
 * viewer, or saved to and loaded from an IMemento, with columns matched by index.
 */
package com.ca.mat.common.table;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IMemento;

/**
 * {@link IMATTableViewer} over a JFace {@link TableViewer}. Numbers and percentages sort as
 * numbers; a hidden column has width 0 and keeps its width for when it is shown again. A right
 * click on the header offers the hideable columns.
 */
public class MATTableViewer implements IMATTableViewer {

	/**
	 * Keys shared by savePropsToMemento and loadPropsFromMemento; renaming one leaves values saved
	 * earlier unread.
	 */
	private static final String TAG_COLUMN = "column"; //$NON-NLS-1$
	private static final String TAG_WIDTH = "width"; //$NON-NLS-1$
	private static final String TAG_VISIBLE = "visible"; //$NON-NLS-1$
	private static final String TAG_ORDER = "order"; //$NON-NLS-1$
	private static final String TAG_SORT_COLUMN = "sortColumn"; //$NON-NLS-1$
	private static final String TAG_SORT_DIRECTION = "sortDirection"; //$NON-NLS-1$

	private final TableViewer viewer;
	private final List<ColumnInfo> columns = new ArrayList<ColumnInfo>();
	private final List<MATTableViewerListener> listeners = new CopyOnWriteArrayList<MATTableViewerListener>();
	private MATTableModel input;
	/**
	 * -1 means no sort column: the comparator then returns 0 for every pair, and sortChanged
	 * clears the table's sort indicator.
	 */
	private int defaultSortColumn = -1;
	private int defaultSortDirection = SWT.DOWN;
	private int sortColumn = -1;
	private int sortDirection = SWT.DOWN;
	/** true while this viewer changes its own columns, so the SWT events are not passed on */
	private boolean updating;

	/**
	 * Keeps the defaults from addColumn apart from the current state so resetColumns can restore
	 * them; width holds the last visible width while the SWT column sits at 0. The position in the
	 * columns list is the column index used by rows, the sort and listeners.
	 */
	private static class ColumnInfo {
		String name;
		int defaultWidth;
		int format;
		boolean defaultVisible;
		boolean hideable;
		boolean visible;
		int width;
		TableColumn column;
	}

	public MATTableViewer(Composite parent, int style) {
		// The style bits are ORed onto the caller's style, so every table has full-row and
		// multiple selection, a border and both scroll bars.
		viewer = new TableViewer(parent, style | SWT.FULL_SELECTION | SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		viewer.getTable().setHeaderVisible(true);
		viewer.getTable().setLinesVisible(true);
		// ArrayContentProvider shows the MATTableRow array that setInput passes, one table row per
		// element.
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setComparator(new ViewerComparator() {
			@Override
			public int compare(Viewer v, Object e1, Object e2) {
				// With no sort column, or elements that are not rows, every pair compares equal,
				// so no column orders the rows.
				if (sortColumn < 0 || !(e1 instanceof MATTableRow) || !(e2 instanceof MATTableRow)) {
					return 0;
				}
				int result = compareValues(((MATTableRow) e1).getColumnValue(sortColumn),
						((MATTableRow) e2).getColumnValue(sortColumn));
				// compareValues gives ascending order, so SWT.UP keeps its result and any other
				// direction negates it; e.g. values 3 and 7 give -1, which under SWT.DOWN becomes
				// 1, putting 7 first.
				return sortDirection == SWT.UP ? result : -result;
			}
		});
		// MenuDetect fires for a right click anywhere on the table; showHeaderMenu ignores those
		// outside the header.
		viewer.getTable().addListener(SWT.MenuDetect, this::showHeaderMenu);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static int compareValues(Object a, Object b) {
		// null sorts before any value and two nulls are equal: (null, 5) gives -1, (5, null) gives
		// 1.
		if (a == null || b == null) {
			return a == null ? (b == null ? 0 : -1) : 1;
		}
		// Any two Numbers compare as doubles, so Integer 3 against Long 10 gives -1 although the
		// classes differ.
		if (a instanceof Number && b instanceof Number) {
			return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		}
		// Other Comparables are used only when both values share a class, since compareTo across
		// classes can throw ClassCastException; Strings are left out so they fall through to the
		// case-blind compare.
		if (a instanceof Comparable && a.getClass() == b.getClass() && !(a instanceof String)) {
			return ((Comparable) a).compareTo(b);
		}
		// Everything else compares by its text, ignoring case: "apple" sorts before "Banana", and
		// a Number against a String compares as text.
		return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
	}

	/**
	 * @return the text a column of the given format shows for the value
	 */
	static String format(Object value, int format) {
		if (value == null) {
			return ""; //$NON-NLS-1$
		}
		// Decimal and percentage numbers show two decimals in the default locale's number format,
		// e.g. 12.3 as 12.30; no percent sign is added.
		if (value instanceof Number && (format == FORMAT_PERCENT || format == FORMAT_DECIMAL)) {
			return String.format("%.2f", ((Number) value).doubleValue()); //$NON-NLS-1$
		}
		// A whole Double in a number column drops its fraction, 42.0 shows as 42; a Double with a
		// fraction, or an Integer or Long, goes to String.valueOf unchanged.
		if (value instanceof Double && format == FORMAT_NUMBER && (Double) value == Math.rint((Double) value)) {
			return String.valueOf(((Double) value).longValue());
		}
		return String.valueOf(value);
	}

	@Override
	public void addColumn(String name, int width, String tooltip, int format) {
		addColumn(name, width, tooltip, format, true, true);
	}

	@Override
	public void addColumn(String name, int width, String tooltip, int format, boolean visible, boolean hideable) {
		final ColumnInfo info = new ColumnInfo();
		final int index = columns.size();
		info.name = name;
		// Maps the size class to pixels: width 1 gives 30 pixels and width 10 gives 210.
		info.defaultWidth = 10 + width * 20;
		info.format = format;
		info.defaultVisible = visible;
		info.hideable = hideable;
		info.visible = visible;
		info.width = info.defaultWidth;
		// Text columns align left; every other format aligns right.
		TableViewerColumn viewerColumn = new TableViewerColumn(viewer,
				format == FORMAT_TEXT ? SWT.LEFT : SWT.RIGHT);
		info.column = viewerColumn.getColumn();
		info.column.setText(name);
		info.column.setToolTipText(tooltip);
		info.column.setMoveable(true);
		// The provider captures index and info, so the column keeps reading the row value at its
		// creation index wherever the user drags it.
		viewerColumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				return format(((MATTableRow) element).getColumnValue(index), info.format);
			}
		});
		columns.add(info);
		// For a column added with visible false this sets width 0 and turns off resizing at once.
		applyWidth(info);
		// Clicking the header of the current sort column flips the direction; clicking another
		// column makes it the sort column and keeps the direction. Both paths notify listeners
		// through sortChanged.
		info.column.addListener(SWT.Selection, e -> {
			if (sortColumn == index) {
				setSortDirection(sortDirection == SWT.UP ? SWT.DOWN : SWT.UP);
			} else {
				setSortColumn(index);
			}
		});
		// Only user resizes of a visible column are kept and reported; applyWidth runs with
		// updating set, so hiding a column to width 0 does not overwrite the remembered width.
		info.column.addListener(SWT.Resize, e -> {
			if (!updating && info.visible) {
				info.width = info.column.getWidth();
				for (MATTableViewerListener listener : listeners) {
					listener.columnResized(this, index, info.width);
				}
			}
		});
		// Listeners get the column's creation index and its new display position, looked up in the
		// table's column order.
		info.column.addListener(SWT.Move, e -> {
			if (!updating) {
				int position = indexOf(viewer.getTable().getColumnOrder(), index);
				for (MATTableViewerListener listener : listeners) {
					listener.columnMoved(this, index, position);
				}
			}
		});
	}

	/**
	 * Returns the display position of a creation index, or -1 when it is absent; e.g. order
	 * {2,0,1} and index 0 give 1.
	 */
	private static int indexOf(int[] order, int index) {
		for (int i = 0; i < order.length; i++) {
			if (order[i] == index) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * updating keeps the Resize listener from storing the width or notifying listeners; the
	 * finally block clears the flag even if SWT throws.
	 */
	private void applyWidth(ColumnInfo info) {
		updating = true;
		try {
			// A hidden column is made non-resizable so the user cannot drag it open from width 0.
			info.column.setResizable(info.visible);
			info.column.setWidth(info.visible ? info.width : 0);
		} finally {
			updating = false;
		}
	}

	private void showHeaderMenu(Event event) {
		Table table = viewer.getTable();
		// The event's x and y are display coordinates; the header test needs them relative to the
		// table.
		Point point = table.toControl(event.x, event.y);
		int top = table.getClientArea().y;
		// Only clicks inside the header band, header-height tall from the top of the client area,
		// open the menu; other events are left as they are.
		if (point.y < top || point.y >= top + table.getHeaderHeight()) {
			return;
		}
		// A new menu is built on each right click, ticked for visible columns and greyed for
		// columns that cannot be hidden.
		Menu menu = new Menu(table);
		for (int i = 0; i < columns.size(); i++) {
			final ColumnInfo info = columns.get(i);
			final int index = i;
			MenuItem item = new MenuItem(menu, SWT.CHECK);
			item.setText(info.name);
			item.setSelection(info.visible);
			item.setEnabled(info.hideable);
			// Unlike setColumnVisible called from code, a menu toggle tells listeners, passing the
			// visibility as it is after the change.
			item.addListener(SWT.Selection, e -> {
				setColumnVisible(index, !info.visible);
				for (MATTableViewerListener listener : listeners) {
					listener.columnShownOrHidden(this, index, info.visible);
				}
			});
		}
		menu.setLocation(event.x, event.y);
		menu.setVisible(true);
		// doit false keeps the table from showing any other context menu over the header.
		event.doit = false;
	}

	@Override
	public void setInput(MATTableModel model) {
		this.input = model;
		// A null model shows an empty table. getRows returns a new array, so rows added to the
		// model later appear only after another setInput.
		viewer.setInput(model == null ? new MATTableRow[0] : model.getRows());
	}

	@Override
	public MATTableModel getInput() {
		return input;
	}

	@Override
	public void setDefaultSortColumn(int column) {
		// The default takes effect at once, without notifying, and is kept for resetSortColumn.
		defaultSortColumn = column;
		setSortColumn(column, false);
	}

	@Override
	public void setDefaultSortDirection(int direction) {
		defaultSortDirection = direction;
		setSortDirection(direction, false);
	}

	@Override
	public void setSortColumn(int column) {
		setSortColumn(column, true);
	}

	@Override
	public void setSortColumn(int column, boolean notify) {
		// No range check here; for an index outside the columns, sortChanged shows no header
		// arrow.
		sortColumn = column;
		sortChanged(notify);
	}

	@Override
	public void setSortDirection(int direction) {
		setSortDirection(direction, true);
	}

	@Override
	public void setSortDirection(int direction, boolean notify) {
		sortDirection = direction;
		sortChanged(notify);
	}

	/**
	 * Sets the header arrow, then refreshes so the comparator re-sorts with the new state, then
	 * notifies only when asked; the default, reset and sync paths pass false.
	 */
	private void sortChanged(boolean notify) {
		Table table = viewer.getTable();
		table.setSortColumn(sortColumn >= 0 && sortColumn < columns.size() ? columns.get(sortColumn).column : null);
		table.setSortDirection(sortDirection);
		viewer.refresh();
		if (notify) {
			for (MATTableViewerListener listener : listeners) {
				listener.sortChanged(this, sortColumn, sortDirection);
			}
		}
	}

	@Override
	public int getSortColumn() {
		return sortColumn;
	}

	@Override
	public int getSortDirection() {
		return sortDirection;
	}

	@Override
	public void setColumnWidth(int position, int width) {
		// Out-of-range positions are ignored; the width of a hidden column is stored and used once
		// it is shown.
		if (position >= 0 && position < columns.size()) {
			ColumnInfo info = columns.get(position);
			info.width = width;
			applyWidth(info);
		}
	}

	@Override
	public int[] getColumnOrder() {
		// Element i is the creation index of the column shown at display position i.
		return viewer.getTable().getColumnOrder();
	}

	@Override
	public void setColumnOrder(int[] order) {
		// An order of the wrong length, such as one saved with a different column count, is
		// ignored, since SWT throws for it.
		if (order != null && order.length == columns.size()) {
			updating = true;
			try {
				viewer.getTable().setColumnOrder(order);
			} finally {
				updating = false;
			}
		}
	}

	@Override
	public void setColumnVisible(int position, boolean visible) {
		if (position >= 0 && position < columns.size()) {
			ColumnInfo info = columns.get(position);
			info.visible = visible;
			applyWidth(info);
		}
	}

	@Override
	public void resetColumns() {
		// Restores widths and visibility from addColumn only; order and sort have their own
		// resets.
		for (ColumnInfo info : columns) {
			info.visible = info.defaultVisible;
			info.width = info.defaultWidth;
			applyWidth(info);
		}
	}

	@Override
	public void resetColumnOrder() {
		// Identity order 0, 1, 2, ..., which is creation order.
		int[] order = new int[columns.size()];
		for (int i = 0; i < order.length; i++) {
			order[i] = i;
		}
		setColumnOrder(order);
	}

	@Override
	public void resetSortColumn() {
		setSortColumn(defaultSortColumn, false);
	}

	@Override
	public void resetSortDirection() {
		setSortDirection(defaultSortDirection, false);
	}

	@Override
	public void syncWith(IMATTableViewer reference) {
		// Only another MATTableViewer exposes its ColumnInfo; any other IMATTableViewer leaves
		// this one unchanged.
		if (!(reference instanceof MATTableViewer)) {
			return;
		}
		MATTableViewer other = (MATTableViewer) reference;
		// Columns are matched by index up to the shorter list; the order below is copied only when
		// both have the same column count, as setColumnOrder requires.
		for (int i = 0; i < columns.size() && i < other.columns.size(); i++) {
			ColumnInfo info = columns.get(i);
			info.visible = other.columns.get(i).visible;
			info.width = other.columns.get(i).width;
			applyWidth(info);
		}
		setColumnOrder(other.getColumnOrder());
		// sortColumn is set directly so that the single setSortDirection call does the one
		// refresh, with no listener told.
		sortColumn = other.sortColumn;
		setSortDirection(other.sortDirection, false);
	}

	@Override
	public void loadPropsFromMemento(IMemento memento) {
		// Column children match columns by their order in the memento; a missing width or visible
		// attribute keeps the current value.
		IMemento[] children = memento.getChildren(TAG_COLUMN);
		for (int i = 0; i < columns.size() && i < children.length; i++) {
			ColumnInfo info = columns.get(i);
			Integer width = children[i].getInteger(TAG_WIDTH);
			Boolean visible = children[i].getBoolean(TAG_VISIBLE);
			if (width != null) {
				info.width = width;
			}
			if (visible != null) {
				info.visible = visible;
			}
			applyWidth(info);
		}
		String order = memento.getString(TAG_ORDER);
		if (order != null && !order.isEmpty()) {
			// Reads the comma list written by savePropsToMemento, e.g. "2,0,1"; a part that is not
			// a number throws NumberFormatException.
			String[] parts = order.split(","); //$NON-NLS-1$
			int[] result = new int[parts.length];
			for (int i = 0; i < parts.length; i++) {
				result[i] = Integer.parseInt(parts[i]);
			}
			setColumnOrder(result);
		}
		Integer column = memento.getInteger(TAG_SORT_COLUMN);
		Integer direction = memento.getInteger(TAG_SORT_DIRECTION);
		if (column != null) {
			sortColumn = column;
		}
		// With no saved direction the current one is reapplied, which still refreshes with the
		// loaded sort column, without notifying.
		setSortDirection(direction != null ? direction : sortDirection, false);
	}

	@Override
	public void savePropsToMemento(IMemento memento) {
		for (ColumnInfo info : columns) {
			IMemento child = memento.createChild(TAG_COLUMN);
			// The width is stored for hidden columns too, as the width to use when shown again.
			child.putInteger(TAG_WIDTH, info.width);
			child.putBoolean(TAG_VISIBLE, info.visible);
		}
		StringBuilder order = new StringBuilder();
		for (int position : getColumnOrder()) {
			// A comma only between entries, e.g. "2,0,1".
			order.append(order.length() > 0 ? "," : "").append(position); //$NON-NLS-1$ //$NON-NLS-2$
		}
		memento.putString(TAG_ORDER, order.toString());
		memento.putInteger(TAG_SORT_COLUMN, sortColumn);
		memento.putInteger(TAG_SORT_DIRECTION, sortDirection);
	}

	@Override
	public void addViewerListener(MATTableViewerListener listener) {
		// Each listener is kept once; the CopyOnWriteArrayList lets a listener add or remove
		// listeners during a notification without disturbing the loop.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	@Override
	public void removeViewerListener(MATTableViewerListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void addFilter(MATTableFilter filter) {
		viewer.addFilter(filter);
		for (MATTableViewerListener listener : listeners) {
			listener.filterAdded(filter);
		}
	}

	@Override
	public void removeAllFilters() {
		// Filters are read before the reset so each removed one can be reported; other
		// ViewerFilters are cleared too but not reported.
		MATTableFilter[] filters = getFilters();
		viewer.resetFilters();
		for (MATTableFilter filter : filters) {
			for (MATTableViewerListener listener : listeners) {
				listener.filterRemoved(filter);
			}
		}
	}

	@Override
	public MATTableFilter[] getFilters() {
		List<MATTableFilter> result = new ArrayList<MATTableFilter>();
		for (ViewerFilter filter : viewer.getFilters()) {
			if (filter instanceof MATTableFilter) {
				result.add((MATTableFilter) filter);
			}
		}
		return result.toArray(new MATTableFilter[result.size()]);
	}

	@Override
	public String[] getColumnNames() {
		String[] names = new String[columns.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = columns.get(i).name;
		}
		return names;
	}

	@Override
	public void addDoubleClickListener(IDoubleClickListener listener) {
		viewer.addDoubleClickListener(listener);
	}

	@Override
	public void select(int index) {
		Table table = viewer.getTable();
		// The index counts rows as shown after sorting and filtering; an index out of range is
		// ignored.
		if (index >= 0 && index < table.getItemCount()) {
			table.setSelection(index);
			table.showSelection();
			// Setting the viewer's selection to itself makes the viewer's selection listeners hear
			// of the row selected on the table.
			viewer.setSelection(viewer.getSelection());
		}
	}

	@Override
	public void refresh() {
		viewer.refresh();
	}

	@Override
	public Table getTable() {
		return viewer.getTable();
	}

	@Override
	public Control getControl() {
		return viewer.getControl();
	}

	@Override
	public TableViewer getTableViewer() {
		return viewer;
	}
}
