package com.ca.mat.connect;

import com.ca.mat.MATException;
import com.ca.mat.xml.XMLRequest;

/**
 * Receives the outcome of a request that {@link ServerProxy} ran; called on the UI thread.
 */
public interface ServerCallback {

	/**
	 * The server ran the command without error.
	 */
	void processReply(XMLRequest cmdXMLRequest, MATServer server);

	/**
	 * The request was cancelled, by the user or at logon.
	 */
	void cancel(XMLRequest cmdXMLRequest, MATServer server);

	/**
	 * The request failed, or the server answered with an errorlevel.
	 * 
	 * @param cmdXMLRequest the reply, null when there was none
	 * @return true when the callback has told the user; false to let the proxy show the error
	 */
	boolean abort(XMLRequest cmdXMLRequest, MATException exc, MATServer server);
}
