/*
 * Decides the "hasDelayDetails" property: true when the "TimeView" model for the focused page's
 * data set and analysis type contains rows matching the selected task, transaction or code view
 * row. The page and receiver must pair up as task view, transaction view or code view. Any other
 * pair, a missing model or another property gives false.
 */
package com.ca.mat.testers;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.managers.Singletons;
import com.ca.mat.rowmodels.CodeViewRowModel;
import com.ca.mat.rowmodels.TaskViewRowModel;
import com.ca.mat.rowmodels.TranViewRowModel;
import com.ca.mat.views.IAnalysisPagePresentation;
import com.ca.mat.views.pages.AnalysisPage;
import com.ca.mat.views.pages.CodeViewPage;
import com.ca.mat.views.pages.TaskViewPage;
import com.ca.mat.views.pages.TranViewPage;

import java.util.HashMap;

import org.eclipse.core.expressions.PropertyTester;

public class DelayDetailsPropertyTester extends PropertyTester {
	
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

		if (property.equals("hasDelayDetails")) {
			MATTableModel model = Singletons.getAnalysisManager().getModel(dsn, "TimeView", type);
			HashMap<String, Object[]> arguments = new HashMap<String, Object[]>();
			
			if(page instanceof TaskViewPage && receiver instanceof TaskViewRowModel) {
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
			} else if(page instanceof CodeViewPage && receiver instanceof CodeViewRowModel) {
				CodeViewRowModel rowModel = (CodeViewRowModel)receiver;
				CodeViewPage codeView=(CodeViewPage)page;				
				// Page filter expressions are copied first, so the row's Module and Csect
				// overwrite same-named page entries.
				arguments.putAll(codeView.getFilterExpressions());
				
				arguments.put("Module", new Object[] {rowModel.getModule()});
				// The Csect key is added only in csect mode; in any other mode the match uses the
				// module and page filters alone, so the row's csect plays no part.
				if(codeView.getModeType().equals(CodeViewRowModel.TYPE_CSECT))
					arguments.put("Csect", new Object[] {rowModel.getCSECT()});
			} else
				return false;
			
			// The model is checked first so contains is never called on a missing model.
			if(model!=null && model.contains(arguments))
				return true;
			else
				return false;
		}
		
		// Reached for any property other than "hasDelayDetails".
		return false;
	}
}
