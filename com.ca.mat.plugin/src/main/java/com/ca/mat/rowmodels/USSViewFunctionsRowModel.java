package com.ca.mat.rowmodels;

/**
 * One row of "USSView Functions", the UNIX System Services functions of the USS view. No page
 * shows these rows and no caller reads their fields, so they are read as {@link
 * WASDocumentRowModel} reads its tables: a row keeps the trimmed values of all its attributes as
 * its columns.
 */
public class USSViewFunctionsRowModel extends WASDocumentRowModel {
}
