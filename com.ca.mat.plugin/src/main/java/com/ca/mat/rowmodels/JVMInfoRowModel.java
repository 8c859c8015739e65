package com.ca.mat.rowmodels;

import com.ca.mat.common.table.FilterableTableRow;
import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.xml.sax.Attributes;

/**
 * Table row of "JVM Information", the only JVM table: one row per application, process, thread,
 * method and line number, with the percentage of the samples taken there. The JVM pages show the
 * rows summed up by one of the levels {@link #APPLICATION}, {@link #PROCESS}, {@link #THREAD},
 * {@link #METHOD} and {@link #LINE} (see {@link #summarize(MATTableModel, int)}); a row shows the
 * columns of the page of its level. Rows filter by "appl", "pid", "tcb", "threadid" and "method".
 */
public class JVMInfoRowModel extends MATTableRow implements IXmlAttrHandler, FilterableTableRow {

	/** level of JVMPage: application, Pct % */
	public static final int APPLICATION = 0;
	/** level of JVMProcessesSubpage: Process ID, JVM Release, Pct %, JVM Information */
	public static final int PROCESS = 1;
	/** level of JVMThreadsSubpage: Thread TCB, UNIX Thread ID, Pct % */
	public static final int THREAD = 2;
	/** level of JVMMethodsSubpage: Class.Method, Class Source, Pct % */
	public static final int METHOD = 3;
	/** level of JVMMethodDetailSubpage: Line Number, Pct % */
	public static final int LINE = 4;

	Logger log = Logger.getLogger(this.getClass().getName());

	/** the level whose columns the row shows */
	private int level = APPLICATION;
	/** attribute 'APPL', the application */
	private String appl = "";
	/** attribute 'PID', the UNIX process id */
	private String pid = "";
	/** attribute 'JVMREL', the JVM release */
	private String release = "";
	/** attribute 'JVMINFO', the JVM information */
	private String info = "";
	/** attribute 'TCB', the thread's TCB */
	private String tcb = "";
	/** attribute 'THREADID', the UNIX thread id */
	private String threadId = "";
	/** attribute 'METHOD', class.method */
	private String method = "";
	/** attribute 'SOURCE', the class source */
	private String source = "";
	/** attribute 'LINENR', the line number */
	private String line = "";
	/** attribute 'PCT' */
	private Double pct = null;

	public JVMInfoRowModel() {
		this(null);
	}

	public JVMInfoRowModel(MATTableModel model) {
		super(model);
	}

	@Override
	protected Object[] getArray() {
		// The column order of the page of the row's level.
		switch (level) {
		case PROCESS:
			return new Object[] { pid, release, pct, info };
		case THREAD:
			return new Object[] { tcb, threadId, pct };
		case METHOD:
			return new Object[] { method, source, pct };
		case LINE:
			return new Object[] { line, pct };
		default:
			return new Object[] { appl, pct };
		}
	}

	@Override
	public MATTableRow handleAttributes(Attributes attr, MATTableModel model, String modelName) {
		JVMInfoRowModel result = new JVMInfoRowModel(model);

		String value = null;
		value = attr.getValue("APPL");
		if (value != null) result.appl = value.trim();

		value = attr.getValue("PID");
		if (value != null) result.pid = value.trim();

		value = attr.getValue("JVMREL");
		if (value != null) result.release = value.trim();

		value = attr.getValue("JVMINFO");
		if (value != null) result.info = value.trim();

		value = attr.getValue("TCB");
		if (value != null) result.tcb = value.trim();

		value = attr.getValue("THREADID");
		if (value != null) result.threadId = value.trim();

		value = attr.getValue("METHOD");
		if (value != null) result.method = value.trim();

		value = attr.getValue("SOURCE");
		if (value != null) result.source = value.trim();

		value = attr.getValue("LINENR");
		if (value != null) result.line = value.trim();

		value = attr.getValue("PCT");
		if (value != null) result.pct = Double.valueOf(value);

		return result;
	}

	/**
	 * A field that differs among the rows a summed row stands for is null, and a null field
	 * complies with no value.
	 */
	@Override
	public boolean compliesWithFilter(String fieldName, Object value) {
		String field;
		if ("appl".equals(fieldName)) {
			field = appl;
		} else if ("pid".equals(fieldName)) {
			field = pid;
		} else if ("tcb".equals(fieldName)) {
			field = tcb;
		} else if ("threadid".equals(fieldName)) {
			field = threadId;
		} else if ("method".equals(fieldName)) {
			field = method;
		} else {
			throw new IllegalArgumentException(String.format("Field name unknown or null: %s", fieldName));
		}
		return field != null && field.equals(value);
	}

	/**
	 * @return the filter that selects the rows of "JVM Information" this row stands for: its
	 *         application, process, thread and method where all of them share one
	 */
	public Map<String, Object[]> getFilter() {
		Map<String, Object[]> filter = new HashMap<String, Object[]>();
		String[] keys = { "appl", "pid", "tcb", "threadid", "method" };
		String[] fields = { appl, pid, tcb, threadId, method };
		for (int i = 0; i < keys.length; i++) {
			if (fields[i] != null) {
				filter.put(keys[i], new Object[] { fields[i] });
			}
		}
		return filter;
	}

	/**
	 * Sums the rows by the key of the level: the application; the application and process; the
	 * application and thread; the method; the line number. The percentages of the rows of one key
	 * are added up, and every other field keeps its value where the rows agree and is null where
	 * they differ.
	 * 
	 * @param model rows of "JVM Information", or rows summed before
	 * @param level one of the level constants
	 * @return a new model of the same name with one row per key, showing the columns of the level
	 */
	public static MATTableModel summarize(MATTableModel model, int level) {
		MATTableModel result = new MATTableModel(model.getName());
		Map<List<String>, JVMInfoRowModel> sums = new LinkedHashMap<List<String>, JVMInfoRowModel>();
		for (MATTableRow each : model.getRows()) {
			JVMInfoRowModel row = (JVMInfoRowModel) each;
			List<String> key;
			switch (level) {
			case PROCESS:
				key = Arrays.asList(row.appl, row.pid);
				break;
			case THREAD:
				key = Arrays.asList(row.appl, row.tcb, row.threadId);
				break;
			case METHOD:
				key = Arrays.asList(row.method, row.source);
				break;
			case LINE:
				key = Arrays.asList(row.line);
				break;
			default:
				key = Arrays.asList(row.appl);
			}
			JVMInfoRowModel sum = sums.get(key);
			if (sum == null) {
				sum = new JVMInfoRowModel(result);
				sum.level = level;
				sum.appl = row.appl;
				sum.pid = row.pid;
				sum.release = row.release;
				sum.info = row.info;
				sum.tcb = row.tcb;
				sum.threadId = row.threadId;
				sum.method = row.method;
				sum.source = row.source;
				sum.line = row.line;
				sum.pct = row.pct;
				sums.put(key, sum);
				result.addRow(sum);
			} else {
				sum.appl = same(sum.appl, row.appl);
				sum.pid = same(sum.pid, row.pid);
				sum.release = same(sum.release, row.release);
				sum.info = same(sum.info, row.info);
				sum.tcb = same(sum.tcb, row.tcb);
				sum.threadId = same(sum.threadId, row.threadId);
				sum.method = same(sum.method, row.method);
				sum.source = same(sum.source, row.source);
				sum.line = same(sum.line, row.line);
				if (row.pct != null) {
					sum.pct = sum.pct == null ? row.pct : sum.pct + row.pct;
				}
			}
		}
		return result;
	}

	private static String same(String a, String b) {
		return a != null && a.equals(b) ? a : null;
	}
}
