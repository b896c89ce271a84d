/*
 * Renders Totals values as totals gadgets built from their two counts.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.utils.Totals;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

class TotalsRenderer extends FieldRenderer
{
    /** Constructor */
    TotalsRenderer()
    {
        super(Totals.class);
    }

    /** @see FieldRenderer */
    public Gadget createGadget(
        final PageHelper helper, final Field f, final Object value)
    {
        if (value == null)
        {
            // A null value gets an empty gadget carrying -1.
            return createEmptyGadget(helper, new Integer(-1));
        }
        else
        {
            final Totals t = (Totals) value;
            // For example, Totals(2, 3) builds a totals gadget from 2 and 3.
            return createTotalsGadget(helper, t.getX(), t.getY(), false);
        }
    }
}
