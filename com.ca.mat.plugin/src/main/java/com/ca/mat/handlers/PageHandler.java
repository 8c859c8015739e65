package com.ca.mat.handlers;

import com.ca.mat.common.table.IMATTableViewer;
import com.ca.mat.common.table.MATTableFilter;
import com.ca.mat.managers.Singletons;
import com.ca.mat.rowmodels.ListingContentRowModel;
import com.ca.mat.views.pages.AnalysisPage;
import com.ca.mat.views.pages.AnalysisPageBasic;
import com.ca.mat.views.pages.OverViewReportPage;
import com.ca.mat.views.subpages.TextDisplaySubpage;

import java.util.Arrays;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * The handler of the commands on the focused analysis page: Filter adds a filter on a column the
 * user picks; Find selects the next occurrence of a text in the overview or a text page; Compare
 * turns compare mode on or off, in which a sort in a viewer sorts the others of its group.
 */
public class PageHandler extends AbstractHandler {

	public static final String FILTER = "com.ca.mat.commands.filter"; //$NON-NLS-1$
	public static final String FIND = "com.ca.mat.commands.find"; //$NON-NLS-1$
	public static final String COMPARE = "com.ca.mat.commands.compare"; //$NON-NLS-1$

	private String needle = ""; //$NON-NLS-1$

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		String commandId = event.getCommand().getId();
		if (COMPARE.equals(commandId)) {
			Singletons.getCompareManager().setCompare(!HandlerUtil.toggleCommandState(event.getCommand()));
			return null;
		}
		Shell shell = HandlerUtil.getActiveShellChecked(event);
		AnalysisPage page = Singletons.getAnalysisManager().getFocusedAnalysisPage();
		if (FILTER.equals(commandId) && page instanceof AnalysisPageBasic) {
			IMATTableViewer viewer = ((AnalysisPageBasic) page).getViewer();
			ElementListSelectionDialog columns = new ElementListSelectionDialog(shell, new LabelProvider());
			columns.setTitle("Filter"); //$NON-NLS-1$
			columns.setMessage("Filter the rows by the column:"); //$NON-NLS-1$
			columns.setElements(viewer.getColumnNames());
			if (columns.open() == Window.OK && columns.getFirstResult() != null) {
				String column = (String) columns.getFirstResult();
				InputDialog text = new InputDialog(shell, "Filter", "Show the rows whose " + column + " contains:", "", null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				if (text.open() == Window.OK) {
					viewer.addFilter(new MATTableFilter(Arrays.asList(viewer.getColumnNames()).indexOf(column), column, text.getValue()));
				}
			}
		} else if (FIND.equals(commandId) && (page instanceof OverViewReportPage || page instanceof TextDisplaySubpage)) {
			InputDialog dialog = new InputDialog(shell, "Find", "Find the text:", needle, null); //$NON-NLS-1$ //$NON-NLS-2$
			if (dialog.open() == Window.OK) {
				needle = dialog.getValue();
				if (page instanceof OverViewReportPage) {
					((OverViewReportPage) page).find(needle, ((StyledText) page.getControl()).getSelection().y);
				} else {
					Object line = ((IStructuredSelection) page.getSelectionProvider().getSelection()).getFirstElement();
					((TextDisplaySubpage) page).find(needle, line == null ? 0 : ((ListingContentRowModel) line).getLine() + 1);
				}
			}
		}
		return null;
	}
}
