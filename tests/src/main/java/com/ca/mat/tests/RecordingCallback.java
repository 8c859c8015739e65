package com.ca.mat.tests;

import com.ca.mat.MATException;
import com.ca.mat.connect.MATServer;
import com.ca.mat.connect.ServerCallback;
import com.ca.mat.xml.XMLRequest;

/**
 * Records how a server request ended, and tells the proxy that the failure was shown.
 */
public class RecordingCallback implements ServerCallback {

	public XMLRequest reply;
	public boolean replied;
	public boolean cancelled;
	public MATException failure;

	@Override
	public void processReply(XMLRequest reply, MATServer server) {
		this.reply = reply;
		replied = true;
	}

	@Override
	public void cancel(XMLRequest reply, MATServer server) {
		cancelled = true;
	}

	@Override
	public boolean abort(XMLRequest reply, MATException exc, MATServer server) {
		this.reply = reply;
		failure = exc;
		return true;
	}
}
