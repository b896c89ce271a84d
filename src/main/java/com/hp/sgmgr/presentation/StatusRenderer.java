/*
 * Renders Status values as status gadgets, and converts strings back into Status values by looking
 * them up among the enum constants.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

class StatusRenderer extends FieldRenderer
{
    /** Constructor */
    StatusRenderer()
    {
        super(Status.class);
    }

    /** @see FieldRenderer */
    public Gadget createGadget(
        final PageHelper h, final Field f, final Object value)
    {
        if (value == null)
            return createEmptyGadget(h, Status.NA);
        return h.createStatus((Status) value);
    }

    /** @see FieldRenderer */
    protected Object stringToValue(
        final PageHelper h, final Field f, final String stringValue)
    throws ConvertException
    {
        // The lookup goes through findEnumValue, which declares ConvertException.
        return findEnumValue(h, Status.class, stringValue);
    }
}
