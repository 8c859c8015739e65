package com.ca.mat.connect;

import com.ca.mat.MATException;
import com.ca.mat.Messages;
import com.ca.mat.logging.Logging;
import com.ca.mat.managers.Singletons;
import com.ca.mat.views.AnalysisView;
import com.ca.mat.xml.XMLRequest;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Runs the requests to the servers of one display as jobs of a {@link MATFamily}, one at a time per
 * server, and answers through {@link ServerCallback}s on the UI thread. One server at a time is
 * connected: the one a user logged on to. A thread named "Server Watch" refreshes the status of
 * every server at once and then every minute.
 */
public class ServerProxy {

	/** the service every command goes to */
	public static final String SERVICE = "mat/server"; //$NON-NLS-1$
	private static final long WATCH_INTERVAL = 60000;

	private final Display display;
	private final Map<MATServer, ISchedulingRule> rules = new HashMap<MATServer, ISchedulingRule>();
	private volatile MATServer connectedServer;
	private final Thread watch;

	/**
	 * The work of a request.
	 */
	private interface Request {
		XMLRequest run();
	}

	public ServerProxy(Display display) {
		this.display = display;
		watch = new Thread("Server Watch") { //$NON-NLS-1$
			@Override
			public void run() {
				try {
					while (!isInterrupted()) {
						for (MATServer server : Singletons.getServerList(ServerProxy.this.display).getServers()) {
							refreshServerStatus(server);
						}
						Thread.sleep(WATCH_INTERVAL);
					}
				} catch (InterruptedException e) {
					// the plug-in stops
				}
			}
		};
		watch.setDaemon(true);
		watch.start();
	}

	/**
	 * Stops the Server Watch thread.
	 */
	public void dispose() {
		watch.interrupt();
	}

	public MATServer getConnectedServer() {
		return connectedServer;
	}

	public boolean isConnected(MATServer server) {
		return server != null && server == connectedServer;
	}

	/**
	 * Asks for the user and password when none is known and checks them with the server. On success
	 * the server becomes the connected one and its monitor tables are read.
	 * 
	 * @param forceSignon true to have the server check user and password now
	 */
	public void logon(final MATServer server, final boolean forceSignon, ServerCallback callback) {
		schedule(server, "Log on to " + server.getName(), MATFamily.REQUEST, new Request() { //$NON-NLS-1$
			@Override
			public XMLRequest run() {
				server.getLogonUser();
				ValidateCredentials validate = new ValidateCredentials(server);
				int level = validate.run(forceSignon);
				if (level != 0) {
					server.logOff();
					server.setStatusText(level, validate.getErrorMessage());
					MATException exception = new MATException(
							MessageFormat.format(Messages.loginUnsuccessfull, server.getName(), validate.getErrorMessage()));
					exception.setErrorLevel(level);
					throw exception;
				}
				MATServer previous = connectedServer;
				if (previous != null && previous != server) {
					previous.logOff();
				}
				connectedServer = server;
				server.setStatusText(0, MessageFormat.format(Messages.loginSuccessfull, server.getUser()));
				Singletons.getMonitorManager(display).refresh();
				return null;
			}
		}, callback);
	}

	/**
	 * Logs the server off, closes the analysis views of server data and refreshes its status.
	 */
	public void disconnect(MATServer server) {
		if (isConnected(server)) {
			server.logOff();
			AnalysisView.closeServerViews();
		}
		refreshServerStatus(server);
	}

	/**
	 * Called by {@link MATServer#logOff()}: the server is no longer the connected one.
	 */
	void loggedOff(MATServer server) {
		if (connectedServer == server) {
			connectedServer = null;
			server.setStatusText(MATServer.STATUS_UNKNOWN, "Logged off"); //$NON-NLS-1$
			Singletons.getMonitorManager(display).clear();
		}
	}

	/**
	 * Asks the server for its status, without user and password, and shows it.
	 */
	public void refreshServerStatus(final MATServer server) {
		schedule(server, "Status of " + server.getName(), MATFamily.STATUS, new Request() { //$NON-NLS-1$
			@Override
			public XMLRequest run() {
				ValidateCredentials validate = new ValidateCredentials(server);
				int level = validate.run(false);
				if (level != 0) {
					server.setStatusText(level, validate.getErrorMessage());
				} else if (isConnected(server)) {
					server.setStatusText(0, MessageFormat.format(Messages.loginSuccessfull, server.getUser()));
				} else {
					server.setStatusText(0, "Running"); //$NON-NLS-1$
				}
				return null;
			}
		}, null);
	}

	/**
	 * Sends a command to the connected server.
	 * 
	 * @param command the command
	 * @param parms its parameters
	 * @param doSignon true to send user and password
	 * @param callback told of the outcome, may be null
	 */
	public void sendCommand(final String command, final Map<String, Object> parms, final boolean doSignon,
			ServerCallback callback) {
		final MATServer server = connectedServer;
		if (server == null) {
			answer(null, null, new MATException("No server is connected"), callback); //$NON-NLS-1$
			return;
		}
		schedule(server, "Command " + command + " on " + server.getName(), MATFamily.REQUEST, new Request() { //$NON-NLS-1$ //$NON-NLS-2$
			@Override
			public XMLRequest run() {
				return new ServerConnect(server, SERVICE).connect(command, parms, doSignon);
			}
		}, callback);
	}

	/**
	 * Sends a command to the connected server and waits for the reply.
	 * 
	 * @return the reply
	 * @throws MATException when there is no connected server, the request fails or the server
	 *             answers with an errorlevel
	 */
	public XMLRequest sendCommandAndWait(String command, Map<String, Object> parms) {
		MATServer server = connectedServer;
		if (server == null) {
			throw new MATException("No server is connected"); //$NON-NLS-1$
		}
		XMLRequest reply = new ServerConnect(server, SERVICE).connect(command, parms, true);
		if (reply != null && reply.getErrorLevel() > 0) {
			throw new MATException(reply);
		}
		return reply;
	}

	public void defineProfile(String profile, Map<String, Object> parms, boolean doSignon, ServerCallback callback) {
		parms.put("PROFILE", profile); //$NON-NLS-1$
		sendCommand("defineprofile", parms, doSignon, callback); //$NON-NLS-1$
	}

	public void editProfile(String profile, Map<String, Object> parms, boolean doSignon, ServerCallback callback) {
		parms.put("PROFILE", profile); //$NON-NLS-1$
		sendCommand("editprofile", parms, doSignon, callback); //$NON-NLS-1$
	}

	public void defineSchedule(Map<String, Object> parms, boolean doSignon, ServerCallback callback) {
		sendCommand("defineschedule", parms, doSignon, callback); //$NON-NLS-1$
	}

	public void editSchedule(Map<String, Object> parms, boolean doSignon, ServerCallback callback) {
		sendCommand("editschedule", parms, doSignon, callback); //$NON-NLS-1$
	}

	/**
	 * Deletes the schedule once the user has confirmed it.
	 */
	public void deleteSchedule(String schedule, boolean doSignon, boolean confirmed) {
		if (confirmed) {
			Map<String, Object> parms = new HashMap<String, Object>();
			parms.put("NAME", schedule); //$NON-NLS-1$
			sendCommand("deleteschedule", parms, doSignon, null); //$NON-NLS-1$
		}
	}

	private synchronized ISchedulingRule getRule(MATServer server) {
		ISchedulingRule rule = rules.get(server);
		if (rule == null) {
			rule = new ISchedulingRule() {
				@Override
				public boolean contains(ISchedulingRule other) {
					return other == this;
				}

				@Override
				public boolean isConflicting(ISchedulingRule other) {
					return other == this;
				}
			};
			rules.put(server, rule);
		}
		return rule;
	}

	private void schedule(final MATServer server, String name, final int kind, final Request request,
			final ServerCallback callback) {
		Job job = new Job(name) {
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				try {
					XMLRequest reply = request.run();
					if (monitor.isCanceled()) {
						cancelled(server, reply, callback);
						return Status.CANCEL_STATUS;
					}
					if (reply != null && reply.getErrorLevel() > 0) {
						answer(server, reply, new MATException(reply), callback);
					} else if (callback != null) {
						ui(() -> callback.processReply(reply, server));
					}
				} catch (MATLoginCancelledException e) {
					cancelled(server, null, callback);
					return Status.CANCEL_STATUS;
				} catch (MATException e) {
					Logging.getLogger(display).log(Level.FINE, getName(), e);
					if (kind != MATFamily.STATUS) {
						answer(server, null, e, callback);
					}
				}
				return Status.OK_STATUS;
			}

			@Override
			public boolean belongsTo(Object family) {
				return new MATFamily(display, kind).belongsTo(family);
			}
		};
		job.setRule(getRule(server));
		job.setSystem(kind == MATFamily.STATUS);
		job.schedule();
	}

	private void cancelled(final MATServer server, final XMLRequest reply, final ServerCallback callback) {
		if (callback != null) {
			ui(() -> callback.cancel(reply, server));
		}
	}

	/**
	 * Gives the failure to the callback, and shows it when the callback did not.
	 */
	private void answer(final MATServer server, final XMLRequest reply, final MATException e, final ServerCallback callback) {
		ui(() -> {
			if (callback == null || !callback.abort(reply, e, server)) {
				MessageDialog.openError(display.getActiveShell(), Messages.serverCommandFailed,
						e.getMessage() != null ? e.getMessage() : e.getErrorMessage());
			}
		});
	}

	private void ui(Runnable runnable) {
		if (!display.isDisposed()) {
			display.asyncExec(runnable);
		}
	}
}
