package com.ca.mat.rowmodels;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Calculated row of IMSDBDDetailSubpage: the IMS statements of one DBD, with their active, wait
 * and total percentages summed.
 */
public class IMSDBDRowModel extends MATTableRow {

	private String dbdName;
	private double act = 0.0D;
	private double wait = 0.0D;
	private double tot = 0.0D;

	public IMSDBDRowModel(MATTableModel model, String dbdName) {
		super(model);
		this.dbdName = dbdName;
	}

	@Override
	protected Object[] getArray() {
		return new Object[] { dbdName, act, wait, tot };
	}

	/**
	 * Groups IMS statements by DBD.
	 * 
	 * @param statements a model of IMSStatementRowModel rows; other rows are skipped
	 * @return a new model of the same name, one row per DBD name in the order first met, holding
	 *         the sums of the active, wait and total percentages of its statements (absent
	 *         percentages count as 0)
	 */
	public static MATTableModel groupByDBD(MATTableModel statements) {
		MATTableModel result = new MATTableModel(statements.getName());
		Map<String, IMSDBDRowModel> dbds = new LinkedHashMap<String, IMSDBDRowModel>();
		for (MATTableRow row : statements.getRows()) {
			if (!(row instanceof IMSStatementRowModel)) {
				continue;
			}
			IMSStatementRowModel statement = (IMSStatementRowModel) row;
			IMSDBDRowModel dbd = dbds.get(statement.getDbdName());
			if (dbd == null) {
				dbd = new IMSDBDRowModel(result, statement.getDbdName());
				dbds.put(statement.getDbdName(), dbd);
				result.addRow(dbd);
			}
			dbd.act += statement.getAct() == null ? 0.0D : statement.getAct();
			dbd.wait += statement.getWait() == null ? 0.0D : statement.getWait();
			dbd.tot += statement.getTot() == null ? 0.0D : statement.getTot();
		}
		return result;
	}
}
