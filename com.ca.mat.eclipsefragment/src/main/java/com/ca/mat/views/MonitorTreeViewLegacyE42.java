/*
 * Builds the server context menu from the application model's menu contributions on Eclipse builds
 * whose id starts with "4.2", and uses the inherited menu otherwise. The menu manager is filled
 * once before its SWT menu is created. Because it clears itself on every show, a listener refills
 * it, records the server and hides disabled items.
 */
package com.ca.mat.views;

import com.ca.mat.connect.MATServer;

import java.util.List;

import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuContribution;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuElement;
import org.eclipse.e4.ui.model.application.ui.menu.impl.MenuSeparatorImpl;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.Workbench;
import org.eclipse.ui.menus.CommandContributionItem;

/**
 * Provide context menus that suit legacy 4.2 systems.
 */
public class MonitorTreeViewLegacyE42 extends MonitorTreeView
{

	/**
	 * @return ContextMenu built for the server.
	 */
	@Override
	Menu buildServerContextMenu(
		final MATServer server,
		Control control)
	{
		Menu popupMenu = null;

		// The null check comes first so startsWith is never called on a missing property; a build
		// id such as "4.2.1" takes this path.
		if ( System.getProperty("eclipse.buildId") != null &&
			System.getProperty("eclipse.buildId").startsWith("4.2")
		)
		{
			final MenuManager menuMgr =
					new MenuManager("menu",
						"popup:" + SERVER_MENU_ID //$NON-NLS-1$
							+ "?after=additions");

			buildContextMenuE42(menuMgr, SERVER_MENU_ID);

			popupMenu = menuMgr.createContextMenu(control);

			// make regenerating the menu each time possible

			menuMgr.setRemoveAllWhenShown(true);
			menuMgr.addMenuListener(new IMenuListener() {

				@Override
				public void menuAboutToShow(IMenuManager manager)
				{
					// Runs after setRemoveAllWhenShown has emptied the manager, so on each opening
					// the server is recorded, the items are rebuilt, and the disabled ones are
					// hidden.
					MonitorTreeViewLegacyE42.this.selectedServer = server;
					buildContextMenuE42(menuMgr, SERVER_MENU_ID);
					MonitorTreeViewLegacyE42.this.updateContextMenuE42(menuMgr);
				}

			});
		}
		else
		{
			return super.buildServerContextMenu(server, control);
		}
		return popupMenu;
	}
	
	
	/**
	 * Copies the model menu contributions whose parent id equals parentId. Separators become JFace
	 * separators, and every other element becomes a command item that uses its element id as both
	 * its id and its command id.
	 */
	private void buildContextMenuE42(MenuManager menuMgr,
			String parentId) {
		final Workbench wbench = (Workbench) PlatformUI.getWorkbench();
		MApplication application = wbench.getContext().get(MApplication.class);
		List<MMenuContribution> items = application.getMenuContributions();
		for (MMenuContribution item : items) {
			if (item.getParentId().equals(parentId)) {
				for (MMenuElement i : item.getChildren()) {
					// Only this separator implementation class counts as a separator; every other
					// child element becomes a push command item.
					if (i instanceof MenuSeparatorImpl) {
						IContributionItem itemToAdd = new Separator();
						menuMgr.add(itemToAdd);
					} else {
						String commandID = i.getElementId();
						IContributionItem itemToAdd = new CommandContributionItem(
								wbench, commandID, commandID, null, null,
								null,
								null,
								i.getLabel(), i.getMnemonics(),
								i.getTooltip(), CommandContributionItem.STYLE_PUSH);
						menuMgr.add(itemToAdd);
					}
				}
			}
		}
	}
	
	private void updateContextMenuE42 (IMenuManager manager) {
		IContributionItem[] items = manager.getItems();
		// Clearing and re-adding the same items, then calling update, makes the manager render
		// them again; each item stays visible only if it reports itself enabled.
		manager.removeAll();

		for (IContributionItem i : items) {
			manager.add(i);
			i.setVisible(i.isEnabled());
		}
		manager.update();
	}
}
