package com.ca.mat.views.pages;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;
import com.ca.mat.managers.Singletons;
import com.ca.mat.rowmodels.overview.JobInformationRowModel;
import com.ca.mat.rowmodels.overview.JobStatisticsRowModel;
import com.ca.mat.rowmodels.overview.MonitorStatisticsRowModel;
import com.ca.mat.rowmodels.overview.OverViewRowModel;
import com.ca.mat.rowmodels.overview.SystemInformationRowModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;

/**
 * The overview report of a monitor data set, a read-only text rather than a table. It shows the
 * job information, job statistics, monitor statistics and system information sections, in the
 * order of {@link com.ca.mat.managers.OverViewManager}, each a title and "label: value" lines.
 * The model is the "OverView" table; the page reads the "Job Information" table itself.
 */
public class OverViewReportPage extends AnalysisPage {

	public static final String ID = "com.ca.mat.pages.overview"; //$NON-NLS-1$
	public static final String CONTEXT_HELP_ID = "com.ca.mat.help.overview"; //$NON-NLS-1$
	private static final String JOB_INFORMATION = "Job Information"; //$NON-NLS-1$

	/** the row classes of the sections, in report order */
	private static final Class<?>[] SECTIONS = { JobInformationRowModel.class, JobStatisticsRowModel.class,
			MonitorStatisticsRowModel.class, SystemInformationRowModel.class };
	/** the titles of the sections, in report order */
	private static final String[] TITLES = { "Job Information", "Job Statistics", //$NON-NLS-1$ //$NON-NLS-2$
			"Monitor Statistics", "System Information" }; //$NON-NLS-1$ //$NON-NLS-2$

	Logger log = Logger.getLogger(this.getClass().getName());

	private StyledText text;
	private String report;

	@Override
	public void createControl(Composite parent) {
		text = new StyledText(parent, SWT.MULTI | SWT.READ_ONLY | SWT.V_SCROLL | SWT.H_SCROLL);
		text.setText(getText());
		trackFocus(text);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(text, CONTEXT_HELP_ID);
	}

	@Override
	public Control getControl() {
		return text;
	}

	/**
	 * @return null: the report offers no selection
	 */
	@Override
	public ISelectionProvider getSelectionProvider() {
		return null;
	}

	/**
	 * @return the text of the report, built from the tables on first use
	 */
	public String getText() {
		if (report == null) {
			report = buildReport();
		}
		return report;
	}

	/**
	 * Selects the first occurrence of the needle in the report at or after the character offset
	 * startOn. Nothing changes when there is none, or before the control is created.
	 */
	public void find(String needle, int startOn) {
		int start = getText().indexOf(needle, startOn);
		if (start >= 0 && text != null && !text.isDisposed()) {
			text.setSelection(start, start + needle.length());
		}
	}

	/**
	 * A section missing from the tables is left out. When a table holds several rows of one
	 * section, the last one counts, as in OverViewManager.
	 */
	private String buildReport() {
		List<MATTableRow> rows = new ArrayList<MATTableRow>();
		if (dsn != null) {
			MATTableModel jobInformation = Singletons.getAnalysisManager().getModel(dsn, JOB_INFORMATION,
					type);
			if (jobInformation != null) {
				rows.addAll(Arrays.asList(jobInformation.getRows()));
			}
		}
		if (model != null) {
			rows.addAll(Arrays.asList(model.getRows()));
		}
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < SECTIONS.length; i++) {
			OverViewRowModel section = null;
			for (MATTableRow row : rows) {
				if (SECTIONS[i].isInstance(row)) {
					section = (OverViewRowModel) row;
				}
			}
			if (section != null) {
				if (result.length() > 0) {
					result.append('\n');
				}
				result.append(TITLES[i]).append('\n');
				for (String[] line : section.getReportLines()) {
					result.append("  ").append(line[0]).append(": ") //$NON-NLS-1$ //$NON-NLS-2$
							.append(line[1]).append('\n');
				}
			}
		}
		return result.toString();
	}

	@Override
	public String getId() {
		return ID;
	}

	@Override
	public String getContextHelpId() {
		return CONTEXT_HELP_ID;
	}
}
