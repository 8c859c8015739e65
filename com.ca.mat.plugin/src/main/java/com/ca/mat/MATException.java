/*
 * An unchecked exception that carries an error message, a numeric error level and a reason code,
 * in addition to Throwable's message and cause. When the error message or reason code is missing,
 * the getter derives it through HexUtil.getErrorText and caches the result in the field.
 */
package com.ca.mat;

import com.ca.mat.utils.HexUtil;
import com.ca.mat.xml.XMLRequest;

public class MATException extends RuntimeException {
	
	static String cacopyright = "Copyright \u00A9 2017 Example Corp"; //$NON-NLS-1$
	private static final long serialVersionUID = -1572520214450677768L;

	private String errorMessage;
	private int errorLevel = 0;
	private String reasonCode;

	public MATException() {
		super();
	}

	public MATException(String message) {
		super(message);
	}

	public MATException(String message, Throwable cause) {
		super(message, cause);
	}

	public MATException(Throwable cause) {
		super(cause);
	}

	/**
	 * The request's error message becomes both the Throwable message and the stored errorMessage.
	 * The level and reason code are copied from the same request.
	 */
	public MATException(XMLRequest xml) {
		this(xml.getErrorMessage());
		errorMessage = xml.getErrorMessage();
		errorLevel = xml.getErrorLevel();
		reasonCode = xml.getReasonCode(); 
	}
	
	public String getErrorMessage() {
		if (errorMessage == null) {
			errorMessage = HexUtil.getErrorText(this, true);
		}
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public int getErrorLevel() {
		return errorLevel;
	}

	public void setErrorLevel(int errorLevel) {
		this.errorLevel = errorLevel;
	}

	/**
	 * A null or empty reason code is replaced by text derived from the cause, and that text is
	 * cached. With no cause, the stored null or empty value is returned unchanged.
	 */
	public String getReasonCode() {
		if (reasonCode == null || reasonCode.isEmpty()) {
			Throwable cause = getCause();
			if (cause != null) {
				reasonCode = HexUtil.getErrorText(cause, true);
			}
		}
		return reasonCode;
	}

	public void setReasonCode(String reasonCode) {
		this.reasonCode = reasonCode;
	}
	
	@Override
	public Throwable getCause() {
		return super.getCause();
	}
}
