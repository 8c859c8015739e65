/*
 * Decides the "hasCodeDetails" property by asking whether the "TimeView" model of the focused
 * page's data set and analysis type holds a row matching the selected row. The receiver's type
 * picks the criteria: DB2 rows give DBRM and statement number, and IMS, transaction and task rows
 * give their identifiers. MQ rows give the queue manager, which is stored under the "Statement"
 * key. Queue activity rows also need the focused page to be a queue activity subpage, which
 * supplies the manager. Any other receiver, a missing model or an unknown property gives false.
 */
package com.ca.mat.testers;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.managers.Singletons;
import com.ca.mat.rowmodels.DB2ViewRowModel;
import com.ca.mat.rowmodels.IMSViewRowModel;
import com.ca.mat.rowmodels.MQQueueActivityRowModel;
import com.ca.mat.rowmodels.MQViewRowModel;
import com.ca.mat.rowmodels.TaskViewRowModel;
import com.ca.mat.rowmodels.TranViewRowModel;
import com.ca.mat.views.IAnalysisPagePresentation;
import com.ca.mat.views.pages.AnalysisPage;
import com.ca.mat.views.subpages.QueueActivitySubpage;

import java.util.HashMap;

import org.eclipse.core.expressions.PropertyTester;

public class CodeDetailsPropertyTester extends PropertyTester {
	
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

		if (property.equals("hasCodeDetails")) {
			MATTableModel model = Singletons.getAnalysisManager().getModel(dsn, "TimeView", type);
			HashMap<String, Object[]> arguments = new HashMap<String, Object[]>();
			// Only the receiver's type is checked here, not the page, except for queue activity
			// rows further down; the first matching branch decides the criteria.
			if(receiver instanceof DB2ViewRowModel) {
				DB2ViewRowModel rowModel = (DB2ViewRowModel) receiver;
				arguments = new HashMap<String, Object[]>();
				arguments.put("DDN", new Object[] {rowModel.getDbrm()});
				arguments.put("Statement", new Object[] {rowModel.getStmtNum()});
			} else if(receiver instanceof IMSViewRowModel) {
				IMSViewRowModel rowModel = (IMSViewRowModel) receiver;
				// An IMS row without a transaction id has nothing to match, so it ends with false
				// before the model lookup.
				if(rowModel.getTransactionId() == null) {
					return false;
				}
				arguments = new HashMap<String, Object[]>();
				arguments.put("Transaction", new Object[] { rowModel.getTransactionId() });
			} else if(receiver instanceof TranViewRowModel) {
				TranViewRowModel rowModel = (TranViewRowModel) receiver;
				arguments = new HashMap<String, Object[]>();
                // getting the tran name and replacing incase of "**N/A**" with no data in database
                String tranName = rowModel.getTransactionName();
                if (tranName.equals("**N/A**")) {
					arguments.put("Transaction", new Object[] {""});
				} else {
					arguments.put("Transaction", new Object[] {tranName});
				}	
			} else if(receiver instanceof TaskViewRowModel) {
				TaskViewRowModel rowModel = (TaskViewRowModel) receiver;
				arguments = new HashMap<String, Object[]>();
                // getting the task id and replacing incase of "**N/A**" with no data
                String taskId = rowModel.getTaskId();
				if (taskId.equals("**N/A**")) {
					arguments.put("Task Id", new Object[] {""});
				} else {
					arguments.put("Task Id", new Object[] {taskId});
				}	

			} else if(receiver instanceof MQViewRowModel) {
				MQViewRowModel rowModel = (MQViewRowModel) receiver;
				arguments = new HashMap<String, Object[]>();
				// The queue manager is filed under the "Statement" key, the same key DB2 rows use
				// for the statement number.
				arguments.put("Statement", new Object[] {rowModel.getQueueManager()});
			} else if(receiver instanceof MQQueueActivityRowModel && page instanceof QueueActivitySubpage) {
				QueueActivitySubpage queuePage=(QueueActivitySubpage)page;
				String manager = queuePage.getQueueManager();
				MQQueueActivityRowModel rowModel = (MQQueueActivityRowModel) receiver;
				arguments = new HashMap<String, Object[]>();
				// Here the manager comes from the subpage, while the queue name and request type
				// come from the row, giving three criteria.
				arguments.put("Statement", new Object[]{manager});
				arguments.put("outddn", new Object[]{rowModel.getQQNC8()});
				arguments.put("majnm", new Object[]{rowModel.getRequestType()});
				
			} else
				return false;
			
			// Returns the model's contains answer for the built criteria; with no TimeView model
			// for this data set the answer is false.
			if(model==null)
				return false;
			else 
				return model.contains(arguments);
			
		}
		
		return false;
	}
}
