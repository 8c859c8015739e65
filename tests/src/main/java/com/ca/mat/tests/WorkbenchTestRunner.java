package com.ca.mat.tests;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.eclipse.ui.IStartup;
import org.eclipse.ui.PlatformUI;
import org.junit.internal.TextListener;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * Once the workbench is up, and only when the system property com.ca.mat.tests.result names a file,
 * runs the workbench tests on a thread of their own, writes "N passed, N failed" to that file and
 * closes the workbench.
 */
public class WorkbenchTestRunner implements IStartup {

	static final Class<?>[] TESTS = { PlatformTest.class, ServerTest.class, MonitorTest.class, AnalysisTest.class, PageTest.class,
			DrillDownTest.class, ListingTest.class, LifeCycleTest.class };

	@Override
	public void earlyStartup() {
		final String result = System.getProperty("com.ca.mat.tests.result");
		if (result != null) {
			new Thread(() -> run(result), "Workbench tests").start();
		}
	}

	private static void run(String resultFile) {
		try {
			UI.flush();
			Files.createDirectories(Paths.get(System.getProperty("java.io.tmpdir")));
			JUnitCore junit = new JUnitCore();
			junit.addListener(new TextListener(System.out));
			Result result = junit.run(TESTS);
			String summary = (result.getRunCount() - result.getFailureCount()) + " passed, " + result.getFailureCount() + " failed";
			System.out.println(summary);
			Files.write(Paths.get(resultFile), summary.getBytes());
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			PlatformUI.getWorkbench().getDisplay().asyncExec(() -> PlatformUI.getWorkbench().close());
		}
	}
}
