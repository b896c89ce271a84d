/*
 * Renders BasicEnum values by their label and, for help text, turns a label back into the enum
 * instance of the type given at construction.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.utils.enums.BasicEnum;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

/**
 * Renders enumerations using the label provided by the BasicEnum
 * object.
 */
class EnumRenderer extends FieldRenderer
{
    EnumRenderer( Class type )
    {
        super( type );
    }

    public Gadget createGadget( PageHelper h, Field f, Object value )
    {
        // A null value gives an empty cell that sorts as -1.
        if( value == null )
            return createEmptyGadget( h, new Integer( -1 ) );

        return h.createString( (BasicEnum)value );
    }

    /**
     * Each instance's h.getLabel result is compared exactly with the string; no match raises
     * ConvertException.
     */
    protected Object stringToValue( PageHelper h, Field f, String stringValue )
        throws ConvertException
    {
        return findEnumValue( h, getValueType(), stringValue );
    }
}
