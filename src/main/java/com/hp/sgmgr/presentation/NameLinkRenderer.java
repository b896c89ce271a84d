/*
 * Renders a NamedObject as a name link made by PageHelper, with its plain name as the string form
 * and an empty gadget when the value is null.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.NamedObject;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

class NameLinkRenderer extends FieldRenderer
  {
    NameLinkRenderer()
      {
        super(NamedObject.class);
      }

    public String toString(PageHelper helper, Field f, Object value)
      {
        return ((NamedObject) value).getName();
      }

    public Gadget createGadget(PageHelper helper, Field f, Object value)
      {
        // A null value gives an empty gadget built from an empty string. Any other value must be a
        // NamedObject, or the cast throws ClassCastException.
        if (value == null)
          {
            return createEmptyGadget(helper, "");
          }
        else
          {
            return helper.createNameLink((NamedObject) value);
          }
      }

  }
