package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.SoftwareExtension;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LinkG;

class ExtensionTypeRenderer extends FieldRenderer
{
    ExtensionTypeRenderer()
    {
        super( SoftwareExtension.class );
    }

    public Gadget createGadget( PageHelper helper, Field f, Object value )
    {
        // Null shows empty text with -2 as its sort value.
        if( value == null )
            return createEmptyGadget( helper, new Integer( -2 ) );

        SoftwareExtension ext = (SoftwareExtension)value;

        // If there's a URL to go with the label, use a link displaying
        // the label.  Otherwise return a string.
        if( ext.getType().getURL() == null )
            return helper.createString( ext.getType() );

        LinkG link = new LinkG(
            helper.getContext(),
            helper.autoName(),
            ext.getType().getURL(),
            helper.createString( ext.getType() )
            );

        // To ensure they are grouped in a natural order, we
        // ignore the order of the label, which changes with the
        // locale, and instead sort them by the order in the
        // extension type enumeration.
        link.setCellValue( new Integer( ext.getType().getOrdinal() ) );
        // "_blank" opens the extension link in a new browser window or tab.
        link.setTarget( "_blank" );
        return link;    
    }
}
