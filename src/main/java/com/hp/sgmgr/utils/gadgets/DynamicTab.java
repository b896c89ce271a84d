package com.hp.sgmgr.utils.gadgets;

import com.hp.vse.ui.glib.Gadget;

/**
 * The contents of a tab, built only when the tab is shown.
 */
public interface DynamicTab {

	/**
	 * @return the contents of the tab
	 */
	public Gadget populate();
}
