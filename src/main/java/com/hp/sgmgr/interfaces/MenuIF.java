package com.hp.sgmgr.interfaces;

import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.MenuBarG;

/**
 * Module creating the menu bar of the pages.
 */
public interface MenuIF {

	public MenuBarG createMenuBar(PageHelper helper);
}
