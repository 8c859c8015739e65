package com.ca.mat.utils;

import com.ca.mat.MATException;
import com.ca.mat.logging.Logging;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.Formatter;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.swt.widgets.Display;

/**
 * Common functions for number handling
 */

public class Numbers {
	
	final static String cacopyright = "Copyright \u00a9 2017 Acme";
	final static char NEGATIVE = '-';
	final static char POSITIVE = '+';
	final static String EMPTY = "";

	// these are for use on the unscaled (precision adjusted) value
	public final static Integer ByteSize = new BigDecimal(new BigInteger("FF",16)).precision();
	public final static Integer ShortSize =  new BigDecimal(new BigInteger("FFFF",16)).precision();
	public final static Integer IntSize = new BigDecimal(new BigInteger("FFFFFFFF",16)).precision();
	public final static Integer LongSize = new BigDecimal(new BigInteger("FFFFFFFFFFFFFFFF",16)).precision();

	/**
	 * These patterns limit which characters may appear, not where; "1-2" matches SIGNED.
	 */
	public static final String UNSIGNED = "[0-9]+";
	public static final String SIGNED = "[0-9-+]+";
	public static final String UNSIGNED_REAL = "[0-9\\.]+";
	public static final String SIGNED_REAL = "[0-9\\.+-]+";
	
	/*
	 * Separate sign characters recognised in display numbers
	 */
	private static final char PLUS = 'N';
	/**
	 * Compared against raw bytes in formatDisplayNumber, not against decoded characters.
	 */
	private static final char MINUS = '`';

	private Numbers() {
		// Don't create an instance of this class
	}

	/**
	 * Check a number against format, size, and sign constraints
	 * 
	 * @param source number in String format
	 * @param decimals number of decimal digits after decimal point
	 * @param digits total number of digits
	 * @param signed true if a signed number 
	 * @return true if number is within constraints
	 * @throws Exception if the number is not within constraints
	 */
	public static boolean validateNumber(final String source, final int decimals, final int digits, final boolean signed) throws Exception {
		
		final BigDecimal number = formatNumber(source);

		return Numbers.validateNumber(number, decimals, digits, signed);
	}

	/**
	 * Ensure value is within range for the target number type
	 * 
	 * @param value number
	 * @param decimals number of decimal digits after decimal point
	 * @param signed true if a signed number 
	 * @param target The target type
	 * @return true if number is within constraints
	 * @throws Exception if validation fails
	 */
	public static boolean validateNumber(BigDecimal value, final int decimals, final boolean signed, final Number target) throws Exception {

		if (!signed && value.signum() < 0){
			throw new MATException("Signed Number");
		}

		// get it into correct format for destination type
		if (decimals != 0){
			// setScale without rounding throws ArithmeticException when value has more fractional
			// digits than decimals. For decimals 2, 12.5 becomes 12.50 and then 1250.
			value = value.setScale(decimals);
			value = value.movePointRight(decimals);
		}

		if(target instanceof Long){
			value.longValueExact();
		} else if(target instanceof Short){
			value.shortValueExact(); // an Exception is thrown if the target value won't fit;
		} else if(target instanceof Byte){
			value.byteValueExact();
		} else {
			// Any other target, including null, is checked against the int range.
			value.intValueExact();
		}

		// if you have a user selectable unsigned value larger in size than a long, then write your own validator or
		// ignore the issue. The latter is more likely that you would have problems dealing with a number that large
		// after you get it anyway.
		
		return true;
	}

	/**
	 * Check a number against format, size, and sign constraints
	 * 
	 * @param value numeric object
	 * @param decimals number of decimal digits after decimal point
	 * @param digits total number of digits
	 * @param signed true if a signed number 
	 * @return true if number is within constraints
	 * @throws MATException if a negative value is given for an unsigned number or it has too many digits
	 */
	public static boolean validateNumber(BigDecimal value, final int decimals, final int digits, final boolean signed) throws Exception {

		if (!signed && value.signum() < 0){
			throw new MATException("Signed Number");
		}
		// More fractional digits than decimals throws ArithmeticException here. Precision then
		// counts every digit: 123.4 with decimals 2 becomes 123.40, precision 5, so digits 4 is
		// rejected.
		value = value.setScale(decimals);

		if (value.precision() > digits){
			throw new MATException("Number Range");
		}
		return true;
	}

	/**
	 * Convert a number into an EBCDIC display number, with the sign held in the zone of the first or last digit
	 * @param number to convert
	 * @param size digits with no decimal point
	 * @param right true if the sign is in the trailing position, false for the leading position
	 * @return Characters ready for packing.
	 */
	public static byte[] buildDisplayNumber(final BigInteger number, final int size, final boolean right){
		byte item;
		int ix;
		byte[] bytes = null;
		// size 5 gives "%05d", so 42 becomes "00042". Wider numbers are not truncated.
		final String format = String.format("%%0%dd",size);
		final String result = String.format(format, number.abs());
		
		try {
			// IBM1047 digits are 0xF0 to 0xF9. If the encoding is unsupported, bytes stays null.
			bytes = result.getBytes("IBM1047");
		} catch (final UnsupportedEncodingException e) {
			final Logger log = Logging.getLogger(Display.getCurrent());
			log.log(Level.FINE, "Problem detected while building display number", e);
		}

		if(number.signum() < 0){
			
			ix = right? bytes.length-1 : 0;
			item = (byte) (bytes[ix] & 0x0F);
			// Negative numbers replace the zone of the sign digit with D, e.g. 0xF2 becomes 0xD2.
			// Positive numbers keep the F zone.
			item |= (byte) 0xD0; 
			bytes[ix] = item;
		}
		return bytes;		
	}

	public static byte[] buildDisplayNumberSeparate(final BigInteger number, final int size, final boolean trailing){
		byte[] bytes = null;
		// Zero and positive values both get '+'.
		final String sign = number.signum() < 0?"-":"+"; 
		final String format = String.format("%%0%dd",size);
		String result = String.format(format, number.abs());
		if(trailing){
			result += sign;
		} else {
			result = sign + result;
		}

		try {
			bytes = result.getBytes("IBM1047");
		} catch (final UnsupportedEncodingException e) {
			final Logger log = Logging.getLogger(Display.getCurrent());
			log.log(Level.FINE, "Problem detected while building display number", e);
		}
		return bytes;
	}
	
	public static BigDecimal formatDisplayNumber(final byte[] source) throws Exception{
		// The sign is searched in this order: separate sign byte at the end, then at the start,
		// then a zone in the last digit, then in the first. An empty array throws
		// ArrayIndexOutOfBoundsException.
		int ix = source.length-1;
		boolean negative = false;
		boolean found = false;
		byte sign = source[ix];
		if(sign == PLUS || sign == MINUS){
			found = true;
		} else {
			sign = source[0];
			if(sign == PLUS || sign == MINUS){
				found = true;
			}
			else {
				// no well defined sign
				sign = (byte)(source[ix] & 0xF0); // could be a sign zone in the last digit
				switch(sign){
				default:
					break;
				// Falls through on purpose so a D zone is also reset to F and marked found.
				case (byte)0xD0:
					negative = true;
				case (byte)0xC0:
					// This modifies the caller's array in place.
					source[ix] |= 0xF0;
					found = true;
					break;
				}
				if(!found){
					sign = (byte)(source[0] & 0xF0); // could be a sign zone in the first digit
					switch(sign){
					default:
						break;
					case (byte)0xC0:
						source[0] |= 0xF0;
						break;
					case (byte)0xD0:
						negative = true;
						source[0] |= 0xF0;
						break;
					}
				}
			}
		}
		final String converted = new String(source, "IBM1047");
		final BigDecimal result = formatNumber(converted);
		// Only a D zone sets negative; separate sign bytes are left for formatNumber to interpret.
		return negative? result.negate(): result;
	}
	
	/**
	 * Parse a Number in a BigDecimal format, allowing a leading or trailing sign
	 * @param input
	 * @return
	 * @throws Exception
	 */
	public static BigDecimal formatNumber(String input) throws Exception{
		
		// Blank input parses as zero. The post-decrement turns end into the index of the last
		// character.
		input = input.trim();
	
		int end = input.length();
		if(end-- == 0){
			return new BigDecimal(0);
		}
		
		// DecimalFormat uses the default locale's separators. Parsing stops at the first character
		// it cannot use and throws ParseException if nothing parses.
		final DecimalFormat format = new DecimalFormat();
		format.setParseBigDecimal(true);
		// Single-character input skips sign setup. Only one sign position is configured, checked
		// in this order.
		if(end>0){
			if(input.charAt(end) == NEGATIVE){
				format.setNegativeSuffix(String.valueOf(NEGATIVE));
				format.setNegativePrefix(EMPTY);
			} else if(input.charAt(0) == NEGATIVE){
				format.setNegativeSuffix(EMPTY);
				format.setNegativePrefix(String.valueOf(NEGATIVE));
			} else if(input.charAt(end) == POSITIVE){
				format.setPositiveSuffix(String.valueOf(POSITIVE));
				format.setPositivePrefix(EMPTY);
			} else if(input.charAt(0) == POSITIVE){
				format.setPositiveSuffix(EMPTY);
				format.setPositivePrefix(String.valueOf(POSITIVE));
			}
		}
		return (BigDecimal) format.parse(input);
		
	}

	/*******************************************************************************************************************
	 * 
	 * Methods to change a number to or from a mainframe Packed value
	 * 
	 *******************************************************************************************************************/
	
	/**
	 * Create a packed Number for mainframe systems, right justified in a field of the given length.
	 * The digits are padded to an odd count, and a sign nibble is added at the end:
	 * D for negative values, F otherwise.
	 * 
	 * @param input
	 * @param len
	 * @return
	 * @throws Exception
	 */
	public static byte[] pack(String input, final int len) throws Exception{
		// The result is right-justified with zero bytes: "123" packs to 12 3F, so len 4 gives 00
		// 00 12 3F.
		byte[] bytes = pack(input, false);
		if(bytes.length > len) throw new MATException("Number too big for target");
		if(bytes.length < len) {
			byte[] newbytes = new byte[len];
			final int ix = bytes.length;
			System.arraycopy(bytes, 0, newbytes, len-ix, ix);
			bytes = newbytes;
		}
		return bytes;
	}
	
	public static byte[] pack(String input, final int len, final boolean signed) throws Exception{
		byte[] bytes = pack(input, signed);
		if(bytes.length > len) throw new MATException("Number too big for target");
		if(bytes.length < len) {
			byte[] newbytes = new byte[len];
			final int ix = bytes.length;
			System.arraycopy(bytes, 0, newbytes, len-ix, ix);
			bytes = newbytes;
		}
		return bytes;
	}
	
	/**
	 * Negative values always get a D sign. With the "signed" flag set, positive values
	 * get a C sign, otherwise they get an F sign.
	 * 
	 * @param input
	 * @param signed
	 * @return
	 * @throws Exception
	 */
	public static byte[] pack(String input, final boolean signed) throws Exception{
		byte[] b;
		
		if(input == null){
			input = "0";
		}
		final BigDecimal decimal = Numbers.formatNumber(input);
		// The decimal point is dropped: "12.34" packs as 1234.
		final BigInteger integer = decimal.unscaledValue();
		input = integer.abs().toString();
		
		// create a packed hex string of the number
		final StringBuilder str = new StringBuilder(input.length()+2);
		
		// Digits plus the sign nibble must fill whole bytes, so an even digit count gets a leading
		// zero: "1234" becomes "01234F", i.e. 01 23 4F.
		if(input.length()%2 == 0){
			str.append('0');
		}
		str.append(input);
		
		if(integer.signum()<0){
			str.append('D');
		}else if(signed){
			str.append('C');
		}else {
			str.append('F');
		}
		
		// transform the hex to single byte values
		
		b = new byte [str.length() / 2];
		int counter = 0;
		
		for (int i = 0; i < str.length(); i+=2) {
			final String substr = str.substring(i, i+2);
			b[counter++] = (byte)Integer.parseInt(substr, 16);
		}
		return b;
	}

	public static byte[] pack(final int input, final int len) throws Exception{
		final String format = String.format("%%0%dd",len);
		// len is used as the digit width, so the digit string is at least len long; 42 with len 3
		// gives "042".
		final String result = String.format(format, input);
		byte[] bytes = pack(result, false);
		if(bytes.length > len) throw new MATException("Number too big for target");
		if(bytes.length < len) {
			byte[] newbytes = new byte[len];
			final int ix = bytes.length;
			System.arraycopy(bytes, 0, newbytes, len-ix, ix);
			bytes = newbytes;
		}
		return bytes;
	}
	
	public static byte[] pack(final BigInteger input, final int len) throws Exception{
		final String format = String.format("%%0%dd",len);
		final String result = String.format(format, input);
		return Numbers.pack(result, len);
	}
	
	public static byte[] pack(final BigInteger input, final int len, final boolean signed) throws Exception{
		final String format = String.format("%%0%dd",len);
		final String result = String.format(format, input);
		return Numbers.pack(result, len, signed);
	}

	/**
	 * Take an array of packed bytes representing a number, and calculate what it represents.
	 * 
	 * @param bytes
	 * @return
	 */
	public static BigInteger unpack(final byte[] bytes) throws Exception{
		final Formatter fmt = new Formatter();
		for(final byte element: bytes) {
			fmt.format("%02X",element);
		}
		
		return unpack(fmt.toString());
	}

	public static BigInteger unpack(final String string) throws Exception{
		// The last hex character is the sign nibble and the rest must be decimal digits. Any
		// failure, including a one-character string, surfaces as NumberFormatException.
		final int ix = string.length()-1;
		try{
			BigInteger bigint = new BigInteger(string.substring(0, ix));
			final char sign = string.charAt(ix);
			switch(sign){
			case 'C':
			case 'F':
			case 'c':
			case 'f':
				break;
			case 'D':
			case 'd':
				bigint = bigint.negate();
				break;
			default:
				throw new NumberFormatException(String.format("%s is not a valid packed number",string));			
			}
			return bigint;
		} catch (final Exception e) {
			throw new NumberFormatException(String.format("%s is not a valid packed number",string));			
		}
	}

	/*******************************************************************************************************************
	 * 
	 * Methods to handle converting unsigned ints to signed shorts and back
	 * 
	 *******************************************************************************************************************/

	final private static int fullbits = 0x10000;

	/**
	 * Maps -1 to 65535 and -32768 to 32768; non-negative values pass through.
	 */
	public static int getUShort(short value) {
		if (value < 0)
			return (fullbits + value);
		else
			return (value);
	}

	public static short putUShort(int value) {
		// Maps 65535 to -1 and 40000 to -25536.
		if (value > Short.MAX_VALUE)
			return (short)(value - fullbits);
		else
			return (short)value;
	}

}
