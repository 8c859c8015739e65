/*
 * Decides the "hasCallerId" property: whether the time data behind the selected row of the focused
 * analysis page records a caller module. It turns the page and row type into filter criteria on
 * the "TimeView" model, filters that model, and returns true as soon as a remaining row has a
 * non-empty caller module. Code view pages count only in csect mode. Page and row pairs other than
 * the five handled give false.
 */
package com.ca.mat.testers;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;
import com.ca.mat.managers.Singletons;
import com.ca.mat.rowmodels.CodeViewRowModel;
import com.ca.mat.rowmodels.DelayLocationRowModel;
import com.ca.mat.rowmodels.IMSViewRowModel;
import com.ca.mat.rowmodels.TaskViewRowModel;
import com.ca.mat.rowmodels.TimeViewRowModel;
import com.ca.mat.rowmodels.TranViewRowModel;
import com.ca.mat.views.IAnalysisPagePresentation;
import com.ca.mat.views.pages.AnalysisPage;
import com.ca.mat.views.pages.CodeViewPage;
import com.ca.mat.views.pages.IMSPage;
import com.ca.mat.views.pages.TaskViewPage;
import com.ca.mat.views.pages.TranViewPage;
import com.ca.mat.views.subpages.DelayLocationsSubpage;

import java.util.HashMap;

import org.eclipse.core.expressions.PropertyTester;

/**
 * This class evaluates caller ID sub-pages and child pages.
 * 
 *
 */
public class CallerIdPropertyTester extends PropertyTester {
	
	static final String cacopyright = "Copyright \u00a9 2017 CA";
	
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		return testImpl(receiver, property, args, expectedValue);
	}

	public boolean testImpl(Object receiver, String property, Object[] args, Object expectedValue) {
		String dsn = null;
		int type = -1;
		
		AnalysisPage page = Singletons.getAnalysisManager().getFocusedAnalysisPage();

		if (page == null) {	
			return false;
		}
		IAnalysisPagePresentation presentation = page.getPresentation();

		dsn = presentation.getDSN();
		type = presentation.getAnalysisType();

		if (property.equals("hasCallerId")) {
			MATTableModel model = Singletons.getAnalysisManager().getModel(dsn, "TimeView", type);
			HashMap<String, Object[]> arguments = new HashMap<String, Object[]>();
			
			// This branch checks only the page type, so a code view page in any mode but csect
			// returns false whatever the receiver.
			if(page instanceof CodeViewPage) {
				
				CodeViewPage codeView=(CodeViewPage) page;
				if(codeView.getModeType().equals(CodeViewRowModel.TYPE_CSECT)) {
					// Criteria are added only when the page is not already narrowed to a
					// transaction, task or DBRM and the row is a code view row; otherwise the map
					// stays empty and the filter still runs.
					if(receiver instanceof CodeViewRowModel && codeView.getTransactionId()==null 
							&& codeView.getTaskId()==null && codeView.getDBRM()==null) {
						CodeViewRowModel rowModel = (CodeViewRowModel) receiver;
						// Page filters go in first so the row's Csect and Module replace any page
						// entries under the same keys.
						arguments.putAll(codeView.getFilterExpressions());
						arguments.put("Csect", new Object[] {rowModel.getCSECT()});
						arguments.put("Module", new Object[] {rowModel.getModule()});
					}
				} else
					return false;
			} else if(page instanceof TaskViewPage && receiver instanceof TaskViewRowModel) {
				TaskViewRowModel rowModel = (TaskViewRowModel) receiver;
                // getting the task id and replacing incase of "**N/A**" with no data
                String taskId = rowModel.getTaskId();
				if (taskId.equals("**N/A**")) {
					arguments.put("Task Id", new Object[] {""});
				} else {
					arguments.put("Task Id", new Object[] {taskId});
				}	
			} else if(page instanceof TranViewPage && receiver instanceof TranViewRowModel) {
				TranViewRowModel rowModel = (TranViewRowModel) receiver;
                // getting the tran name and replacing incase of "**N/A**" with no data
                String tranName = rowModel.getTransactionName();
                if (tranName.equals("**N/A**")) {
					arguments.put("Transaction", new Object[] {""});
				} else {
					arguments.put("Transaction", new Object[] {tranName});
				}					
			} else if(page instanceof IMSPage && receiver instanceof IMSViewRowModel ) {
				IMSViewRowModel rowModel = (IMSViewRowModel) receiver;
				// IMS rows pass their transaction id as it is, with no placeholder mapping.
				arguments.put("Transaction", new Object[] {rowModel.getTransactionId()});
			} else if(page instanceof DelayLocationsSubpage && receiver instanceof DelayLocationRowModel) {
				DelayLocationRowModel rowModel =(DelayLocationRowModel)receiver;
				DelayLocationsSubpage delayLocPage = (DelayLocationsSubpage)page;
				arguments.putAll(delayLocPage.getFilterExpressions());
				arguments.put("Module", new Object[] {rowModel.getModule()});
				arguments.put("Csect", new Object[] {rowModel.getCsect()});
				// The value array carries every offset tied to the row, not just one.
				arguments.put("Offset", rowModel.getAllCorrespondingOffsets().toArray());
			}else
				return false;
			
			
			if(model!=null) {
				model=model.filterBy(arguments);
				
		        for (MATTableRow row  : model.getRows()) {
		        	TimeViewRowModel timeRow = (TimeViewRowModel) row;
		        	// A caller module of length zero means the row has no caller, so the loop
		        	// keeps looking; if no row has one, the result is false.
		        	if(timeRow.getCallerModule().length()>0)
		        		return true;
				}
				
				return false;
			} else
				return false;
			
		}
		
		// Any property other than "hasCallerId" is false.
		return false;
	}
}
