/*
 * Joins a List into one display string via PageHelper.listToString; a null list becomes an empty
 * cell whose sort value is the empty string.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

import java.util.List;

class ListRenderer extends FieldRenderer
{
    ListRenderer()
    {
        super( List.class );
    }

    public Gadget createGadget( PageHelper h, Field f, Object value )
    {
        if( value == null )
            return createEmptyGadget( h, "" );

        List list = (List)value;
        return h.createString( h.listToString( list ) );
    }

}
