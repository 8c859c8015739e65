package com.ca.mat.connect;

import com.ca.mat.MATException;

/**
 * The server refused the user or password (HTTP 401); the server has been logged off.
 */
public class MATSecurityException extends MATException {

	private static final long serialVersionUID = 5526185203640421127L;

	public MATSecurityException() {
		super("User or password refused by the server"); //$NON-NLS-1$
	}
}
