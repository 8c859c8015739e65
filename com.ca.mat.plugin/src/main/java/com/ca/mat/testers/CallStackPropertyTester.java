/*
 * Answers two Eclipse expression properties for the focused analysis page. "hasCsContent" is true
 * when a TimeView row, narrowed to the selected transaction on a transaction view page, shares its
 * transaction code with a row of the "Call Stack Info" model. "hasCount" is true for a caller row
 * whose count is not zero. Both read the data set name and analysis type from the focused page's
 * presentation to pick the models, and every other case yields false.
 */
package com.ca.mat.testers;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;
import com.ca.mat.managers.Singletons;
import com.ca.mat.rowmodels.CallStackInfoRowModel;
import com.ca.mat.rowmodels.CallerIdRowModel;
import com.ca.mat.rowmodels.TimeViewRowModel;
import com.ca.mat.rowmodels.TranViewRowModel;
import com.ca.mat.views.IAnalysisPagePresentation;
import com.ca.mat.views.pages.AnalysisPage;
import com.ca.mat.views.pages.TranViewPage;

import java.util.HashMap;

import org.eclipse.core.expressions.PropertyTester;

/**
 * <p>
 * This class evaluates Call Stacks Info Sub page.
 *</p>
 *
 */
public class CallStackPropertyTester extends PropertyTester {
	
	static final String cacopyright = "Copyright \u00a9 2017 CA";
	
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		return testImpl(receiver, property, args, expectedValue);
	}

	public boolean testImpl(Object receiver, String property, Object[] args, Object expectedValue) {
		String dsn = null;
		int type = -1;
		
		// With no focused page there is no data set to look up, so every property is false.
		AnalysisPage page = Singletons.getAnalysisManager().getFocusedAnalysisPage();

		if (page == null) {	
			return false;
		}
		IAnalysisPagePresentation presentation = page.getPresentation();

		dsn = presentation.getDSN();
		type = presentation.getAnalysisType();

		// Check for Call Stack information in this dsn
		if (property.equals("hasCsContent")) {
            MATTableModel model = Singletons.getAnalysisManager().getModel(dsn, "TimeView", type);
            MATTableModel modelCs = Singletons.getAnalysisManager().getModel(dsn, "Call Stack Info", type);
			if (modelCs == null) return false;
			HashMap<String, Object[]> arguments = new HashMap<String, Object[]>();

            if (page instanceof TranViewPage) {
                if (receiver instanceof TranViewRowModel) {
                    TranViewRowModel rowModel = (TranViewRowModel) receiver;
                    // getting the tran name and replacing incase of "**N/A**" with no data
                    String tranName = rowModel.getTransactionName();
                    if (tranName.equals("**N/A**")) {
                    	arguments.put("Transaction", new Object[] {""});
                    } else {
                    	arguments.put("Transaction", new Object[] {tranName});
                    }                    
				}
            }
			// On any page or receiver other than a transaction view row, the map stays empty, so
			// the TimeView filter gets no criteria.
			if (model != null) {
				model = model.filterBy(arguments);
				
                for (MATTableRow row  : model.getRows()) {
					TimeViewRowModel timeRow = (TimeViewRowModel) row;
					for (MATTableRow csRow : modelCs.getRows()) {
                        CallStackInfoRowModel callStackRow = (CallStackInfoRowModel) csRow;
                        // Compares every filtered time row against every call stack row, ignoring
                        // case, and stops at the first hit; for example a time row with "tr01"
                        // matches a call stack row with "TR01".
                        if (timeRow.getTimTranc().equalsIgnoreCase(callStackRow.getPgitran())) {
                            return true;
                        }
					}
                }
				return false;
			} else {
				return false;
			}
			
		}

		// Check whether the caller row has a non-zero count
		if(property.equals("hasCount")) {
			if(receiver instanceof CallerIdRowModel) {

				// A receiver of any other type skips this block and ends at the final false.
				if(((CallerIdRowModel) receiver).getCount()==0) {
					return false;
				}
				return true;
			}
		}
		
		return false;
	}
}
