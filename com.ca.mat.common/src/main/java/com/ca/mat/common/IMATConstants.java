/*
 * Declares two shared string code constants, implicitly public, static and final.
 */
package com.ca.mat.common;

public interface IMATConstants {
	public static final String ERRORNUM_CANCEL = "TUNT9000"; 
	public static final String NOT_IMPLEMENTED = "TUNT9001";
}
