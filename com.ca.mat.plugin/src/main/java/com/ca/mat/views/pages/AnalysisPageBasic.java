package com.ca.mat.views.pages;

import com.ca.mat.common.table.IMATTableViewer;
import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableViewer;
import com.ca.mat.logging.Logging;
import com.ca.mat.managers.Singletons;

import java.util.logging.Level;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;

/**
 * A page that shows its model in a table viewer, below an optional header. The viewer joins the
 * synchronisation group {@link #getViewerMementoType()}, and a double-click runs
 * {@link #getAutonavigationCommandId()}.
 */
public abstract class AnalysisPageBasic extends AnalysisPage implements IDoubleClickListener {

	protected IMATTableViewer viewer;
	private Composite control;
	private Menu contextMenu;

	/**
	 * Adds the columns and the default sort to the viewer.
	 */
	protected abstract void setUpViewer(IMATTableViewer viewer);

	/**
	 * @return the group whose viewers share their layout, and under which it is saved
	 */
	protected abstract String getViewerMementoType();

	/**
	 * @return the command a double-click runs, or null
	 */
	protected String getAutonavigationCommandId() {
		return null;
	}

	/**
	 * Creates the controls above the table; none by default.
	 */
	public void createHeaderPart(Composite parent) {
	}

	/**
	 * @param menu the context menu the table shows
	 */
	public void setContextMenu(Menu menu) {
		this.contextMenu = menu;
	}

	@Override
	public void createControl(Composite parent) {
		control = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		control.setLayout(layout);
		createHeaderPart(control);
		viewer = new MATTableViewer(control, SWT.NONE);
		viewer.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		setUpViewer(viewer);
		viewer.setInput(model);
		viewer.addDoubleClickListener(this);
		viewer.getTable().setMenu(contextMenu);
		trackFocus(viewer.getTable());
		final Display display = control.getDisplay();
		Singletons.getViewerSynchronizationManager(display).addViewer(getViewerMementoType(), viewer);
		viewer.getControl().addDisposeListener(e -> {
			// the menu is the view's, shared by its pages: a disposed table would dispose it
			viewer.getTable().setMenu(null);
			Singletons.getViewerSynchronizationManager(display).removeViewer(viewer);
		});
		PlatformUI.getWorkbench().getHelpSystem().setHelp(control, getContextHelpId());
	}

	@Override
	public Control getControl() {
		return control;
	}

	@Override
	public ISelectionProvider getSelectionProvider() {
		return viewer == null ? null : viewer.getTableViewer();
	}

	public IMATTableViewer getViewer() {
		return viewer;
	}

	@Override
	public void setModel(MATTableModel model) {
		super.setModel(model);
		if (viewer != null && !viewer.getControl().isDisposed()) {
			viewer.setInput(model);
		}
	}

	/**
	 * Runs the autonavigation command on the row double-clicked.
	 */
	@Override
	public void doubleClick(DoubleClickEvent event) {
		String commandId = getAutonavigationCommandId();
		if (commandId == null) {
			return;
		}
		Singletons.getAnalysisManager().setFocusedAnalysisPage(this);
		IHandlerService service = getPresentation().getSite().getService(IHandlerService.class);
		try {
			service.executeCommand(commandId, null);
		} catch (Exception e) {
			Logging.getLogger(control.getDisplay()).log(Level.FINE, "Command " + commandId + " not run", e); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

}
