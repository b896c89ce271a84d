/*
 * Renders a TimeDuration as a string gadget.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.utils.TimeDuration;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

class TimeDurationRenderer extends FieldRenderer
{
    /** Constructor */
    TimeDurationRenderer()
    {
        super(TimeDuration.class);
    }

    /** @see FieldRenderer */
    public Gadget createGadget (
        final PageHelper h, final Field f, final Object value)
    {
        // A null value is rendered as TimeDuration.UNSPECIFIED, so a string is always created.
        return h.createString(
            (TimeDuration)(value != null ? value : TimeDuration.UNSPECIFIED));
    }
}
