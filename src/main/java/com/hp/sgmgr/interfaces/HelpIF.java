package com.hp.sgmgr.interfaces;

import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

/**
 * Module providing the help of the fields.
 */
public interface HelpIF {

	/**
	 * @return a gadget with the help text of the field
	 */
	public Gadget createHelp(Field field, PageHelper helper);

	/**
	 * @return the gadget with the help of the field attached to it
	 */
	public Gadget attachHelp(Field field, PageHelper helper, Gadget gadget);
}
