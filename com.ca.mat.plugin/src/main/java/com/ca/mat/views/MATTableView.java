package com.ca.mat.views;

import com.ca.mat.common.table.IMATTableViewer;
import com.ca.mat.common.table.MATTableViewer;
import com.ca.mat.managers.Singletons;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.part.ViewPart;

/**
 * A view that shows a table in a viewer of a synchronisation group, with the view's context menu.
 * A double-click runs {@link #getDoubleClickCommandId()}.
 */
public abstract class MATTableView extends ViewPart {

	protected IMATTableViewer viewer;
	protected Display display;

	/**
	 * Adds the columns and fills the viewer.
	 */
	protected abstract void setUpViewer(IMATTableViewer viewer);

	/**
	 * @return the group whose viewers share their layout
	 */
	protected abstract String getViewerMementoType();

	/**
	 * @return the command a double-click runs, or null
	 */
	protected String getDoubleClickCommandId() {
		return null;
	}

	@Override
	public void createPartControl(Composite parent) {
		display = parent.getDisplay();
		viewer = new MATTableViewer(parent, SWT.NONE);
		setUpViewer(viewer);
		MenuManager menuManager = new MenuManager("#PopupMenu"); //$NON-NLS-1$
		menuManager.setRemoveAllWhenShown(true);
		menuManager.addMenuListener(menu -> menu.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS)));
		viewer.getTable().setMenu(menuManager.createContextMenu(viewer.getTable()));
		getSite().registerContextMenu(menuManager, viewer.getTableViewer());
		getSite().setSelectionProvider(viewer.getTableViewer());
		viewer.addDoubleClickListener(event -> {
			if (getDoubleClickCommandId() != null) {
				try {
					getSite().getService(IHandlerService.class).executeCommand(getDoubleClickCommandId(), null);
				} catch (Exception e) {
					// the command is not enabled for the row
				}
			}
		});
		Singletons.getViewerSynchronizationManager(display).addViewer(getViewerMementoType(), viewer);
		viewer.getControl().addDisposeListener(e -> Singletons.getViewerSynchronizationManager(display).removeViewer(viewer));
	}

	public IMATTableViewer getViewer() {
		return viewer;
	}

	@Override
	public void setFocus() {
		viewer.getControl().setFocus();
	}

}
