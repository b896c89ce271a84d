/*
 * Shows an Integer through PageHelper's int formatting; a null value becomes an empty cell that
 * sorts as -1.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

class IntegerRenderer extends FieldRenderer
{
    IntegerRenderer()
    {
        super( Integer.class );
    }

    public Gadget createGadget( PageHelper h, Field f, Object value )
    {
        if( value == null )
            return createEmptyGadget( h, new Integer( -1 ) );

        return h.createString( ((Integer)value).intValue() );
    }
}
