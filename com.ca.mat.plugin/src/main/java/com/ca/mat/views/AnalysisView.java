/*
 * Shows the tables of one data set as tabs of a bottom tab folder, one page per model the analysis
 * manager returns and one more for the Code View it calculates. open() reuses a view that already
 * shows the same data set and type, or loads the data set and opens a new instance under a fresh
 * secondary id. show() fills the folder, so createPartControl must already have built the folder
 * and the menu. Whenever the tab changes, pageChanged() moves the single page listener to the
 * current page, syncs the mode buttons and tells listeners of the view, whose selection is always
 * read from the current page.
 */
package com.ca.mat.views;

import com.ca.mat.MATException;
import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.managers.AnalysisManager;
import com.ca.mat.managers.AnalysisUtils;
import com.ca.mat.managers.Singletons;
import com.ca.mat.rowmodels.CodeView4GLRowModel;
import com.ca.mat.rowmodels.CodeViewRowModel;
import com.ca.mat.views.pages.AdabasPage;
import com.ca.mat.views.pages.AnalysisPage;
import com.ca.mat.views.pages.AnalysisPageBasic;
import com.ca.mat.views.pages.CodeView4GLPage;
import com.ca.mat.views.pages.CodeViewPage;
import com.ca.mat.views.pages.DB2Page;
import com.ca.mat.views.pages.DataViewPage;
import com.ca.mat.views.pages.DatacomPage;
import com.ca.mat.views.pages.DelayViewPage;
import com.ca.mat.views.pages.IDMSPage;
import com.ca.mat.views.pages.IMSPage;
import com.ca.mat.views.pages.IPageWithModes;
import com.ca.mat.views.pages.JVMPage;
import com.ca.mat.views.pages.ModViewPage;
import com.ca.mat.views.pages.OverViewReportPage;
import com.ca.mat.views.pages.PageWithModesContainer;
import com.ca.mat.views.pages.PoolViewPage;
import com.ca.mat.views.pages.TaskViewPage;
import com.ca.mat.views.pages.TimeViewPage;
import com.ca.mat.views.pages.TranViewPage;
import com.ca.mat.views.pages.USSViewPage;
import com.ca.mat.views.subpages.QueueManagerActivitySubpage;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/**
 * Shows the analysis pages of one monitor data set, one tab per table the data set holds. The
 * view's selection is that of the page shown, and its context menu is
 * {@link #POPUP_MENU_ID}. A page with modes can be switched to Csect, Module or Pseudo from the
 * view's toolbar.
 */
public class AnalysisView extends ViewPart implements IAnalysisPagePresentation, ISelectionProvider {

	public static final String ID = "com.ca.mat.views.analysisview"; //$NON-NLS-1$
	/** the context menu of every analysis page */
	public static final String POPUP_MENU_ID = "com.ca.mat.analysis.popup"; //$NON-NLS-1$
	/**
	 * Static counter shared by all analysis views; each increment gives showView a new secondary
	 * id, so the workbench opens another instance of this view rather than reusing one.
	 */
	private static int counter;

	/**
	 * The data set, type and profile are set by show() or by AnalysisTabbedView.showPage(); until
	 * then dsn is null, and open() calls dsn.equals(view.dsn), which is false for null, so a view
	 * not yet shown is never reused.
	 */
	protected String dsn;
	protected int type;
	protected String profile;
	/**
	 * Created in createPartControl(); getCurrentPage() checks for null and disposal before using
	 * it.
	 */
	protected CTabFolder folder;
	private MenuManager menuManager;
	/**
	 * Listeners of this view as selection provider, added by the workbench after
	 * getSite().setSelectionProvider(this).
	 */
	private final List<ISelectionChangedListener> selectionListeners = new ArrayList<ISelectionChangedListener>();
	/**
	 * One fixed instance, because pageChanged() removes it by identity; a method reference
	 * evaluated anew would be a different object and could not be removed. The page's own event is
	 * ignored and a new one with this view as source is sent.
	 */
	private final ISelectionChangedListener pageListener = this::fireSelectionChanged;
	/**
	 * Mode buttons in the order Csect, Module, Pseudo; each action's id is its mode string, which
	 * pageChanged() compares with the page's current mode.
	 */
	private final List<IAction> modeActions = new ArrayList<IAction>();

	/**
	 * Opens the analysis of the data set, or brings its view to the front when it is open.
	 * 
	 * @param dsn the data set, or the path of a local XML file
	 * @param type {@link AnalysisManager#TYPE_SERVER} or {@link AnalysisManager#TYPE_LOCAL}
	 * @param profile the monitor profile that wrote it, or null
	 * @return the view
	 * @throws MATException when the data set cannot be read
	 */
	public static AnalysisView open(String dsn, int type, String profile) throws PartInitException {
		// Only the active window's active page is searched for a view to reuse.
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		for (IViewReference reference : page.getViewReferences()) {
			// getPart(false) does not restore a view that has not been created yet; it then
			// returns null, fails the instanceof test, and the reference is skipped.
			if (ID.equals(reference.getId()) && reference.getPart(false) instanceof AnalysisView) {
				AnalysisView view = (AnalysisView) reference.getPart(false);
				// Both data set and type must match, so the same name opened from the server and
				// as a local file gets two views.
				if (dsn.equals(view.dsn) && type == view.type) {
					page.activate(view);
					return view;
				}
			}
		}
		// Loading runs before showView, so when it throws, no empty view is opened.
		Singletons.getAnalysisManager().load(dsn, type);
		AnalysisView view = (AnalysisView) page.showView(ID, String.valueOf(++counter), IWorkbenchPage.VIEW_ACTIVATE);
		view.show(dsn, type, profile);
		return view;
	}

	/**
	 * @return true when an analysis view is open in a workbench window
	 */
	public static boolean anyOpen() {
		return !findViews(ID).isEmpty();
	}

	/**
	 * @return the open views of the id
	 */
	static List<IViewReference> findViews(String id) {
		// Unlike open(), this searches every page of every workbench window.
		List<IViewReference> result = new ArrayList<IViewReference>();
		for (IWorkbenchWindow window : PlatformUI.getWorkbench().getWorkbenchWindows()) {
			for (IWorkbenchPage page : window.getPages()) {
				for (IViewReference reference : page.getViewReferences()) {
					if (id.equals(reference.getId())) {
						result.add(reference);
					}
				}
			}
		}
		return result;
	}

	/**
	 * Closes the analysis views, and their detached pages, of data sets from the server.
	 */
	public static void closeServerViews() {
		// Runs later on the UI thread, so the views close after the caller returns and the caller
		// need not be on the UI thread.
		PlatformUI.getWorkbench().getDisplay().asyncExec(() -> {
			List<IViewReference> views = findViews(ID);
			views.addAll(findViews(AnalysisTabbedView.ID));
			for (IViewReference reference : views) {
				// The cast also covers detached pages, since AnalysisTabbedView extends this
				// class; a view not created yet returns null and is closed whatever its type,
				// because its type cannot be read.
				AnalysisView view = (AnalysisView) reference.getPart(false);
				if (view == null || view.type == AnalysisManager.TYPE_SERVER) {
					reference.getPage().hideView(reference);
				}
			}
			// Monitor history views are closed regardless of type.
			for (IViewReference reference : findViews(MonitorHistoryView.ID)) {
				reference.getPage().hideView(reference);
			}
		});
	}

	@Override
	public void createPartControl(Composite parent) {
		folder = new CTabFolder(parent, SWT.BOTTOM | SWT.BORDER);
		folder.addListener(SWT.Selection, e -> pageChanged());
		menuManager = new MenuManager("#PopupMenu"); //$NON-NLS-1$
		// The menu is emptied each time it is shown, so the listener adds the additions marker
		// again; contributions to POPUP_MENU_ID need it to find their place.
		menuManager.setRemoveAllWhenShown(true);
		menuManager.addMenuListener(menu -> menu.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS)));
		// Registered with this view as selection provider, so menu contributions see the selection
		// of the current page.
		getSite().registerContextMenu(POPUP_MENU_ID, menuManager, this);
		getSite().setSelectionProvider(this);
		IToolBarManager toolBar = getViewSite().getActionBars().getToolBarManager();
		addModeAction(toolBar, "Csect", CodeViewRowModel.TYPE_CSECT); //$NON-NLS-1$
		addModeAction(toolBar, "Module", CodeViewRowModel.TYPE_MODULE); //$NON-NLS-1$
		addModeAction(toolBar, "Pseudo", CodeViewRowModel.TYPE_PSEUDO); //$NON-NLS-1$
		// With no tab yet, this disables the mode buttons and sends an empty selection.
		pageChanged();
	}

	private void addModeAction(IToolBarManager toolBar, String text, final String mode) {
		IAction action = new Action(text, IAction.AS_RADIO_BUTTON) {
			@Override
			public void run() {
				// A radio action also runs for the button being unchecked; only the newly checked
				// one switches the mode.
				if (isChecked()) {
					changeMode(mode);
				}
			}
		};
		action.setId(mode);
		action.setToolTipText("Show the page in " + text + " mode"); //$NON-NLS-1$ //$NON-NLS-2$
		modeActions.add(action);
		toolBar.add(action);
	}

	/**
	 * Shows the tables of the data set, each in its page.
	 */
	protected void show(String dsn, int type, String profile) {
		this.dsn = dsn;
		this.type = type;
		this.profile = profile;
		// The tab title is the last path element, e.g. a dsn of "C:\data\run1.xml" gives
		// "run1.xml"; a name without separators stays whole.
		setPartName(new java.io.File(dsn).getName());
		setTitleToolTip(dsn);
		AnalysisManager manager = Singletons.getAnalysisManager();
		// Tabs appear in the order of these calls; a section the data set lacks gives a null model
		// and addPage() skips it.
		addPage("Overview", new OverViewReportPage(), manager.getModel(dsn, "OverView", type)); //$NON-NLS-1$ //$NON-NLS-2$
		addPage("Task View", new TaskViewPage(), manager.getModel(dsn, "TaskView", type)); //$NON-NLS-1$ //$NON-NLS-2$
		addPage("Transaction View", new TranViewPage(), manager.getModel(dsn, "TranView", type)); //$NON-NLS-1$ //$NON-NLS-2$
		MATTableModel timeView = manager.getModel(dsn, "TimeView", type); //$NON-NLS-1$
		addPage("Time View", new TimeViewPage(), timeView); //$NON-NLS-1$
		addPage("Delay View", new DelayViewPage(), manager.getModel(dsn, "DelayView", type)); //$NON-NLS-1$ //$NON-NLS-2$
		// Code View has no section of its own; it is calculated from the TimeView rows, so it
		// exists only when TimeView does.
		if (timeView != null) {
			addPage("Code View", new CodeViewPage(), AnalysisUtils.calculateCodeView(timeView, dsn, type)); //$NON-NLS-1$
		}
		MATTableModel codeView4GL = manager.getModel(dsn, CodeView4GLPage.SECTION_NAME, type);
		if (codeView4GL != null) {
			// Both 4GL pages share one model; the language given to the page ("NAT") differs from
			// the XLANG value tested ("NATURAL").
			add4GLPage("Natural", "NAT", "NATURAL", codeView4GL); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			add4GLPage("IDEAL", "IDEAL", "IDEAL", codeView4GL); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		addPage("Data View", new DataViewPage(), manager.getModel(dsn, "DataView", type)); //$NON-NLS-1$ //$NON-NLS-2$
		addPage("DB2 View", new DB2Page(), manager.getModel(dsn, "DB2 View", type)); //$NON-NLS-1$ //$NON-NLS-2$
		addPage("IMS View", new IMSPage(), manager.getModel(dsn, "IMS TranNameView", type)); //$NON-NLS-1$ //$NON-NLS-2$
		addPage("IDMS View", new IDMSPage(), manager.getModel(dsn, "IDMS Delays", type)); //$NON-NLS-1$ //$NON-NLS-2$
		addPage("Adabas View", new AdabasPage(), manager.getModel(dsn, "ADABAS Statements", type)); //$NON-NLS-1$ //$NON-NLS-2$
		addPage("Datacom View", new DatacomPage(), manager.getModel(dsn, "DATACOM Statements", type)); //$NON-NLS-1$ //$NON-NLS-2$
		addPage("MQ View", new QueueManagerActivitySubpage(), manager.getModel(dsn, "MQ Series Activity", type)); //$NON-NLS-1$ //$NON-NLS-2$
		addPage("JVM View", new JVMPage(), manager.getModel(dsn, "JVM Information", type)); //$NON-NLS-1$ //$NON-NLS-2$
		addPage("USS View", new USSViewPage(), manager.getModel(dsn, "USSView", type)); //$NON-NLS-1$ //$NON-NLS-2$
		addPage("Pool View", new PoolViewPage(), manager.getModel(dsn, "BufferPoolTotals", type)); //$NON-NLS-1$ //$NON-NLS-2$
		addPage("Mod View", new ModViewPage(), manager.getModel(dsn, "ModView", type)); //$NON-NLS-1$ //$NON-NLS-2$
		// With no tab, a label takes the folder's area; nothing is selected, so getCurrentPage()
		// returns null.
		if (folder.getItemCount() == 0) {
			new Label(folder, SWT.NONE).setText("The data set holds no table to show"); //$NON-NLS-1$
		} else {
			folder.setSelection(0);
			pageChanged();
		}
	}

	private void add4GLPage(String title, String language, String xlang, MATTableModel model) {
		// The filter only tests whether rows of the language exist; the page gets the unfiltered
		// model.
		if (model.filterBy(CodeView4GLRowModel.XLANG, xlang).getRows().length > 0) { //$NON-NLS-1$
			CodeView4GLPage page = new CodeView4GLPage();
			page.setLanguage(language);
			addPage("4GL " + title, page, model); //$NON-NLS-1$
		}
	}

	private void addPage(String title, AnalysisPage page, MATTableModel model) {
		if (model != null) {
			addItem(title, page, model);
		}
	}

	/**
	 * Shows the page with the model in a new tab.
	 */
	protected CTabItem addItem(String title, AnalysisPage page, MATTableModel model) {
		CTabItem item = new CTabItem(folder, SWT.NONE);
		item.setText(title);
		// The page is given its presentation, data set and model before createControl(), which
		// builds from them.
		initPage(page, model);
		page.createControl(folder);
		item.setControl(page.getControl());
		item.setData(page);
		return item;
	}

	/**
	 * Gives the page this presentation, the data set and the model.
	 */
	protected void initPage(AnalysisPage page, MATTableModel model) {
		page.setPresentation(this);
		page.setDSN(dsn);
		page.setType(type);
		// A null model leaves the page's model unset rather than clearing it.
		if (model != null) {
			page.setModel(model);
		}
		if (page instanceof AnalysisPageBasic) {
			((AnalysisPageBasic) page).setContextMenu(MonitorTreeView.contextMenu(menuManager, folder));
		}
	}

	@Override
	public AnalysisPage getCurrentPage() {
		if (folder == null || folder.isDisposed() || folder.getSelection() == null) {
			return null;
		}
		// The tab's data is the page, set by addItem() or replaceCurrentPage().
		return (AnalysisPage) folder.getSelection().getData();
	}

	/**
	 * Shows the page of the container in place of the current page.
	 */
	public void replaceCurrentPage(PageWithModesContainer container) {
		// Needs a selected tab; changeMode() calls this only when getCurrentPage() returned a
		// page.
		CTabItem item = folder.getSelection();
		AnalysisPage old = (AnalysisPage) item.getData();
		AnalysisPage page = container.getPage();
		initPage(page, container.getModel());
		page.createControl(folder);
		item.setControl(page.getControl());
		item.setData(page);
		// The old page is disposed only after the tab holds the new control, so the tab never
		// shows a disposed control.
		old.dispose();
		// Hooks the listener to the new page and checks the button of its mode.
		pageChanged();
	}

	/**
	 * Switches the current page, when it has modes, to the mode.
	 */
	public void changeMode(String mode) {
		AnalysisPage page = getCurrentPage();
		// Asking for the mode already shown does nothing, so no page is rebuilt.
		if (page instanceof IPageWithModes && !mode.equals(((IPageWithModes) page).getCurrentMode())) {
			replaceCurrentPage(((IPageWithModes) page).changeMode(mode));
		}
	}

	protected void pageChanged() {
		AnalysisPage page = getCurrentPage();
		if (page != null) {
			Singletons.getAnalysisManager().setFocusedAnalysisPage(page);
		}
		// Removing from every page and then adding to the current one leaves at most one page of
		// the folder feeding this view's selection.
		for (AnalysisPage each : getPages()) {
			if (each.getSelectionProvider() != null) {
				each.getSelectionProvider().removeSelectionChangedListener(pageListener);
			}
		}
		if (page != null && page.getSelectionProvider() != null) {
			page.getSelectionProvider().addSelectionChangedListener(pageListener);
		}
		// E.g. a page with modes in Module mode: all three buttons are enabled and only Module is
		// checked; for any other page all are disabled and unchecked.
		for (IAction action : modeActions) {
			action.setEnabled(page instanceof IPageWithModes);
			action.setChecked(page instanceof IPageWithModes
					&& action.getId().equals(((IPageWithModes) page).getCurrentMode()));
		}
		// The argument is ignored; fireSelectionChanged() reads the selection itself.
		fireSelectionChanged(null);
	}

	private List<AnalysisPage> getPages() {
		List<AnalysisPage> pages = new ArrayList<AnalysisPage>();
		for (CTabItem item : folder.getItems()) {
			if (item.getData() instanceof AnalysisPage) {
				pages.add((AnalysisPage) item.getData());
			}
		}
		return pages;
	}

	private void fireSelectionChanged(SelectionChangedEvent event) {
		SelectionChangedEvent mine = new SelectionChangedEvent(this, getSelection());
		// Iterates over a copy, so a listener may remove itself while being notified.
		for (ISelectionChangedListener listener : new ArrayList<ISelectionChangedListener>(selectionListeners)) {
			listener.selectionChanged(mine);
		}
	}

	@Override
	public ISelection getSelection() {
		AnalysisPage page = getCurrentPage();
		if (page == null || page.getSelectionProvider() == null) {
			// The view offers an empty selection when no page is shown or the page provides none.
			return StructuredSelection.EMPTY;
		}
		return page.getSelectionProvider().getSelection();
	}

	@Override
	public void setSelection(ISelection selection) {
		AnalysisPage page = getCurrentPage();
		if (page != null && page.getSelectionProvider() != null) {
			page.getSelectionProvider().setSelection(selection);
		}
	}

	@Override
	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		selectionListeners.add(listener);
	}

	@Override
	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		selectionListeners.remove(listener);
	}

	@Override
	public void setFocus() {
		AnalysisPage page = getCurrentPage();
		// The focused page is set on the manager here as well as in pageChanged(), so activating
		// the view also updates it.
		if (page != null) {
			Singletons.getAnalysisManager().setFocusedAnalysisPage(page);
			page.getControl().setFocus();
		} else {
			folder.setFocus();
		}
	}

	@Override
	public void dispose() {
		// Pages are disposed only while the folder still exists, since getPages() reads its tabs.
		if (folder != null && !folder.isDisposed()) {
			for (AnalysisPage page : getPages()) {
				page.dispose();
			}
		}
		if (menuManager != null) {
			menuManager.dispose();
		}
		super.dispose();
	}

	@Override
	public String getDSN() {
		return dsn;
	}

	@Override
	public int getAnalysisType() {
		return type;
	}

	@Override
	public String getProfile() {
		return profile;
	}
}
