/*
 * Renders a Double capacity as a number formatted for the context's locale. A null value or -1 is
 * shown as the localized text under the key weightCapacityUnlimited.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

import java.text.NumberFormat;

class NodeCapacityRenderer extends FieldRenderer
  {
    NodeCapacityRenderer()
      {
        super(Double.class);
      }

    public Gadget createGadget(PageHelper helper, Field f, Object value)
      {
        // -1 is handled the same way as null. Any other value is formatted; for example, 1234.5 in
        // a US English locale shows as "1,234.5".
        if (value == null || ((Double) value).doubleValue() == -1)
          return helper.createString(helper.getResourceString("weight", "weightCapacityUnlimited"));
        else
          {
            NumberFormat format = NumberFormat.getInstance(helper.getContext().getLocale());
            return helper.createString(format.format(value));
          }
      }

  }
