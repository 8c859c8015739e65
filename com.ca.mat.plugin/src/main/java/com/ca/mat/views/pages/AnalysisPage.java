package com.ca.mat.views.pages;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.managers.Singletons;
import com.ca.mat.views.IAnalysisPagePresentation;

import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A page of the analysis of one monitor data set: the data set, its analysis type, the model it
 * shows and the presentation that shows it.
 */
public abstract class AnalysisPage {

	protected String dsn;
	protected int type;
	protected MATTableModel model;
	private IAnalysisPagePresentation presentation;

	/**
	 * Creates the controls of the page. A control of the page that gains the focus makes it the
	 * focused analysis page.
	 */
	public abstract void createControl(Composite parent);

	public abstract Control getControl();

	/**
	 * @return the provider of the rows the user selected
	 */
	public abstract ISelectionProvider getSelectionProvider();

	public abstract String getId();

	public abstract String getContextHelpId();

	public void setContextHelpId(String contextHelpId) {
	}

	/**
	 * @return text that the header shows after the title, or null
	 */
	public String getAdditionalTitleText() {
		return null;
	}

	/**
	 * Makes this page the focused analysis page whenever the control gains the focus.
	 */
	protected void trackFocus(Control control) {
		control.addListener(SWT.FocusIn, e -> Singletons.getAnalysisManager().setFocusedAnalysisPage(this));
	}

	public void dispose() {
		if (Singletons.getAnalysisManager().getFocusedAnalysisPage() == this) {
			Singletons.getAnalysisManager().setFocusedAnalysisPage(null);
		}
		if (getControl() != null && !getControl().isDisposed()) {
			getControl().dispose();
		}
	}

	public IAnalysisPagePresentation getPresentation() {
		return presentation;
	}

	public void setPresentation(IAnalysisPagePresentation presentation) {
		this.presentation = presentation;
	}

	public String getDSN() {
		return dsn;
	}

	public void setDSN(String dsn) {
		this.dsn = dsn;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public MATTableModel getModel() {
		return model;
	}

	public void setModel(MATTableModel model) {
		this.model = model;
	}
}
