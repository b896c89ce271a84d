/*
 * Declares the presentation module, which builds named table presentations over a FieldSet, makes
 * field sets from fields and renders a field value for help.
 */
package com.hp.sgmgr.interfaces;

import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

/**
 * Module presenting fields of model objects in tables.
 */
public interface PresentationIF {

	public Presentation createPresentation(PageHelper helper, String name, FieldSet fields);

	public FieldSet getFieldSet(Field field);

	public FieldSet getFieldSet(Field[] fields);

	public Gadget renderFieldValueForHelp(PageHelper helper, Field f, String stringValue);
}
