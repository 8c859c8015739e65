package com.ca.mat.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;

public class VerifyAlphaNumeric implements VerifyListener {

static final String cacopyright = "Copyright \u00a9 2017 Example Corp";

/**
 * Only ASCII digits and A-Z match. Lower case passes only because of the upper-casing below.
 */
private static final Pattern p = Pattern.compile("[0-9A-Z]+");

@Override
public void verifyText(VerifyEvent e) {
	if (!e.doit) {
		return; // If the input is not valid already
	}
	if (e.text.length() == 0) {
		return; // It's allowed since it just deleted the text
	}
	// The inserted text is replaced by its upper-case form, so typed lower case appears as
	// capitals.
	e.text = e.text.toUpperCase();
	Matcher m = p.matcher(e.text);
	e.doit = m.matches();
}

}
