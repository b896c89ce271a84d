/*
 * Renders Boolean values as YesNo strings.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.utils.YesNo;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

class YesNoRenderer extends FieldRenderer
{
    /** Constructor */
    YesNoRenderer()
    {
        super(Boolean.class);
    }

    /** @see FieldRenderer */
    public Gadget createGadget(
        final PageHelper h, final Field f, final Object value)
    {
        final Boolean b = (Boolean) value;
        // A null Boolean is shown as NOT_APPLICABLE; true and false are converted with
        // YesNo.toYesNo.
        return h.createString(
                b == null ? YesNo.NOT_APPLICABLE : YesNo.toYesNo(b.booleanValue()));
    }
}
