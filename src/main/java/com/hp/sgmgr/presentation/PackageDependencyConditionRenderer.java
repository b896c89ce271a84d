/*
 * Renders a package dependency CONDITION as plain text from the condition's toLocalizedString,
 * given the PageHelper.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.PackageDependency;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

class PackageDependencyConditionRenderer extends FieldRenderer
  {
    PackageDependencyConditionRenderer()
      {
        super(PackageDependency.CONDITION.class);
      }

    public Gadget createGadget(PageHelper helper, Field f, Object value)
      {
    	// A null condition gives an empty gadget carrying an empty string instead of a text
    	// gadget.
    	if (value == null)
    	  return createEmptyGadget(helper, new String(""));
		
        PackageDependency.CONDITION condition = (PackageDependency.CONDITION) value;
        String conditionString = condition.toLocalizedString(helper);
        return helper.createString(conditionString);
      }

  }
