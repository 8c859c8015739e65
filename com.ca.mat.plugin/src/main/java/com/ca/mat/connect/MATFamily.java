package com.ca.mat.connect;

import org.eclipse.swt.widgets.Display;

/**
 * The family of the jobs that run server requests for one display. A family of kind 0 stands for
 * every kind, so {@code Job.getJobManager().cancel(new MATFamily(display, 0))} cancels them all.
 */
public class MATFamily {

	/** kind of the jobs that send a command */
	public static final int REQUEST = 1;
	/** kind of the jobs that refresh a server's status */
	public static final int STATUS = 2;

	private final Display display;
	private final int kind;

	public MATFamily(Display display, int kind) {
		this.display = display;
		this.kind = kind;
	}

	/**
	 * @return true when a job of this family belongs to the family asked for
	 */
	public boolean belongsTo(Object family) {
		if (!(family instanceof MATFamily)) {
			return false;
		}
		MATFamily other = (MATFamily) family;
		return other.display == display && (other.kind == 0 || other.kind == kind);
	}
}
