/*
 * Turns the three-element array of OS type, version and virtual environment into one text cell,
 * shaped as "label version (environment label)", while sorting on the version rather than the
 * text.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.ComputerSystem;
import com.hp.sgmgr.utils.Version;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.StringG;

import java.text.MessageFormat;

class ComputerSystem_OperatingSystemRenderer extends FieldRenderer
{
    ComputerSystem_OperatingSystemRenderer()
    {
        super( Object[].class );
    }

    public Gadget createGadget( PageHelper h, Field f, Object value )
    {
        // A null array gives an empty cell whose sort value is a default Version.
        if( value == null )
            return createEmptyGadget( h, new Version() );

        Object[] values = (Object[])value;

        ComputerSystem.OS_TYPE osName = (ComputerSystem.OS_TYPE)values[0];
        Version osVersion = (Version)values[1];
        ComputerSystem.VIRTUAL_ENV env = (ComputerSystem.VIRTUAL_ENV)values[2];

        // First add the OS type to the string.
        String text;

        // An unknown OS type shows only its label, with no version appended.
        if( osName == ComputerSystem.OS_TYPE.UNKNOWN )
            text = h.getLabel( osName );
        else
            text = h.getLabel( osName ) + " " + osVersion.toString();

        // Add the virtualisation environment to the string, if
        // known and not set to "None".
        if( (env != ComputerSystem.VIRTUAL_ENV.NONE) && (env != ComputerSystem.VIRTUAL_ENV.UNKNOWN) )
        {
            text = MessageFormat.format(
                "{0} ({1})",
                text, h.getLabel( env )
                );
        }

        StringG result = h.createString( text );
        // The cell value is the version, so a sorted column orders systems by OS version
        // regardless of labels or environment suffix.
        result.setCellValue( osVersion );
        return result;
    }
}
