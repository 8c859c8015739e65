package com.ca.mat;

import com.ca.mat.logging.Logging;
import com.ca.mat.managers.Singletons;

import java.io.IOException;
import java.util.logging.Level;

import org.eclipse.jface.preference.IPersistentPreferenceStore;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchListener;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.BundleContext;

/**
 * The Eclipse side of the plug-in's life cycle. Eclipse has one workspace: once the workbench runs
 * (the workbench calls {@link #earlyStartup()}), the workspace is set up with
 * {@link Activator#afterWorkspaceCreate(boolean)}; when the workbench shuts down, the session is
 * marked as properly closed, so the next start offers no perspective reset, and
 * {@link Activator#beforeWorkspaceDispose()} saves and cleans up.
 */
public class MATFragmentActivator implements IMATFragmentActivator, IStartup, IWorkbenchListener {

	@Override
	public void start(BundleContext context) throws Exception {
	}

	@Override
	public void stop(BundleContext context) throws Exception {
	}

	/**
	 * Eclipse signs nobody on at workspace creation.
	 */
	@Override
	public void login() {
	}

	/**
	 * Runs on a background thread once the workbench is up.
	 */
	@Override
	public void earlyStartup() {
		final IWorkbench workbench = PlatformUI.getWorkbench();
		workbench.getDisplay().asyncExec(new Runnable() {
			@Override
			public void run() {
				Activator.getDefault().afterWorkspaceCreate(false);
				workbench.addWorkbenchListener(MATFragmentActivator.this);
			}
		});
	}

	/**
	 * Marks the session as properly closed, then saves and cleans up.
	 */
	@Override
	public boolean preShutdown(IWorkbench workbench, boolean forced) {
		IPersistentPreferenceStore store = Singletons.getUserPreferenceManager().getStoreForUserId();
		store.setValue(Constants.PREFERENCE_ECLIPSE_IMPROPERLY_CLOSED, false);
		try {
			store.save();
		} catch (IOException e) {
			Logging.getLogger(workbench.getDisplay()).log(Level.WARNING, "The proper close could not be saved", e); //$NON-NLS-1$
		}
		Activator.getDefault().beforeWorkspaceDispose();
		return true;
	}

	@Override
	public void postShutdown(IWorkbench workbench) {
	}
}
