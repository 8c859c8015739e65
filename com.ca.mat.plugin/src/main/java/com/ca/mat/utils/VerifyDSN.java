package com.ca.mat.utils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;

public class VerifyDSN implements VerifyListener {
	
	static String cacopyright = "Copyright \u00a9 2017 Example Corp";
	
	/**
	 * This pattern has no '-', while ALLOWED_CHARACTERS used by checkDsName has one.
	 */
	private static final Pattern p = Pattern.compile("[.$#@0-9A-Z]+");
	private static final int MAX_DSNAME_LENGTH = 44;
	private static final int MAX_SEGMENTS_COUNT = 22;
	private static final int MIN_SEGMENTS_COUNT = 1;
	private static final int MAX_SEGMENT_LENGTH = 8;
	private static final int MIN_SEGMENT_LENGTH = 1;
	private static final String ALLOWED_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789@#$-";


	@Override
	public void verifyText(VerifyEvent e) {
		if (!e.doit) {
			return; // If the input is not valid already
		}
		// Each inserted fragment is checked on its own, so dot and node-length rules are not
		// applied while typing.
		e.doit = e.text.isEmpty() || isDSN(e.text); // empty text is a deletion
	}
	
	/**
	 * Check is text is a valid dsn
	 * @param text String (part of a) dsn
	 * @return boolean true if ok else false
	 */
	public static boolean isDSN(String text) {
		// Trimming and upper-casing affect only this check. The caller's text keeps its spaces and
		// case.
		text = text.trim();
		if (text.length() == 0) {
			return false; // Empty text is rejected
		}
		text = text.toUpperCase();
		Matcher m = p.matcher(text);
		return m.matches();
	}
	
	
	/**
	 * Check for the presence of a ("member") at the end of dsname 
	 * @param text String 
	 * @return boolean : true if ( is present meaning the dsname is very likely a pds with a member criteria else false and we consider it as a PS dataset since nothing looks like a member.
	 */
	public static boolean memberCheck(String text) {
		//Look for "(" for member that means Pds
		int index = text.indexOf('(');
		// A '(' anywhere counts, and a closing ')' is not required. A null text throws.
		if (index == -1) { //Character not found
			return false;
		} 
		return true;
	}
	
	/**
	 * Validate a dataset name with a certain length and following mainframe rules 
	 * 
	 * This method returns the error messages found for the dataset name as a list of String (empty if it is valid)
	 */
	public static ArrayList<String> isValid (String input, String attribute)  {
		ArrayList<String> errors = new ArrayList<String>();
		// The attribute appears only in this message. checkDsName messages carry the name instead.
		if(input == null || input.isEmpty()) {
			errors.add(attribute+ " Data set name is empty");
		}
		else {
			errors = checkDsName(input);					
		}
		return errors;
	}
	
	/**
	 * Check for a given Ds/Pds if it's valid for a name and Ds/pds node using mainframe rules. 
	 * 
	 * This method returns the error messages found for the dataset name as a list of String (empty if it is valid)
	 * @param dsName : the dsName String to check
	 * @returns an array of String that contains errors message as a list of String
	 */
	public static ArrayList<String> checkDsName(String dsName) {
		ArrayList<String> errors = new ArrayList<String>();
		//There should be at most MAX_DSNAME_LENGTH characters in the dsName 
		if (dsName.length() > MAX_DSNAME_LENGTH) {
			errors.add(dsName+ " data set name is too long");
		}
		//There should be no dots at the beginning or at the end of a dsName
		if (dsName.startsWith(".")) {
			errors.add(dsName + " data set name starts with a \",\".");
		}
		
		if (dsName.endsWith(".")) {
			errors.add(dsName + " data set name ends with a \",\".");
	
		}
		//There should be no double dot inside the dsName 
	    if (dsName.toLowerCase().contains("..")) {
			errors.add(dsName + " data set contains \",\"..");	
		}
	    //Split DsName string to an array with every node of the DsName (separator is a dot)
		String[] nameSegments = dsName.toUpperCase().split("\\.");
		//Too few nodes : can't be less than MIN_SEGMENTS_COUNT 
		if(nameSegments.length < MIN_SEGMENTS_COUNT) {
			errors.add(dsName + " data set name doesn't have any node");
		} 
		//Too long : more than MAX_SEGMENTS_COUNT will create a not valid dataset 
		if(nameSegments.length > MAX_SEGMENTS_COUNT) {	
			errors.add(dsName + " data set name contains too much nodes ( more than 8)");
		}

		for (String dsNameSegment: nameSegments) {
			ArrayList<String> segmentErrors = checkDsNameSegmentFromDataSet(dsName, dsNameSegment);
			// Errors from every node are appended, so one name can yield several messages.
			if (!(segmentErrors.isEmpty())&& segmentErrors!= null) {
				//Copy errors list in segmentErrors to errors list in method arguments 
				for (String segmentError : segmentErrors) {
					errors.add(segmentError);
				}
			}
		}	
		return errors;
	}
	/**
	 * This method check if a dsName node is valid or not by applying mainframe rules.
	 * @param dsName : The dsName the node belongs to
	 * @param dsNameSegment : the node to check
	 * @return ArrayList of String containing the errors found for the node
	 */
	
	public static ArrayList<String> checkDsNameSegmentFromDataSet(String dsName, String dsNameSegment) {
		ArrayList<String> errorsSegment = new ArrayList<>();

		//Check length of the segment of the ds name
		if (dsNameSegment.length() < MIN_SEGMENT_LENGTH) {
			errorsSegment.add(dsName + " has a node that is too short ( can be .. or start with . )");
		}

		if (dsNameSegment.length() > MAX_SEGMENT_LENGTH) {
			errorsSegment.add(dsName + " following node is too long: "+dsNameSegment);
		}

		//Check the first character 
		if (dsNameSegment.length() >= 1) { 

			char firstChar = dsNameSegment.charAt(0);
			// The first position takes A-Z, # , @ or $. Later positions accept only
			// ALLOWED_CHARACTERS.
			if (!( (firstChar >= 'A' && firstChar <= 'Z') || 
					firstChar =='#'|| 
					firstChar =='@'|| 
					firstChar =='$'
					)) 
			{					
				errorsSegment.add(dsName+" following node \""+",\""+dsNameSegment+"\""+",\" starts with a prohibited character: "+dsNameSegment.charAt(0));
			}

			//Check the other characters
			for (int i = 1; i< dsNameSegment.length(); i++) {
				char ch = dsNameSegment.charAt(i);

				// '-' is in ALLOWED_CHARACTERS, so it passes anywhere except first. Each bad
				// character adds its own message.
				if (!(ALLOWED_CHARACTERS.contains(Character.toString(ch)))) {
					errorsSegment.add(dsName+" following node \""+",\""+dsNameSegment+"\""+",\" contains a prohibited character: "+ch);

				}
			}		
			return errorsSegment;
		}
		return errorsSegment; 
	}



	/**
	 * This method check if a given segment of a DsName is valid or not. (tested substring of a DsName node)
	 * @param attribute : the attribute name
	 * @param dsNameSegment : the dsName substring that we test the conformity
	 * @return ArrayList<String> errors ArrayList of String containing errors from dsNameSegment after conformity test.
	 */
	public static ArrayList<String> checkSegmentFromAttribute(String attribute,String dsNameSegment) {
		// we take uppercase dsNameSegment to check his conformity
		dsNameSegment = dsNameSegment.toUpperCase();
		// initialize errors Array
		ArrayList<String> errorsSegment = new ArrayList<>();
		//Check length of each segment of the ds name which is less than 1 character
		if (dsNameSegment.length() < MIN_SEGMENT_LENGTH) {
			// This returns early because charAt(0) below would throw on an empty node.
			errorsSegment.add(attribute + " attribute node name is too short: "+dsNameSegment);
			return errorsSegment;
		}

		//Check length of each segment of the ds name which is more than 8 character
		if (dsNameSegment.length() > MAX_SEGMENT_LENGTH) {
			errorsSegment.add(attribute + " attribute node name is too long: "+dsNameSegment);
		}

		//Check the first character of this Node segment of the DS Name
		char firstChar = dsNameSegment.charAt(0);
		//Check the character is a Letter or one of #, @, $
		if (!( (firstChar >= 'A' && firstChar <= 'Z') || 
				firstChar =='#'|| 
				firstChar =='@'|| 
				firstChar =='$'
				)) 
		{					
			errorsSegment.add(attribute + " attribute starts with a prohibited character: "+ dsNameSegment);
		}		
		//Check all other characters of this node segment of attribute Value minus the first character
		if (dsNameSegment.length() > 1) { 


			for (int i = 1; i< dsNameSegment.length(); i++) {
				char ch = dsNameSegment.charAt(i);
				if (!(ALLOWED_CHARACTERS .contains(Character.toString(ch)))) {
					// Each bad character adds one message, and every message quotes the whole
					// node.
					errorsSegment.add(attribute + " attribute contains a prohibited character: "+ dsNameSegment);

				}
			}

			return errorsSegment; 
		} else {
			return errorsSegment;
		}	
	}

	
}
