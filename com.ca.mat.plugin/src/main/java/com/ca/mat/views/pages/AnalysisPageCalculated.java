package com.ca.mat.views.pages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * A page of rows calculated from other tables. Its filter expressions say which rows went into the
 * calculation, and its header shows the title expressions, such as "Task PAY01".
 */
public abstract class AnalysisPageCalculated extends AnalysisPageBasic {

	private Map<String, Object[]> filterExpressions = new HashMap<String, Object[]>();
	private List<String[]> titleExpressions = new ArrayList<String[]>();
	private Label header;

	public Map<String, Object[]> getFilterExpressions() {
		return filterExpressions;
	}

	public void setFilterExpressions(Map<String, Object[]> filterExpressions) {
		this.filterExpressions = new HashMap<String, Object[]>(filterExpressions);
	}

	public List<String[]> getTitleExpressions() {
		return titleExpressions;
	}

	public void setTitleExpressions(List<String[]> titleExpressions) {
		this.titleExpressions = new ArrayList<String[]>(titleExpressions);
	}

	/**
	 * Sets one filter expression; a null value removes it.
	 */
	public void setFilterValue(String key, String value) {
		if (value == null) {
			filterExpressions.remove(key);
		} else {
			filterExpressions.put(key, new Object[] { value });
		}
	}

	@Override
	public void createHeaderPart(Composite parent) {
		header = new Label(parent, SWT.LEFT);
		header.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		refreshHeader();
	}

	/**
	 * @return the header text: the title expressions and the additional title text
	 */
	public String getHeaderText() {
		StringBuilder text = new StringBuilder();
		for (String[] entry : titleExpressions) {
			text.append(entry[0]).append(' ').append(entry[1]).append("   "); //$NON-NLS-1$
		}
		if (getAdditionalTitleText() != null) {
			text.append(getAdditionalTitleText());
		}
		return text.toString().trim();
	}

	public void refreshHeader() {
		if (header != null && !header.isDisposed()) {
			header.setText(getHeaderText());
			header.getParent().layout();
		}
	}
}
