package com.hp.vse.ui.glib;

/**
 * Implemented by gadgets that carry a value used to sort table cells.
 */
public interface CellValue
{
	/**
	 * @return the value used to sort the cell holding this gadget, or null if none
	 */
	Comparable getCellValue();
}
