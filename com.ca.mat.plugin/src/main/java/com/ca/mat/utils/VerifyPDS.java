package com.ca.mat.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;

public class VerifyPDS implements VerifyListener {

static String cacopyright = "Copyright \u00a9 2017 Example Corp";
	
/**
 * Unlike VerifyDSN, parentheses are accepted for a member part. Their pairing and position are not
 * checked.
 */
private static final Pattern p = Pattern.compile("[.$#@0-9A-Z()]+");

@Override
public void verifyText(VerifyEvent e) {
	if (!e.doit) {
		return; // If the input is not valid already
	}
	e.doit = e.text.isEmpty() || isDSN(e.text); // empty text is a deletion
}

public static boolean isDSN(String text){
	// Surrounding spaces are ignored only for this check, and the inserted text is left as typed.
	text = text.trim();
	if (text.length() == 0) {
		return false; // Empty text is rejected
	}
	text = text.toUpperCase();
	Matcher m = p.matcher(text);
	return m.matches();
}

}
