package com.ca.mat.views;

import com.ca.mat.Constants;
import com.ca.mat.common.table.IMATTableViewer;
import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;

import java.io.File;
import java.util.Date;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.DirectoryDialog;

/**
 * The XML files of a folder the user picks, each a monitor data set to analyse locally. A
 * double-click opens the analysis of one.
 */
public class LocalXMLFilesView extends MATTableView {

	public static final String ID = "com.ca.mat.views.localxmlfilesview"; //$NON-NLS-1$

	/**
	 * One XML file of the folder.
	 */
	public static class XMLFileRow extends MATTableRow {

		private final File file;

		public XMLFileRow(MATTableModel model, File file) {
			super(model);
			this.file = file;
		}

		public File getFile() {
			return file;
		}

		@Override
		protected Object[] getArray() {
			return new Object[] { file.getName(), file.length(), Constants.DATE_TIME_FORMAT.format(new Date(file.lastModified())) };
		}
	}

	@Override
	protected void setUpViewer(IMATTableViewer viewer) {
		viewer.addColumn("File", 10, "XML file", IMATTableViewer.FORMAT_TEXT, true, false); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Size", 4, "Size in bytes", IMATTableViewer.FORMAT_NUMBER); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.addColumn("Modified", 6, "Last modified", IMATTableViewer.FORMAT_TEXT); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.setDefaultSortColumn(0);
		viewer.setDefaultSortDirection(SWT.UP);
		getViewSite().getActionBars().getToolBarManager().add(new Action("Choose Folder...") { //$NON-NLS-1$
			@Override
			public void run() {
				String folder = new DirectoryDialog(getSite().getShell()).open();
				if (folder != null) {
					showFolder(new File(folder));
				}
			}
		});
	}

	/**
	 * Lists the XML files of the folder.
	 */
	public void showFolder(File folder) {
		MATTableModel model = new MATTableModel(folder.getPath());
		File[] files = folder.listFiles((dir, name) -> name.toLowerCase().endsWith(".xml")); //$NON-NLS-1$
		for (File file : files == null ? new File[0] : files) {
			model.addRow(new XMLFileRow(model, file));
		}
		viewer.setInput(model);
		setContentDescription(folder.getPath());
	}

	@Override
	protected String getViewerMementoType() {
		return "localXMLFiles.viewer"; //$NON-NLS-1$
	}

	@Override
	protected String getDoubleClickCommandId() {
		return "com.ca.mat.commands.openanalysis"; //$NON-NLS-1$
	}
}
