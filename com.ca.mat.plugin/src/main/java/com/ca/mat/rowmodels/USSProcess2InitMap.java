package com.ca.mat.rowmodels;

/**
 * The handler registered for the "USSView" table, whose rows map each USS process to its parent,
 * and so every process to the first one. The rows are those of {@link USSViewRowModel}, which
 * reads them.
 */
public class USSProcess2InitMap extends USSViewRowModel {
}
