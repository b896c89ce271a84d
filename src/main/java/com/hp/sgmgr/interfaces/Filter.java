package com.hp.sgmgr.interfaces;

/**
 * Row filter of a presentation.
 */
public interface Filter {

	/**
	 * @return true if the row is to be shown
	 */
	public boolean isIncluded(PresentationRow row);
}
