/*
 * Checks three utilities. MATException must take its level, message and reason from an error
 * reply. Numbers must pack and unpack decimals with a sign nibble and refuse values too large for
 * their field. TTSimpleFormatter must render byte-array and XML-document parameters as readable
 * text.
 */
package com.ca.mat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ca.mat.utils.Numbers;
import com.ca.mat.utils.TTSimpleFormatter;
import com.ca.mat.xml.XMLDocument;
import com.ca.mat.xml.XMLRequest;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.junit.Test;

/**
 * Server errors, packed decimals and the log formatter.
 */
public class UtilitiesTest {

	@Test
	public void anErrorReplyBecomesAMATException() {
		// The error details sit as attributes of the Command element, and the reply carries one
		// Log element beside it.
		XMLRequest reply = new XMLRequest(new ByteArrayInputStream(("<Response><Command name=\"editprofile\" errorlevel=\"8\""
				+ " msg=\"Profile X not found\" reason=\"TUNS0004\"/><Log>edit</Log></Response>").getBytes(StandardCharsets.UTF_8)));
		MATException exception = new MATException(reply);
		assertEquals(8, exception.getErrorLevel());
		assertEquals("Profile X not found", exception.getErrorMessage());
		assertEquals("TUNS0004", exception.getReasonCode());
		assertEquals(1, reply.getLogs(null).getLength());
	}

	@Test
	public void packedDecimalsRoundTrip() throws Exception {
		// "123" packs as digits 1,2,3 plus sign nibble F (0x12 0x3F), padded on the left with zero
		// bytes to the width of 4.
		assertArrayEquals(new byte[] { 0, 0, 0x12, 0x3F }, Numbers.pack("123", 4));
		// For "-12.34" the point is dropped and sign nibble D marks the minus. Digits 1234 and the
		// sign make five nibbles, so a zero nibble leads: 0x01 0x23 0x4D.
		assertArrayEquals(new byte[] { 0x01, 0x23, 0x4D }, Numbers.pack("-12.34", false));
		// Unpacking reads D as negative and keeps no scale, giving -1234.
		assertEquals(BigInteger.valueOf(-1234), Numbers.unpack(new byte[] { 0x01, 0x23, 0x4D }));
		assertEquals(BigInteger.valueOf(123), Numbers.unpack(Numbers.pack("123", 4)));
	}

	@Test
	public void aNumberTooBigForItsFieldIsRefused() throws Exception {
		// Two bytes hold three digits and a sign, so five digits are refused.
		assertThrows(MATException.class, () -> Numbers.pack("12345", 2));
		assertTrue(Numbers.validateNumber(new BigDecimal("-9223372036854775808"), 0, true, Long.valueOf(0)));
		// Twenty digits exceed the long range and throw instead of returning false.
		assertThrows(ArithmeticException.class, () -> Numbers.validateNumber(new BigDecimal("99999999999999999999"), 0, true, Long.valueOf(0)));
		// 12.5 has a fraction, which a scale of 0 rejects with ArithmeticException.
		assertThrows(ArithmeticException.class, () -> Numbers.validateNumber(new BigDecimal("12.5"), 0, true, Long.valueOf(0)));
	}

	@Test
	public void formatterDumpsBytesAndXml() {
		TTSimpleFormatter formatter = new TTSimpleFormatter();
		LogRecord bytes = new LogRecord(Level.FINE, "Received");
		bytes.setParameters(new Object[] { "AB".getBytes(StandardCharsets.US_ASCII) });
		String dump = formatter.format(bytes);
		// The bytes 0x41 0x42 appear as hex 4142 and as the text AB between bars.
		assertTrue(dump, dump.contains("Received") && dump.contains("4142") && dump.contains("|AB|"));

		LogRecord xml = new LogRecord(Level.INFO, "Reply");
		XMLDocument document = new XMLRequest();
		xml.setParameters(new Object[] { document });
		String text = formatter.format(xml);
		// After its first 19 characters the line must read " I: Reply", with INFO shortened to its
		// initial.
		assertTrue(text, text.startsWith(text.substring(0, 19) + " I: Reply"));
		assertTrue(text, text.contains("<Response>"));
	}
}
