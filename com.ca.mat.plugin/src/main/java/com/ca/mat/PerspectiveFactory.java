/*
 * Lays out the perspective against the editor area, which is hidden and serves only as the anchor
 * the other parts are placed against. The server tree goes to its left, a folder with history,
 * schedules and local files below it, and a placeholder folder above it keeps a spot where
 * analysis views open later.
 */
package com.ca.mat;

import com.ca.mat.views.AnalysisTabbedView;
import com.ca.mat.views.AnalysisView;
import com.ca.mat.views.LocalXMLFilesView;
import com.ca.mat.views.MonitorHistoryView;
import com.ca.mat.views.MonitorSchedulesView;
import com.ca.mat.views.MonitorTreeView;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.IPlaceholderFolderLayout;

/**
 * The perspective com.ca.mat.perspective: the servers on the left, monitor history, schedules and
 * local files below, and the analysis views, as they arrive, in the middle.
 */
public class PerspectiveFactory implements IPerspectiveFactory {

	public static final String ID = "com.ca.mat.perspective"; //$NON-NLS-1$

	@Override
	public void createInitialLayout(IPageLayout layout) {
		String editorArea = layout.getEditorArea();
		layout.setEditorAreaVisible(false);
		layout.addView(MonitorTreeView.ID, IPageLayout.LEFT, 0.3f, editorArea);
		// The folder id has to be unique within this layout.
		IFolderLayout bottom = layout.createFolder("com.ca.mat.perspective.bottom", IPageLayout.BOTTOM, 0.65f, editorArea); //$NON-NLS-1$
		bottom.addView(MonitorHistoryView.ID);
		bottom.addView(MonitorSchedulesView.ID);
		bottom.addView(LocalXMLFilesView.ID);
		// A placeholder folder holds no view at first; views opened later whose ids match one of
		// its placeholders are put here.
		IPlaceholderFolderLayout analysis = layout.createPlaceholderFolder("com.ca.mat.perspective.analysis", //$NON-NLS-1$
				IPageLayout.TOP, 0.95f, editorArea);
		// The ":*" suffix matches any secondary id, so instances of these views opened with any
		// secondary id land in this folder.
		analysis.addPlaceholder(AnalysisView.ID + ":*"); //$NON-NLS-1$
		analysis.addPlaceholder(AnalysisTabbedView.ID + ":*"); //$NON-NLS-1$
		// The show-view shortcuts list only the four fixed views, not the analysis views.
		layout.addShowViewShortcut(MonitorTreeView.ID);
		layout.addShowViewShortcut(MonitorHistoryView.ID);
		layout.addShowViewShortcut(MonitorSchedulesView.ID);
		layout.addShowViewShortcut(LocalXMLFilesView.ID);
	}
}
