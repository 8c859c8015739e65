package com.ca.mat.utils;

import com.ca.mat.xml.XMLDocument;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Generic formatter for log text.
 */
public class TTSimpleFormatter extends Formatter {
	static final String cacopyright = "Copyright \u00a9 2017 Acme";

    protected final static String FULL_TIME_FORMAT = "yyyy'/'MM'/'dd HH:mm:ss";

	protected final static DateFormat dflocaltime = new SimpleDateFormat(FULL_TIME_FORMAT);//$NON-NLS-1$

	protected final static String LF = System.getProperty("line.separator");

	protected final static String SOURCE = "><"; //$NON-NLS-1$
	protected final static String REPLACEMENT = ">"+LF+"<"; //$NON-NLS-1$ //$NON-NLS-2$
	
	protected final static String padding;
	
	/**
	 * If the property is unset, the limit is 2048. A value of 0 removes the limit, and any other
	 * value, including a negative one, is used as given.
	 */
	private static int MAXMSG;
	
	static {
		final char[] fill = new char[80];
		Arrays.fill(fill, ' ');
		padding = new String(fill);
		
		// 0 means no limit on the message length
		final Integer value = Integer.getInteger("com.ca.testingtools.common.formatter.maxmsglength");
		if(value == null) {
			MAXMSG = 2048;
		} else if(value == 0){
			MAXMSG = Integer.MAX_VALUE;
		} else {
			MAXMSG = value;
		}
	}
		
	@Override
	public String format(final LogRecord record) {
		final StringBuilder message = new StringBuilder();

		// Full Date Time; the shared format is used by one thread at a time
		synchronized (dflocaltime) {
			message.append(dflocaltime.format(record.getMillis()));
		}

		//the separator
		message.append(' ');

		// Format the message (i.e. Object[] => String)
		final String msg = formatMessage(record);	

		// The level first letter
		message.append(record.getLevel().getLocalizedName().charAt(0));
		// The separator
		message.append(": ");
		// Message given
		message.append(msg);
		
		// Line up the location info
		final int size = message.length();
		// Pads to column 79 so the " <=" location text lines up. Longer messages are neither cut
		// nor padded; padding holds 80 spaces, enough for any shortfall.
		if(size < 79) {
			message.append(padding.substring(0, 79-size));
		}
		
		// Source class
		message.append(" <="); //$NON-NLS-1$
		if (record.getSourceClassName() != null) {
			message.append(record.getSourceClassName());
		} else {
			message.append(record.getLoggerName());
		}
		// Source method
		if (record.getSourceMethodName() != null) {
			message.append(' ');
			message.append(record.getSourceMethodName());
		}
		message.append(LF);
		
		// The stack trace follows on the next lines; errors while printing it are ignored.
		if(record.getThrown() != null) {// a throwable to display too
			try {
				// Get the stack trace from this exception
				final StringWriter sw = new StringWriter();
				final PrintWriter pw = new PrintWriter(sw);
				record.getThrown().printStackTrace(pw);
				pw.close();
				message.append(sw.toString());
			} catch (final Exception ex) {
				// Never mind	
			}
		}
		
		return message.toString();
	}	
	
	/**
	 * Format a single byte array parameter as a hex dump and a single XML document parameter as text
	 *  
	 * {@inheritDoc}
	 */
	@Override
	public synchronized String formatMessage(final LogRecord record) {
		final Object[] parms = record.getParameters();

		//Use cases for byte arrays and XMLDocument
		if (parms != null && parms.length == 1) {
			if(parms[0] instanceof byte[]){
				return formatBytes(record);
			}else if(parms[0] instanceof XMLDocument){
				return formatXML(record);
			}
		}
		return super.formatMessage(record);
	}
	
	private String formatXML(final LogRecord record){
		final StringWriter writer = new StringWriter(4096);
		
		final String msg = record.getMessage();
		if(msg.trim().length() != 0 ) {
			writer.append(msg);
			writer.append(LF);
		}
		
		final XMLDocument xml = (XMLDocument) record.getParameters()[0];
		File file = null;
		try {
			// The XML is written to a temporary file to learn its length. At most MAXMSG bytes are
			// read back, decoded with the default charset, and the file is deleted.
			file = File.createTempFile("CAVH", ".xml");
			
			xml.toFile(file.getAbsolutePath(), true);
			
			String oversizemsg;
			final long length = file.length();
			final int size = (int) Math.min(length, MAXMSG );
			// The limit counts bytes of the file, not characters of the decoded text.
			if(size < length){
				oversizemsg = String.format("\nText truncated to %d characters\n",MAXMSG);
			} else {
				oversizemsg = "";
			}
			
			final byte[] buf = new byte[size];
			try (InputStream is = new FileInputStream(file)) {
				is.read(buf);
			}

			writer.append(new String(buf));
			writer.append(oversizemsg);
			
		} catch (final Exception e) {
			writer.append(HexUtil.getErrorText(e));
		} finally {
			if (file != null) {
				file.delete();
			}
		}

		return writer.toString();
	}
	
	private String formatBytes(final LogRecord record){
		// Format the bytes
		final byte[] bytes = (byte[]) record.getParameters()[0];
		// MAXMSG is passed on as the limit for the hex dump as well.
		return HexUtil.toHexDump(bytes, record.getMessage(), 32, MAXMSG);
	}	


}
