package com.ca.mat.host;

/**
 * Starts Equinox with the arguments given, as EclipseStarter does, but shuts the framework down and
 * ends the JVM with the application's exit code when the workbench closes (EclipseStarter.main
 * keeps the framework running). The org.eclipse.osgi jar must be on the class path.
 */
public class Start {

	public static void main(String[] args) throws Exception {
		Object result = Class.forName("org.eclipse.core.runtime.adaptor.EclipseStarter")
				.getMethod("run", String[].class, Runnable.class).invoke(null, args, null);
		System.exit(result instanceof Integer ? (Integer) result : 13);
	}
}
