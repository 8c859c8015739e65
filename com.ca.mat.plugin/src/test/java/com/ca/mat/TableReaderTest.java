/*
 * Feeds an in-memory Analysis document to MATTableReader.read and checks the map it returns, keyed
 * by table name, with one MATTableModel per recognised table. The first test reads three tables.
 * It expects the unrecognised table to be dropped, TUNDESC values to be trimmed and defaulted, and
 * the ADABAS row to yield strings and then doubles. The second test expects a non-numeric field to
 * fail the whole read.
 */
package com.ca.mat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.rowmodels.AdabasStatementRowModel;
import com.ca.mat.rowmodels.tuntables.TundescRowModel;
import com.ca.mat.xml.MATTableReader;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;

/**
 * A Table document is read through the handlers Constants registers.
 */
public class TableReaderTest {

	/**
	 * Encodes the text as UTF-8 so the reader gets a byte stream, as it would from a file.
	 */
	private static Map<String, MATTableModel> read(String xml) {
		return MATTableReader.read(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void tablesAreReadIntoTheirRowModelsAndUnknownTablesSkipped() {
		Map<String, MATTableModel> tables = read("<Analysis>"
				+ "<Table name=\"TUNDESC\"><Row CSED=\" IGZCPAC \" FUND=\"COBOL runtime\"/><Row CSED=\"DFHEIP\"/></Table>"
				+ "<Table name=\"ADABAS Statements 001\"><Row TBLDBID=\"12\" TBLFLID=\"3\" TBLKEY=\"AA\" CALLTYPX=\"L3\""
				+ " CALLTYPE=\"READ\" TCPU=\"1.5\" TPCT=\"2.25\" DTOT=\"3.75\"/></Table>"
				+ "<Table name=\"No Such Table\"><Row A=\"1\"/></Table></Analysis>");

		// Only two of the three tables remain, because "No Such Table" has no row model.
		assertEquals(2, tables.size());
		assertFalse(tables.containsKey("No Such Table"));
		MATTableModel tundesc = tables.get("TUNDESC");
		assertEquals(2, tundesc.getRows().length);
		TundescRowModel first = (TundescRowModel) tundesc.getRows()[0];
		// The CSED value " IGZCPAC " comes back without its surrounding blanks.
		assertEquals("IGZCPAC", first.getCsect());
		assertEquals("COBOL runtime", first.getDescription());
		// The second row has no FUND attribute, and its description is an empty string, not null.
		assertEquals("", ((TundescRowModel) tundesc.getRows()[1]).getDescription());

		AdabasStatementRowModel adabas = (AdabasStatementRowModel) tables.get("ADABAS Statements 001").getRows()[0];
		// The first five columns compare as strings, and the last three as boxed Doubles parsed
		// from the attribute text.
		Object[] expected = { "12", "3", "AA", "L3", "READ", 1.5, 2.25, 3.75 };
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], adabas.getColumnValue(i));
		}
		// Checks identity: the row refers back to the very model the map holds.
		assertTrue(adabas.getTableModel() == tables.get("ADABAS Statements 001"));
	}

	@Test(expected = MATException.class)
	public void aBadNumberFailsTheRead() {
		// A TCPU of "x" must throw MATException rather than produce a table.
		read("<Analysis><Table name=\"ADABAS Statements\"><Row TCPU=\"x\"/></Table></Analysis>");
	}
}
