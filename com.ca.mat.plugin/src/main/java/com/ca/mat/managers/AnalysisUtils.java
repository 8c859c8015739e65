package com.ca.mat.managers;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;
import com.ca.mat.rowmodels.CallStackInfoRowModel;
import com.ca.mat.rowmodels.CallerIdRowModel;
import com.ca.mat.rowmodels.CodeViewRowModel;
import com.ca.mat.rowmodels.DelayViewRowModel;
import com.ca.mat.rowmodels.HistogramRowModel;
import com.ca.mat.rowmodels.ListingVerbsRowModel;
import com.ca.mat.rowmodels.ModuleCsectInfoRowModel;
import com.ca.mat.rowmodels.TimeViewRowModel;
import com.ca.mat.rowmodels.TranViewRowModel;
import com.ca.mat.rowmodels.tuntables.Tun4GLSRowModel;
import com.ca.mat.rowmodels.tuntables.TundelayRowModel;
import com.ca.mat.rowmodels.tuntables.TundescRowModel;
import com.ca.mat.rowmodels.tuntables.TunpsedoRowModel;
import com.ca.mat.views.pages.AnalysisPage;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.widgets.Display;

/**
 * Calculates the derived tables of a monitor data set from its time view ("TimeView") and other
 * tables: code view, caller ids, delay view, delayed resources, call stacks and histograms. The
 * percentages of a calculated row are the sums of those of the rows that went into it.
 * Descriptions come from the static tables TUNDESC, TUNPSEDO and TUNDELAY; a missing static table
 * gives empty descriptions.
 */
public final class AnalysisUtils {

	/** the name tasks and transactions show for time that belongs to none */
	private static final String NOT_AVAILABLE = "**N/A**"; //$NON-NLS-1$
	/** the table that maps the offsets of a csect to its statements */
	private static final String STATEMENT_MAP = "OFFSET STATEMENT MAP"; //$NON-NLS-1$
	private static final String MODULE_CSECT_INFO = "Module-Csect Info"; //$NON-NLS-1$
	private static final String CALL_STACK = "Call Stack Info"; //$NON-NLS-1$

	private AnalysisUtils() {
	}

	/**
	 * Sums the time view rows per module and csect into csect rows of a code view: active, wait and
	 * total percentages, the csect's description from TUNDESC, and the flags L (the data set's
	 * "OFFSET STATEMENT MAP" has statements for the csect), C (a row has a caller module) and X
	 * ("Module-Csect Info" has the module with the csect or with "N/A").
	 * 
	 * @param timeView time view rows, possibly filtered
	 * @return a model of {@link CodeViewRowModel}s in csect mode
	 */
	public static MATTableModel calculateCodeView(MATTableModel timeView, String dsn, int type) {
		MATTableModel result = new MATTableModel("Code View"); //$NON-NLS-1$
		Map<String, String> descriptions = descriptions();
		MATTableModel statementMap = Singletons.getAnalysisManager().getModel(dsn, STATEMENT_MAP, type);
		MATTableModel moduleCsectInfo = Singletons.getAnalysisManager().getModel(dsn, MODULE_CSECT_INFO, type);
		Map<List<String>, CodeViewRowModel> rows = new LinkedHashMap<List<String>, CodeViewRowModel>();
		Set<List<String>> withCaller = new HashSet<List<String>>();
		for (MATTableRow each : timeView.getRows()) {
			TimeViewRowModel time = (TimeViewRowModel) each;
			List<String> key = Arrays.asList(time.getModule(), time.getCsect());
			CodeViewRowModel row = rows.get(key);
			if (row == null) {
				row = new CodeViewRowModel(result, CodeViewRowModel.TYPE_CSECT, "", time.getModule(), time.getCsect(), //$NON-NLS-1$
						description(descriptions, time.getCsect()));
				rows.put(key, row);
			}
			row.addPercentages(time.getActive(), time.getWait(), time.getTotal());
			if (!time.getCallerModule().isEmpty()) {
				withCaller.add(key);
			}
		}
		for (Map.Entry<List<String>, CodeViewRowModel> entry : rows.entrySet()) {
			CodeViewRowModel row = entry.getValue();
			row.setFlags(hasStatements(statementMap, row.getCSECT()), withCaller.contains(entry.getKey()),
					hasModuleCsectInfo(moduleCsectInfo, row.getModule(), row.getCSECT()));
			result.addRow(row);
		}
		return result;
	}

	/**
	 * Sums the csect rows of a code view into rows of another mode. Module mode: one row per
	 * module, with its pseudo-module group, its description from TUNDESC, and each flag set when a
	 * csect of the module has it. Pseudo mode: one row per pseudo-module group with the group's
	 * description; a module of no group is a group of its own, described from TUNDESC. A module
	 * belongs to the TUNPSEDO row whose module name is the longest start of its name.
	 * 
	 * @param codeView csect rows from {@link #calculateCodeView(MATTableModel, String, int)}
	 * @param newMode one of the mode constants of {@link CodeViewRowModel}
	 * @param dsn the data set (the groups and descriptions come from static tables)
	 * @return the rows of the new mode; the same model for csect mode
	 */
	public static MATTableModel changeCodeViewMode(MATTableModel codeView, String newMode, String dsn) {
		if (CodeViewRowModel.TYPE_CSECT.equals(newMode)) {
			return codeView;
		}
		MATTableModel result = new MATTableModel(codeView.getName());
		Map<String, String> descriptions = descriptions();
		MATTableModel pseudoModules = Singletons.getAnalysisManager().getStaticModel("TUNPSEDO"); //$NON-NLS-1$
		Map<String, CodeViewRowModel> rows = new LinkedHashMap<String, CodeViewRowModel>();
		for (MATTableRow each : codeView.getRows()) {
			CodeViewRowModel csectRow = (CodeViewRowModel) each;
			String module = csectRow.getModule();
			TunpsedoRowModel pseudo = pseudoModule(pseudoModules, module);
			String group = pseudo == null ? "" : pseudo.getGroup(); //$NON-NLS-1$
			boolean moduleMode = CodeViewRowModel.TYPE_MODULE.equals(newMode);
			String key = moduleMode || pseudo == null ? module : group;
			if (!rows.containsKey(key)) {
				CodeViewRowModel row;
				if (moduleMode) {
					row = new CodeViewRowModel(result, CodeViewRowModel.TYPE_MODULE, group, module, "", //$NON-NLS-1$
							description(descriptions, module));
				} else {
					row = new CodeViewRowModel(result, CodeViewRowModel.TYPE_PSEUDO, key, "", "", //$NON-NLS-1$ //$NON-NLS-2$
							pseudo == null ? description(descriptions, module) : pseudo.getDescription());
				}
				rows.put(key, row);
				result.addRow(row);
			}
			rows.get(key).addRow(csectRow);
		}
		return result;
	}

	/**
	 * Sums the time view rows that have a caller module per caller module, csect and offset into
	 * caller rows: active, wait and total percentages, the first caller statement number found, and
	 * the caller csect's description from TUNDESC. The count stays 0.
	 * 
	 * @param timeView time view rows, possibly filtered
	 * @param display not needed by the calculation
	 * @return a model of {@link CallerIdRowModel}s
	 */
	public static MATTableModel calculateCallerId(MATTableModel timeView, String dsn, int type, Display display) {
		MATTableModel result = new MATTableModel("Callerid"); //$NON-NLS-1$
		Map<String, String> descriptions = descriptions();
		Map<List<String>, CallerIdRowModel> rows = new LinkedHashMap<List<String>, CallerIdRowModel>();
		for (MATTableRow each : timeView.getRows()) {
			TimeViewRowModel time = (TimeViewRowModel) each;
			if (time.getCallerModule().isEmpty()) {
				continue;
			}
			List<String> key = Arrays.asList(time.getCallerModule(), time.getCallerCsect(), time.getCallerOffset());
			CallerIdRowModel row = rows.get(key);
			if (row == null) {
				row = new CallerIdRowModel(result, result.getName(), time.getCallerModule(), time.getCallerCsect(),
						time.getCallerOffset(), null, description(descriptions, time.getCallerCsect()));
				rows.put(key, row);
				result.addRow(row);
			}
			if (row.getStatement() == null) {
				row.setStatement(time.getCallerStatement());
			}
			row.addActive(time.getActive());
			row.addWait(time.getWait());
			row.addTotal(time.getTotal());
		}
		return result;
	}

	/**
	 * Sets the count of each caller row to the sum of the counts of the call stack rows of the
	 * transaction whose module is the caller module. "**N/A**" stands for the rows with no
	 * transaction; transactions are compared ignoring case.
	 * 
	 * @param callerIds rows from {@link #calculateCallerId(MATTableModel, String, int, Display)}
	 * @param callStack the "Call Stack Info" table, or null, which leaves the counts unchanged
	 * @return the caller rows
	 */
	public static MATTableModel addCallStackToCallerId(MATTableModel callerIds, MATTableModel callStack,
			String tranName) {
		if (callStack == null) {
			return callerIds;
		}
		for (MATTableRow each : callerIds.getRows()) {
			CallerIdRowModel caller = (CallerIdRowModel) each;
			int count = 0;
			for (MATTableRow csRow : callStack.getRows()) {
				CallStackInfoRowModel stack = (CallStackInfoRowModel) csRow;
				if (isTransaction(stack, tranName) && caller.getOutModule().equals(stack.getPgipgm())) {
					count += stack.getPgiccnt();
				}
			}
			caller.setCount(count);
		}
		return callerIds;
	}

	/**
	 * Sums the time view rows that have a delay type per delay type, major name, DDN and statement
	 * into delay rows: the wait percentage, and the description of the delay types from TUNDELAY.
	 * 
	 * @param timeView time view rows, possibly filtered
	 * @return a model of {@link DelayViewRowModel}s
	 */
	public static MATTableModel calculateDelayView(MATTableModel timeView, String dsn, int type) {
		MATTableModel result = new MATTableModel("DelayView"); //$NON-NLS-1$
		MATTableModel delayTypes = Singletons.getAnalysisManager().getStaticModel("TUNDELAY"); //$NON-NLS-1$
		Map<List<Object>, DelayViewRowModel> rows = new LinkedHashMap<List<Object>, DelayViewRowModel>();
		for (MATTableRow each : timeView.getRows()) {
			TimeViewRowModel time = (TimeViewRowModel) each;
			if (time.getDelayType1() == null) {
				continue;
			}
			List<Object> key = Arrays.<Object>asList(time.getDelayType1(), time.getDelayType2(), time.getMajorName(),
					time.getDDN(), time.getStatement());
			DelayViewRowModel row = rows.get(key);
			if (row == null) {
				row = new DelayViewRowModel(result, delayDescription(delayTypes, time), time.getMajorName(),
						time.getDDN(), time.getStatement());
				rows.put(key, row);
				result.addRow(row);
			}
			row.addWait(time.getWait());
		}
		return result;
	}

	/**
	 * The delay view of the time view rows of one observation: the resources waited for then.
	 * 
	 * @param obsNumber the observation
	 * @param timeView the time view rows
	 * @return a model of {@link DelayViewRowModel}s, as
	 *         {@link #calculateDelayView(MATTableModel, String, int)} sums them
	 */
	public static MATTableModel calculateDelayedResource(Integer obsNumber, MATTableModel timeView, String dsn,
			int type) {
		MATTableModel observation = new MATTableModel(timeView.getName());
		for (MATTableRow each : timeView.getRows()) {
			if (obsNumber != null && obsNumber.equals(((TimeViewRowModel) each).getObsNumber())) {
				observation.addRow(each);
			}
		}
		return calculateDelayView(observation, dsn, type);
	}

	/**
	 * The call stack rows of a transaction, copied so that they may be changed. "**N/A**" stands
	 * for the rows with no transaction; transactions are compared ignoring case.
	 * 
	 * @param callStack the "Call Stack Info" table, or null for none
	 * @param display not needed by the calculation
	 * @return a model of {@link CallStackInfoRowModel}s, empty when there is no table
	 */
	public static MATTableModel calculateCallStack(MATTableModel callStack, String dsn, int type, Display display,
			String tranName) {
		MATTableModel result = new MATTableModel(CALL_STACK);
		if (callStack != null) {
			for (MATTableRow each : callStack.getRows()) {
				CallStackInfoRowModel stack = (CallStackInfoRowModel) each;
				if (isTransaction(stack, tranName)) {
					result.addRow(copy(stack, result));
				}
			}
		}
		return result;
	}

	/**
	 * The rows of every call stack in which the module was called, copied so that they may be
	 * changed. The rows of one call stack have the same task, transaction and terminal.
	 * 
	 * @param callStack the "Call Stack Info" table, or null for none
	 * @return a model of {@link CallStackInfoRowModel}s, empty when there is no table
	 */
	public static MATTableModel calculateCallStack(MATTableModel callStack, String dsn, int type, String module) {
		MATTableModel result = new MATTableModel(CALL_STACK);
		if (callStack != null) {
			Set<List<String>> stacks = new HashSet<List<String>>();
			for (MATTableRow each : callStack.getRows()) {
				CallStackInfoRowModel stack = (CallStackInfoRowModel) each;
				if (module != null && module.equals(stack.getPgipgm())) {
					stacks.add(stackKey(stack));
				}
			}
			for (MATTableRow each : callStack.getRows()) {
				CallStackInfoRowModel stack = (CallStackInfoRowModel) each;
				if (stacks.contains(stackKey(stack))) {
					result.addRow(copy(stack, result));
				}
			}
		}
		return result;
	}

	/**
	 * Gives the call stack rows that have no elapsed time the mean elapsed time of their
	 * transaction from the transaction view: Elapsed Avg is that mean, Elapsed the mean times the
	 * row's count. "**N/A**" stands for the rows with no transaction.
	 * 
	 * @param callStack rows from a calculateCallStack method
	 * @param tranView the "TranView" table, or null, which leaves the rows unchanged
	 * @return the call stack rows
	 */
	public static MATTableModel initializeElapsed(MATTableModel callStack, MATTableModel tranView) {
		if (tranView == null) {
			return callStack;
		}
		Map<String, Double> elapsed = new HashMap<String, Double>();
		for (MATTableRow each : tranView.getRows()) {
			TranViewRowModel tran = (TranViewRowModel) each;
			String name = NOT_AVAILABLE.equals(tran.getTransactionName()) ? "" : tran.getTransactionName(); //$NON-NLS-1$
			elapsed.put(name.toUpperCase(), tran.getElapsed());
		}
		for (MATTableRow each : callStack.getRows()) {
			CallStackInfoRowModel stack = (CallStackInfoRowModel) each;
			Double mean = elapsed.get(stack.getPgitran() == null ? "" : stack.getPgitran().toUpperCase()); //$NON-NLS-1$
			if (stack.getPgielap() == null && mean != null) {
				stack.setPgieavg(mean);
				stack.setPgielap(mean * stack.getPgiccnt());
				stack.refreshRow();
			}
		}
		return callStack;
	}

	/**
	 * Sums TUN4GLS rows of a 4GL routine per statement into histogram rows: active is the CPU
	 * percentage, wait the wait percentage, total their sum; the routine stands in the csect
	 * field, the source line in the text.
	 * 
	 * @param statistics the TUN4GLS rows of the routine
	 * @param language not needed, the rows are of the routine's language
	 * @param display not needed by the calculation
	 * @return a model of {@link HistogramRowModel}s
	 */
	public static MATTableModel calculateHistogram4GL(MATTableModel statistics, String dsn, String routine, int type,
			String language, Display display) {
		MATTableModel result = new MATTableModel("Histogram " + routine); //$NON-NLS-1$
		Map<Integer, HistogramRowModel> rows = new LinkedHashMap<Integer, HistogramRowModel>();
		for (MATTableRow each : statistics.getRows()) {
			Tun4GLSRowModel statement = (Tun4GLSRowModel) each;
			HistogramRowModel row = rows.get(statement.getStatement());
			if (row == null) {
				row = new HistogramRowModel(result, routine, "", statement.getStatement(), statement.getSourceLine()); //$NON-NLS-1$
				rows.put(statement.getStatement(), row);
				result.addRow(row);
			}
			row.addPercentages(statement.getCPU(), statement.getWait(), statement.getCPU() + statement.getWait(), null);
		}
		return result;
	}

	/**
	 * Sums time view rows per csect and offset into histogram rows: active, wait and total
	 * percentages and the first statement number found.
	 * 
	 * @param timeView time view rows, filtered to what the histogram splits up
	 * @return a model of {@link HistogramRowModel}s
	 */
	public static MATTableModel calculateHistogram(MATTableModel timeView) {
		MATTableModel result = new MATTableModel("Histogram"); //$NON-NLS-1$
		Map<List<String>, HistogramRowModel> rows = new LinkedHashMap<List<String>, HistogramRowModel>();
		for (MATTableRow each : timeView.getRows()) {
			TimeViewRowModel time = (TimeViewRowModel) each;
			List<String> key = Arrays.asList(time.getCsect(), time.getOffset());
			HistogramRowModel row = rows.get(key);
			if (row == null) {
				row = new HistogramRowModel(result, time.getCsect(), time.getOffset(), null, ""); //$NON-NLS-1$
				rows.put(key, row);
				result.addRow(row);
			}
			row.addPercentages(time.getActive(), time.getWait(), time.getTotal(), time.getStatementNumber());
		}
		return result;
	}

	/**
	 * Whether the "OFFSET STATEMENT MAP" of the data set, as the focused page's analysis type reads
	 * it, has statements of the csect (rows whose list id is the csect).
	 * 
	 * @return false with no focused page
	 */
	public static boolean csectHasStatements(String dsn, String csect) {
		AnalysisPage page = Singletons.getAnalysisManager().getFocusedAnalysisPage();
		if (page == null || page.getPresentation() == null) {
			return false;
		}
		int type = page.getPresentation().getAnalysisType();
		return hasStatements(Singletons.getAnalysisManager().getModel(dsn, STATEMENT_MAP, type), csect);
	}

	private static boolean hasStatements(MATTableModel statementMap, String csect) {
		if (statementMap == null || csect == null) {
			return false;
		}
		return statementMap.contains(filter(ListingVerbsRowModel.LISTID, csect));
	}

	/**
	 * The same test as the "hasModuleCsectInfo" property: the module with the csect, or with the
	 * csect "N/A".
	 */
	private static boolean hasModuleCsectInfo(MATTableModel moduleCsectInfo, String module, String csect) {
		if (moduleCsectInfo == null) {
			return false;
		}
		Map<String, Object[]> arguments = filter(ModuleCsectInfoRowModel.MODULE, module);
		arguments.put(ModuleCsectInfoRowModel.CSECT, new Object[] { csect });
		if (moduleCsectInfo.contains(arguments)) {
			return true;
		}
		arguments.put(ModuleCsectInfoRowModel.CSECT, new Object[] { "N/A" }); //$NON-NLS-1$
		return moduleCsectInfo.contains(arguments);
	}

	private static Map<String, Object[]> filter(String key, String value) {
		Map<String, Object[]> result = new HashMap<String, Object[]>();
		result.put(key, new Object[] { value });
		return result;
	}

	/**
	 * @return the descriptions of TUNDESC by csect or module name
	 */
	private static Map<String, String> descriptions() {
		Map<String, String> result = new HashMap<String, String>();
		MATTableModel model = Singletons.getAnalysisManager().getStaticModel("TUNDESC"); //$NON-NLS-1$
		if (model != null) {
			for (MATTableRow each : model.getRows()) {
				TundescRowModel row = (TundescRowModel) each;
				result.put(row.getCsect(), row.getDescription());
			}
		}
		return result;
	}

	private static String description(Map<String, String> descriptions, String name) {
		String result = descriptions.get(name);
		return result == null ? "" : result; //$NON-NLS-1$
	}

	/**
	 * @return the description TUNDELAY gives both delay types of the row, "" for none
	 */
	private static String delayDescription(MATTableModel delayTypes, TimeViewRowModel time) {
		if (delayTypes != null) {
			for (MATTableRow each : delayTypes.getRows()) {
				TundelayRowModel row = (TundelayRowModel) each;
				if (row.getType1().equals(time.getDelayType1()) && row.getType2().equals(time.getDelayType2())) {
					return row.getDescription();
				}
			}
		}
		return ""; //$NON-NLS-1$
	}

	/**
	 * @return the TUNPSEDO row whose module name is the longest start of the module, or null
	 */
	private static TunpsedoRowModel pseudoModule(MATTableModel pseudoModules, String module) {
		TunpsedoRowModel result = null;
		if (pseudoModules != null) {
			for (MATTableRow each : pseudoModules.getRows()) {
				TunpsedoRowModel row = (TunpsedoRowModel) each;
				String prefix = row.getModule();
				if (!prefix.isEmpty() && module.startsWith(prefix)
						&& (result == null || prefix.length() > result.getModule().length())) {
					result = row;
				}
			}
		}
		return result;
	}

	/**
	 * Whether the call stack row is of the transaction, ignoring case; "**N/A**" stands for no
	 * transaction.
	 */
	private static boolean isTransaction(CallStackInfoRowModel stack, String tranName) {
		String tran = NOT_AVAILABLE.equals(tranName) || tranName == null ? "" : tranName; //$NON-NLS-1$
		String stackTran = stack.getPgitran() == null ? "" : stack.getPgitran(); //$NON-NLS-1$
		return stackTran.equalsIgnoreCase(tran);
	}

	private static List<String> stackKey(CallStackInfoRowModel stack) {
		return Arrays.asList(stack.getPgitask(), stack.getPgitran(), stack.getPgiterm());
	}

	private static CallStackInfoRowModel copy(CallStackInfoRowModel stack, MATTableModel model) {
		CallStackInfoRowModel result = new CallStackInfoRowModel(model);
		result.setPgitask(stack.getPgitask());
		result.setPgisqn(stack.getPgisqn());
		result.setPgitran(stack.getPgitran());
		result.setPgiterm(stack.getPgiterm());
		result.setPgipgm(stack.getPgipgm());
		result.setPgiccnt(stack.getPgiccnt());
		result.setPgielap(stack.getPgielap());
		result.setPgieavg(stack.getPgieavg());
		result.setOutOffset(stack.getOutOffset());
		return result;
	}
}
