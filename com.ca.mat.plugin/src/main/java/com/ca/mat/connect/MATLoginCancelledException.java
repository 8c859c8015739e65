package com.ca.mat.connect;

import com.ca.mat.MATException;
import com.ca.mat.common.IMATConstants;

/**
 * The user cancelled the logon dialog, so the request that needed it is not sent.
 */
public class MATLoginCancelledException extends MATException {

	private static final long serialVersionUID = -4467915930541706291L;

	public MATLoginCancelledException() {
		super("Logon cancelled"); //$NON-NLS-1$
		setReasonCode(IMATConstants.ERRORNUM_CANCEL);
	}
}
