/*
 * Renders script log paths through the array renderer, but gives a null value an NA gadget with
 * empty text instead.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

class ScriptLogPathRenderer extends ArrayRenderer
{
    @Override
    public Gadget createGadget(
        final PageHelper helper, final Field f, final Object value)
    {
        if (value == null)
        {
            return createNAGadget(helper, "");
        }
        else
        {
            return super.createGadget(helper, f, value);
        }
    }
}
