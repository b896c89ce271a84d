package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

/**
 * The default renderer for any Object.  Value is changed to a string
 * using class's toString method.
 */
class DefaultRenderer extends FieldRenderer
{
    DefaultRenderer()
    {
        super( Object.class );
    }

    public Gadget createGadget( PageHelper h, Field f, Object value )
    {
        // Null becomes empty text, so toString is never called on null.
        if( value == null )
            value = "";

        return h.createString( value.toString() );
    }
}
