/*
 * Maps a Boolean to an enabled-state label through EnabledState, with a null value shown as the
 * not-applicable state.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.utils.EnabledState;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

/**
 * Renders boolean values as Enabled or Disabled.
 */
class EnabledRenderer extends FieldRenderer
{
    EnabledRenderer()
    {
        super( Boolean.class );
    }

    public Gadget createGadget( PageHelper h, Field f, Object value )
    {
        Boolean enabled = (Boolean)value;

        // Null is not routed to createEmptyGadget here, so the cell still shows the not-applicable
        // label.
        return h.createString(
            (enabled == null)
                ? EnabledState.NOT_APPLICABLE
                : EnabledState.toEnabledState( enabled.booleanValue() )
            );
    }
}
