package com.ca.mat.views.subpages;

import com.ca.mat.views.pages.AnalysisPageBasic;

/**
 * A page of the JVM drill-down: processes and threads lead to methods, methods to a method's
 * lines. A double-click runs the page's autonavigation command, whose handler opens the next page
 * with the rows of the one double-clicked.
 */
public abstract class AbstractJVMSubpage extends AnalysisPageBasic {
}
