package com.ca.mat.utils;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;

/**
 * Verifier that converts the inserted text to upper case
 *
 */
public class VerifytoUpperCase implements VerifyListener {

static String cacopyright = "Copyright \u00a9 2017 Example Corp";

@Override
public void verifyText(VerifyEvent e) {
	// This skips input already vetoed by another listener, and empty text such as a deletion.
	if (e.doit && e.text.length()>0) {
		e.text = e.text.toUpperCase();
	}
}

}
