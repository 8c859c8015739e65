package com.ca.mat.managers;

/**
 * Whether compare mode is on: then a sort in one viewer of a group sorts the others too.
 */
public class CompareManager {

	private boolean compare;

	public boolean getCompare() {
		return compare;
	}

	public void setCompare(boolean compare) {
		this.compare = compare;
	}
}
