/*
 * Renders a Version as a string gadget by passing the value straight to the page helper.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.utils.Version;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

class VersionRenderer extends FieldRenderer
{
    /** Constructor */
    VersionRenderer()
    {
        super(Version.class);
    }

    /** @see FieldRenderer */
    public Gadget createGadget(
        final PageHelper h, final Field f, final Object value)
    {
        // A null value is passed on unchanged; no substitute is supplied.
        return h.createString((Version) value);
    }
}
