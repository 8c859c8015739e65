/*
 * Holds the plug-in's translatable user messages as public static String fields. When the class
 * initializes, NLS.initializeMessages reads the bundle named by BUNDLE_NAME. It assigns each field
 * the property whose key equals the field's name, so a field and its key must be renamed together.
 */
package com.ca.mat;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Base name resolved on the classpath to com/ca/mat/messages.properties plus any
	 * locale-specific variants of that file.
	 */
	private static final String BUNDLE_NAME = "com.ca.mat.messages"; //$NON-NLS-1$

	// Analysis
	public static String analysisFinished;
	public static String analysisFinishedEmpty;
	public static String analysisCancelled;

	// server responses
	public static String serverResponseException;
	public static String serverResponseUnknownHost;
	public static String serverResponseConnectionRefused;
	public static String serverCommandFailed;
	public static String serverCommandFailedDetails;
	public static String serverCommandListingFailed;
	public static String serverCommandDeleteFailed;
	public static String serverCommandInvokeFailed;
	public static String serverCommandStopFailed;
	public static String serverCommandCancelled;
	public static String serverCommandSent;
	public static String serverCommandResponse;
	public static String serverResponseDetails;
	public static String jobCancelled;
	public static String loginSuccessfull;
	public static String loginUnsuccessfull;

	// MultiPart messages
	public static String multipartResponseException;
	public static String debugServerResponseXML;
	public static String debugServerResponseHeadersUnreadable;
	public static String debugConnectionTerminateAfterError;
	public static String debugResponseAttachmentText;
	public static String debugResponseAttachmentBin;
	public static String debugServerResponseTime;

	// SSL Configs
	public static String sslConfigFileIsEmpty;
	public static String sslConfigFileDoesNotExist;
	public static String sslConfigTruststorePathNotFound;
	public static String sslConfigTruststoreTypeNotFound;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private, so the class is used only through its static fields and is never instantiated.
	 */
	private Messages() {
	}
}
