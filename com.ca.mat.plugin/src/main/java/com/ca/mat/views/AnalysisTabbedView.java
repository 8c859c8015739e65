package com.ca.mat.views;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.views.pages.AnalysisPage;

/**
 * Shows one page opened from another page, such as the code details of a task. Each opens in a new
 * view of this kind, and the workbench stacks them as tabs.
 */
public class AnalysisTabbedView extends AnalysisView implements IAnalysisSubpagePresentation {

	public static final String ID = "com.ca.mat.views.analysistabbedview"; //$NON-NLS-1$

	/**
	 * @return true when a view of detached pages is open in a workbench window
	 */
	public static boolean anyOpen() {
		return !findViews(ID).isEmpty();
	}

	/**
	 * Shows the page with its model.
	 */
	void showPage(AnalysisPage page, MATTableModel model, String dsn, int type, String profile) {
		this.dsn = dsn;
		this.type = type;
		this.profile = profile;
		folder.setSelection(addItem(page.getId(), page, model));
		folder.setTabHeight(0);
		pageChanged();
		setFocus();
	}

	@Override
	public void setPresentationName(String name) {
		setPartName(name);
		setTitleToolTip(name);
	}
}
