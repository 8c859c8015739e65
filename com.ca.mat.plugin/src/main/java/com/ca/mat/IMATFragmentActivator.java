package com.ca.mat;

import org.osgi.framework.BundleContext;

/**
 * The part of the plug-in's life cycle that depends on its host, Eclipse or RAP. The fragment of
 * that host implements it in com.ca.mat.MATFragmentActivator, which {@link Activator} loads by name.
 */
public interface IMATFragmentActivator {

	void start(BundleContext context) throws Exception;

	void stop(BundleContext context) throws Exception;

	/**
	 * Signs a user on when a workspace is created (RAP).
	 */
	void login();
}
