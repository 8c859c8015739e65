package com.ca.mat;

import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchListener;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.BundleContext;

/**
 * The Eclipse side of the plug-in's life cycle. Eclipse has one workspace: once the workbench runs
 * (the workbench calls {@link #earlyStartup()}), the workspace is set up with
 * {@link Activator#afterWorkspaceCreate(boolean)}; when the workbench shuts down, the session is
 * marked as properly closed and {@link Activator#beforeWorkspaceDispose()} saves and cleans up.
 */
public class MATFragmentActivator implements IMATFragmentActivator, IStartup {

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
				workbench.addWorkbenchListener(new IWorkbenchListener() {
					@Override
					public boolean preShutdown(IWorkbench workbench, boolean forced) {
						Activator.getDefault().beforeWorkspaceDispose();
						return true;
					}

					@Override
					public void postShutdown(IWorkbench workbench) {
					}
				});
			}
		});
	}
}
