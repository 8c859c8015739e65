package com.ca.mat.testers;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.managers.Singletons;
import com.ca.mat.rowmodels.CallerIdRowModel;
import com.ca.mat.rowmodels.CodeViewRowModel;
import com.ca.mat.rowmodels.DelayLocationRowModel;
import com.ca.mat.rowmodels.ModViewRowModel;
import com.ca.mat.views.IAnalysisPagePresentation;
import com.ca.mat.views.pages.AnalysisPage;

import java.util.HashMap;

import org.eclipse.core.expressions.PropertyTester;

public class ModuleCsectPropertyTester extends PropertyTester {
	
	static final String cacopyright = "Copyright \u00a9 2017 CA";
	
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		return testImpl(receiver, property, args, expectedValue);
	}

	/**
	 * Answers "hasModuleCsectInfo": true when Module-Csect Info has a row for the receiver's
	 * module and csect, or for the module with the "N/A" csect.
	 */
	public boolean testImpl(Object receiver, String property, Object[] args, Object expectedValue) {
		AnalysisPage focusedPage = Singletons.getAnalysisManager().getFocusedAnalysisPage();
		if (focusedPage == null) {	
			return false;
		}
		IAnalysisPagePresentation presentation = focusedPage.getPresentation();
		String dsn = presentation.getDSN();
		int type = presentation.getAnalysisType();

		if (property.equals("hasModuleCsectInfo")) {
			String module = null;
			String csect = null;
			HashMap<String, Object[]> arguments = new HashMap<String, Object[]>();
			// Caller-ID and module view rows skip the pseudo-module test below.
			boolean checkPseudoModule = true;
			if (receiver instanceof CodeViewRowModel) {
				CodeViewRowModel rowModel = (CodeViewRowModel) receiver;
				module = rowModel.getModule();
        		// the csect is only used in csect mode, otherwise it is left empty
				if(rowModel.getMode()==CodeViewRowModel.TYPE_CSECT)
					csect = rowModel.getCSECT();
				else
					csect = "";
			} else if (receiver instanceof CallerIdRowModel) {
				checkPseudoModule = false;
				CallerIdRowModel rowModel = (CallerIdRowModel) receiver;
				module = rowModel.getOutModule();
				csect = rowModel.getOutCsect();
			} else if(receiver instanceof DelayLocationRowModel) {
				DelayLocationRowModel rowModel = (DelayLocationRowModel) receiver;
				module = rowModel.getModule();
				csect = rowModel.getCsect();
			} else if(receiver instanceof ModViewRowModel) {
				checkPseudoModule = false;
				ModViewRowModel rowModel = (ModViewRowModel) receiver;
				module = rowModel.getModule();
                csect = rowModel.getCsect();

			} else
				return false;
			
			// A null module fails. A module starting with "." fails only when its csect also
			// starts with "." or is empty. For example ".M" with "" fails, but ".M" with "ABC"
			// or a null csect goes on to the lookup.
			if (module == null
					|| (module.startsWith(".") && checkPseudoModule && csect != null && csect.startsWith("."))
					|| (module.startsWith(".") && checkPseudoModule && csect != null && csect.isEmpty()))
				return false;

			String section = "Module-Csect Info";
			// If this section is not loaded, the method ends in false. Otherwise an exact csect
			// miss is retried with the "N/A" csect, and that second lookup decides.
			MATTableModel baseModel = Singletons.getAnalysisManager().getModel(dsn, section, type);

			// A null csect leaves the csect key out, so any csect of the module matches.
			if (csect != null)
				arguments.put("cscsect", new Object[]{csect});
			if (module != null)
				arguments.put("modnm", new Object[]{module});

            // If the base Model exists.
			if (baseModel != null) {
                // Checking if the csect is available
                if (!baseModel.contains(arguments)) {
                    // falling back to the "N/A" csect in case no row matches
                    arguments.put("cscsect", new Object[]{"N/A"});
                }
                // returning the row contains boolean answer
				return baseModel.contains(arguments);
			}
		}
		return false;
	}
}
