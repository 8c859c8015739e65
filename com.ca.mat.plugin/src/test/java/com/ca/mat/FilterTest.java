/*
 * Parses a small XML string with MATTableReader into tables keyed by name, then checks how row
 * models filter. The test expects both table names to have registered handlers, so each child Row
 * becomes a row model.
 */
package com.ca.mat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.rowmodels.CallerIdRowModel;
import com.ca.mat.rowmodels.tuntables.Tun4GLSRowModel;
import com.ca.mat.xml.MATTableReader;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * MATTableModel.filterBy and contains over the plug-in's row models.
 */
public class FilterTest {

	/**
	 * Only the T1 row carries a transaction and an offset, which lets the clone test check those
	 * fields.
	 */
	private static final String XML = "<Analysis>"
			+ "<Table name=\"Task Callerid Details 1\">"
			+ "<Row TTASKID=\"T1\" TTRAN=\"PAY1\" MODT=\"PAYROLL\" CSET=\"PAY01\" OFFSET=\"00012A\" PCT=\"10\"/>"
			+ "<Row TTASKID=\"T2\" MODT=\"PAYROLL\" CSET=\"PAY02\" PCT=\"5\"/>"
			+ "<Row TTASKID=\"T3\" MODT=\"BILLING\" CSET=\"BIL01\" PCT=\"1\"/></Table>"
			+ "<Table name=\"TUN4GLS\"><Row GL4LIBNM=\"LIB1\" GL4RTNNM=\"R1\"/><Row GL4LIBNM=\"LIB2\" GL4RTNNM=\"R1\"/></Table>"
			+ "</Analysis>";

	/**
	 * Each call parses the string again, so no test sees rows another test changed.
	 */
	private static Map<String, MATTableModel> tables() {
		return MATTableReader.read(new ByteArrayInputStream(XML.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void filterKeepsRowsMatchingEveryKeyWithAnyOfItsValues() {
		MATTableModel callers = tables().get("Task Callerid Details 1");
		Map<String, Object[]> filter = new HashMap<String, Object[]>();
		// Trace: the module values match all three rows, the task values keep only T2 and T3, so
		// two rows remain, and T2's PAY02 is expected first.
		filter.put(CallerIdRowModel.MODULE_ID, new Object[] { "PAYROLL", "BILLING" });
		filter.put(CallerIdRowModel.TASK_ID, new Object[] { "T2", "T3" });
		MATTableModel result = callers.filterBy(filter);
		assertEquals(2, result.getRows().length);
		assertEquals("PAY02", ((CallerIdRowModel) result.getRows()[0]).getCsectId());
		// An empty filter map is expected to keep all three rows.
		assertEquals(3, callers.filterBy(Collections.<String, Object[]>emptyMap()).getRows().length);

		MATTableModel routines = tables().get("TUN4GLS");
		assertEquals(1, routines.filterBy(Tun4GLSRowModel.LIBRARY, "LIB2").getRows().length);
		assertEquals(2, routines.filterBy(Tun4GLSRowModel.ROUTINE, "R1").getRows().length);
	}

	@Test
	public void containsNeedsOneRowMatchingAllKeys() {
		MATTableModel callers = tables().get("Task Callerid Details 1");
		Map<String, Object[]> filter = new HashMap<String, Object[]>();
		filter.put(CallerIdRowModel.TASK_ID, new Object[] { "T1" });
		filter.put(CallerIdRowModel.CSECT_ID, new Object[] { "PAY01" });
		// Both keys must match within the same row: PAY02 exists, but on T2, so the second check
		// is false.
		assertTrue(callers.contains(filter));
		filter.put(CallerIdRowModel.CSECT_ID, new Object[] { "PAY02" });
		assertFalse(callers.contains(filter));
	}

	@Test
	public void aCloneCompliesWithTheFiltersOfItsRow() {
		CallerIdRowModel clone = ((CallerIdRowModel) tables().get("Task Callerid Details 1").getRows()[0]).clone();
		assertTrue(clone.compliesWithFilter(CallerIdRowModel.TRAN_ID, "PAY1"));
		assertTrue(clone.compliesWithFilter(CallerIdRowModel.OFFSET_ID, "00012A"));
	}

	/**
	 * The key "Module" is expected to be rejected by the TUN4GLS rows.
	 */
	@Test(expected = IllegalArgumentException.class)
	public void anUnknownKeyThrows() {
		tables().get("TUN4GLS").filterBy("Module", "X");
	}
}
