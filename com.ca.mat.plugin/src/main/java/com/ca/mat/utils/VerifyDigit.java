package com.ca.mat.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;

public class VerifyDigit implements VerifyListener {

static String cacopyright = "Copyright \u00a9 2017 Example Corp";

private Pattern p = Pattern.compile("[0-9]+");

public VerifyDigit(boolean signed){
	if (signed){
		// A sign is allowed only at the start of each inserted fragment. Since fragments are
		// checked separately, a typed '-' can still land mid-number.
		p = Pattern.compile("[-+]?[0-9]+");
	}
}

@Override
public void verifyText(VerifyEvent e) {
	if (!e.doit) {
		return; // If the input is not valid already
	}
	if (e.text.length() == 0) {
		return; // It's allowed since it just deleted the text
	}
	Matcher m = p.matcher(e.text);
	e.doit = m.matches();
}

}
