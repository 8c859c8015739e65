package com.ca.mat.tests;

import com.ca.mat.connect.MATFamily;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.ISources;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;

/**
 * Runs test steps on the UI thread, waits for the plug-in's server jobs, and answers the dialogs that
 * a step opens.
 */
public final class UI {

	private UI() {
	}

	public static Display display() {
		return PlatformUI.getWorkbench().getDisplay();
	}

	/**
	 * Runs the step on the UI thread and returns its result; what it throws is thrown here.
	 */
	public static <T> T sync(Callable<T> step) {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		display().syncExec(() -> {
			try {
				result.set(step.call());
			} catch (Throwable e) {
				failure.set(e);
			}
		});
		if (failure.get() instanceof RuntimeException) {
			throw (RuntimeException) failure.get();
		}
		if (failure.get() instanceof Error) {
			throw (Error) failure.get();
		}
		if (failure.get() != null) {
			throw new IllegalStateException(failure.get());
		}
		return result.get();
	}

	public static void run(Runnable step) {
		sync(() -> {
			step.run();
			return null;
		});
	}

	/**
	 * Lets the UI thread run what was posted to it.
	 */
	public static void flush() {
		for (int i = 0; i < 3; i++) {
			display().syncExec(() -> {
				while (display().readAndDispatch()) {
					// run what is pending
				}
			});
		}
	}

	/**
	 * Waits until the plug-in's server requests, and those their answers made, have ended and the
	 * answers have run.
	 */
	public static void waitForJobs() throws InterruptedException {
		MATFamily family = new MATFamily(display(), 0);
		do {
			Job.getJobManager().join(family, null);
			flush();
		} while (Job.getJobManager().find(family).length > 0);
	}

	/**
	 * Runs the command on the UI thread as the part would, with the selection; without a window
	 * manager the workbench does not learn which shell and part are active, so they are given.
	 */
	public static void execute(IWorkbenchPart part, String commandId, ISelection selection) {
		run(() -> {
			IHandlerService handlers = part.getSite().getService(IHandlerService.class);
			IEvaluationContext context = handlers.createContextSnapshot(true);
			context.addVariable(ISources.ACTIVE_SHELL_NAME, shell());
			context.addVariable(ISources.ACTIVE_PART_NAME, part);
			context.addVariable(ISources.ACTIVE_CURRENT_SELECTION_NAME, selection);
			try {
				handlers.executeCommandInContext(ParameterizedCommand.generateCommand(
						part.getSite().getService(ICommandService.class).getCommand(commandId), null), null, context);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
	}

	/**
	 * @return the shell of the workbench window
	 */
	public static Shell shell() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
	}

	/**
	 * Runs the step on the UI thread, then waits up to four seconds for a dialog, opened by the step
	 * or later, and closes it with the button labelled answer. Shells whose data "answered" is set
	 * are left alone.
	 * 
	 * @return the texts of the labels of the dialog answered, or null when none opened
	 */
	public static String answer(Runnable step, String answer) throws InterruptedException {
		AtomicReference<String> text = new AtomicReference<String>();
		Runnable watch = new Runnable() {
			@Override
			public void run() {
				for (Shell shell : display().getShells()) {
					Button button = shell.isVisible() && shell.getData("answered") == null ? find(shell, Button.class, answer) : null; //$NON-NLS-1$
					if (button != null && text.get() == null) {
						shell.setData("answered", Boolean.TRUE); //$NON-NLS-1$
						text.set(labels(shell));
						button.notifyListeners(SWT.Selection, new Event());
						return;
					}
				}
				display().timerExec(100, this);
			}
		};
		run(() -> {
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell().setData("answered", Boolean.TRUE); //$NON-NLS-1$
			display().timerExec(100, watch);
			step.run();
		});
		for (int i = 0; i < 40 && text.get() == null; i++) {
			Thread.sleep(100);
		}
		run(() -> display().timerExec(-1, watch));
		return text.get();
	}

	/**
	 * @return the first control of the type, below the composite, whose text is the text (any text when null)
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Control> T find(Composite composite, Class<T> type, String text) {
		for (Control child : composite.getChildren()) {
			if (type.isInstance(child) && (text == null || text.equals(textOf(child)))) {
				return (T) child;
			}
			if (child instanceof Composite) {
				T found = find((Composite) child, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * @return the control created right after the label with the text, below the composite
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Control> T after(Composite composite, String label) {
		Label found = find(composite, Label.class, label);
		Control[] siblings = found.getParent().getChildren();
		for (int i = 0; i < siblings.length - 1; i++) {
			if (siblings[i] == found) {
				return (T) siblings[i + 1];
			}
		}
		return null;
	}

	/**
	 * Presses the button with the text, below the composite.
	 */
	public static void press(Composite composite, String button) {
		find(composite, Button.class, button).notifyListeners(SWT.Selection, new Event());
	}

	private static String textOf(Control control) {
		if (control instanceof Button) {
			return ((Button) control).getText().replace("&", ""); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return control instanceof Label ? ((Label) control).getText() : null;
	}

	private static String labels(Composite composite) {
		StringBuilder text = new StringBuilder();
		for (Control child : composite.getChildren()) {
			if (child instanceof Label && ((Label) child).getText() != null) {
				text.append(((Label) child).getText()).append('\n');
			} else if (child instanceof Composite) {
				text.append(labels((Composite) child));
			}
		}
		return text.toString();
	}
}
