/*
 * Opens an analysis view either on the example file shipped in the bundle or on the row selected
 * in a view. A Monitor history row opens its data set as server data with its profile; a Local XML
 * files row opens its file as local data.
 */
package com.ca.mat.handlers;

import com.ca.mat.Activator;
import com.ca.mat.MATException;
import com.ca.mat.managers.AnalysisManager;
import com.ca.mat.rowmodels.MonitorHistoryRowModel;
import com.ca.mat.views.AnalysisView;
import com.ca.mat.views.LocalXMLFilesView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * The handler of Open Analysis, for the data set selected in the Monitor history view or the XML
 * file selected in the Local XML files view, and of the example command, which opens the example
 * data set shipped in the plug-in.
 */
public class OpenAnalysisHandler extends AbstractHandler {

	public static final String EXAMPLE_COMMAND = "com.ca.mat.commands.analyzebundle"; //$NON-NLS-1$
	private static final String EXAMPLE = "examples/example.xml"; //$NON-NLS-1$

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		try {
			if (EXAMPLE_COMMAND.equals(event.getCommand().getId())) {
				// AnalysisView.open takes a path, so the bundle entry is first copied into the
				// plug-in's state location, replacing any earlier copy.
				File file = Activator.getDefault().getStateLocation().append("example.xml").toFile(); //$NON-NLS-1$
				try (InputStream stream = Activator.getDefault().getBundle().getEntry(EXAMPLE).openStream()) {
					Files.copy(stream, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
				AnalysisView.open(file.getPath(), AnalysisManager.TYPE_LOCAL, null);
				return null;
			}
			ISelection selection = HandlerUtil.getCurrentSelection(event);
			// Only the first selected element is used; for any other element, or no selection,
			// nothing opens.
			Object row = selection instanceof IStructuredSelection ? ((IStructuredSelection) selection).getFirstElement() : null;
			if (row instanceof MonitorHistoryRowModel) {
				MonitorHistoryRowModel history = (MonitorHistoryRowModel) row;
				AnalysisView.open(history.getDsn(), AnalysisManager.TYPE_SERVER, history.getProfile());
			} else if (row instanceof LocalXMLFilesView.XMLFileRow) {
				AnalysisView.open(((LocalXMLFilesView.XMLFileRow) row).getFile().getPath(), AnalysisManager.TYPE_LOCAL, null);
			}
		} catch (MATException e) {
			MessageDialog.openError(HandlerUtil.getActiveShell(event), "Open Analysis", e.getErrorMessage()); //$NON-NLS-1$
		} catch (Exception e) {
			throw new ExecutionException("The analysis could not be opened", e); //$NON-NLS-1$
		}
		return null;
	}
}
