/*
 * Shows a Double formatted with the number format of the page context's locale, so grouping and
 * decimal separators follow that locale.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

import java.text.NumberFormat;

class DoubleRenderer extends FieldRenderer
{
    DoubleRenderer()
    {
        super( Double.class );
    }

    public Gadget createGadget( PageHelper h, Field f, Object d )
    {
        // A null value gives an empty cell that sorts as -1.
        if( d == null )
            return createEmptyGadget( h, new Double( -1 ) );

        NumberFormat format =
            NumberFormat.getInstance( h.getContext().getLocale() );

        return h.createString( format.format( d ) );
    }
}
