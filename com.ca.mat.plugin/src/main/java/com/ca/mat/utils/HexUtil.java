package com.ca.mat.utils;

/**
 * Hexadecimal text of numbers and byte arrays, and the text of exceptions for messages.
 */
public class HexUtil {

	private static final char[] DIGITS = "0123456789ABCDEF".toCharArray(); //$NON-NLS-1$

	private HexUtil() {
	}

	/**
	 * @return the message of the exception, or its class name when it has none
	 */
	public static String getErrorText(Throwable e) {
		return getErrorText(e, false);
	}

	/**
	 * @param e the exception
	 * @param detailed true to name the class of the exception and of each cause with its message
	 * @return the text of the exception
	 */
	public static String getErrorText(Throwable e, boolean detailed) {
		if (!detailed) {
			String message = e.getMessage();
			return message == null || message.isEmpty() ? e.getClass().getSimpleName() : message;
		}
		StringBuilder text = new StringBuilder();
		for (Throwable cause = e; cause != null; cause = cause.getCause() == cause ? null : cause.getCause()) {
			if (text.length() > 0) {
				text.append(", caused by "); //$NON-NLS-1$
			}
			text.append(cause.getClass().getSimpleName());
			if (cause.getMessage() != null) {
				text.append(": ").append(cause.getMessage()); //$NON-NLS-1$
			}
		}
		return text.toString();
	}

	/**
	 * @param value the number
	 * @param bytes how many bytes the number fills
	 * @return two upper-case hex digits per byte, e.g. toHex(255, 3) is "0000FF"
	 * @throws TTHexUtilException when the number does not fit
	 */
	public static String toHex(long value, int bytes) {
		if (bytes < 8 && (value < 0 || value >= 1L << (8 * bytes))) {
			throw new TTHexUtilException(String.format("%d does not fit in %d bytes", value, bytes)); //$NON-NLS-1$
		}
		char[] text = new char[2 * bytes];
		for (int i = text.length - 1; i >= 0; i--) {
			text[i] = DIGITS[(int) (value & 0xF)];
			value >>>= 4;
		}
		return new String(text);
	}

	/**
	 * Dumps the bytes as lines of an offset, the hex digits and the printable characters.
	 * 
	 * @param bytes the bytes to dump
	 * @param title the first line, may be null
	 * @param width bytes per line
	 * @param max the longest text returned; what is longer is cut
	 * @return the dump
	 */
	public static String toHexDump(byte[] bytes, String title, int width, int max) {
		StringBuilder dump = new StringBuilder();
		String lf = System.getProperty("line.separator"); //$NON-NLS-1$
		if (title != null) {
			dump.append(title).append(lf);
		}
		for (int offset = 0; offset < bytes.length && dump.length() < max; offset += width) {
			StringBuilder chars = new StringBuilder();
			dump.append(toHex(offset, 4)).append(' ');
			for (int i = offset; i < offset + width; i++) {
				if (i < bytes.length) {
					int b = bytes[i] & 0xFF;
					dump.append(DIGITS[b >> 4]).append(DIGITS[b & 0xF]);
					chars.append(b >= 0x20 && b < 0x7F ? (char) b : '.');
				} else {
					dump.append("  "); //$NON-NLS-1$
				}
				if (i % 4 == 3) {
					dump.append(' ');
				}
			}
			dump.append('|').append(chars).append('|').append(lf);
		}
		return dump.length() > max ? dump.substring(0, max) : dump.toString();
	}
}
