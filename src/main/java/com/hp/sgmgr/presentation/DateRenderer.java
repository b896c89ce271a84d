package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.utils.DateType;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

import java.util.Date;

/**
 * Renders date values.  Use the DateType object specified at construction
 * time to control what fields of Date are displayed, and in what format.
 */
class DateRenderer extends FieldRenderer
{
    private DateType dateType;

    DateRenderer( DateType dateType )
    {
        super( Date.class );
        this.dateType = dateType;
    }

    public String toString( PageHelper h, Field f, Object value )
    {
        // Null yields null rather than an empty string, so callers must handle it.
        if( value == null )
            return null;

        return h.formatDate( (Date)value, dateType );
    }

    public Gadget createGadget( PageHelper h, Field f, Object value )
    {
        // Unlike toString, there is no null check here; a null value goes straight to
        // createString.
        return h.createString( (Date)value, dateType );
    }
}
