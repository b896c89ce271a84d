/*
 * Renders a Double capacity-used value as a number formatted for the context's locale. A null
 * value or -1 is shown as the localized text under the key weightCapacityUsedNotApplicable.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

import java.text.NumberFormat;

class NodeCapacityUsedRenderer extends FieldRenderer
  {
    NodeCapacityUsedRenderer()
      {
        super(Double.class);
      }

    public Gadget createGadget(PageHelper helper, Field f, Object value)
      {
        // -1 is handled the same way as null. Any other value is formatted; for example, 0.75 in a
        // French locale shows as "0,75".
        if (value == null || ((Double) value).doubleValue() == -1)
          return helper.createString(helper.getResourceString("weight", 
              "weightCapacityUsedNotApplicable"));
        else
          {
            NumberFormat format = NumberFormat.getInstance(helper.getContext().getLocale());
            return helper.createString(format.format(value));
          }
      }

  }
