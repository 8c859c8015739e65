/*
 * Checks that the plug-in bundle is active with its fragment activator and that its perspective is
 * registered, opens in the active window and contains the monitor tree view.
 */
package com.ca.mat.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ca.mat.Activator;
import com.ca.mat.views.MonitorTreeView;

import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.osgi.framework.Bundle;

/**
 * The plug-in starts in the workbench and its perspective opens (job 1).
 */
public class PlatformTest {

	@Test
	public void pluginStartsAndPerspectiveOpens() throws Exception {
		// Bundle.ACTIVE means the plug-in's start has completed.
		assertEquals(Bundle.ACTIVE, Platform.getBundle(Activator.PLUGIN_ID).getState());
		assertNotNull(Activator.getDefault().getFragmentActivator());
		// The perspective is looked up in the registry before it is shown, so a missing id fails
		// here.
		assertNotNull(PlatformUI.getWorkbench().getPerspectiveRegistry().findPerspectiveWithId("com.ca.mat.perspective"));
		IWorkbenchPage page = UI.sync(() -> PlatformUI.getWorkbench().showPerspective("com.ca.mat.perspective",
				PlatformUI.getWorkbench().getActiveWorkbenchWindow()));
		assertEquals("com.ca.mat.perspective", UI.sync(() -> page.getPerspective().getId()));
		assertTrue(UI.sync(() -> page.findView(MonitorTreeView.ID)) instanceof MonitorTreeView);
	}
}
