/*
 * Renders any object array as a single string built by the helper's list formatting; a null array
 * renders empty.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

import java.util.Arrays;
import java.util.List;

class ArrayRenderer extends FieldRenderer {
  
  ArrayRenderer() {
    super(Object[].class);
  }

  
  @Override
  public Gadget createGadget(PageHelper h, Field f, Object value) {
    if (value == null)
      return createEmptyGadget(h, "");
    
    // Wraps the array as a fixed-size list view without copying it.
    List list = Arrays.asList((Object[]) value);
    return h.createString(h.listToString(list));
  }
}
