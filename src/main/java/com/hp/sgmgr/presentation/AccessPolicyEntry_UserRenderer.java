/*
 * Renders the user name of an access policy entry, replacing the special name ANY_USER with a
 * localized label.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.AccessPolicyEntry;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

class AccessPolicyEntry_UserRenderer extends FieldRenderer {
  
  AccessPolicyEntry_UserRenderer() {
    super(AccessPolicyEntry.class);
  }

  
  @Override
  public Gadget createGadget(PageHelper helper, Field f, Object value) {
    AccessPolicyEntry ape = (AccessPolicyEntry) value;
    
    // A null entry renders as an empty gadget.
    if (ape == null)
      return createEmptyGadget(helper, "");
    
    // The match is exact and case-sensitive; all other names are shown as they are.
    if (ape.getUserName().equals("ANY_USER"))
      return helper.createString(helper.getResourceString(
        "PropertyPage",
        "accessPolicyEntry",
        "anyUser"
      ));
     
    return helper.createString(ape.getUserName());
  }
}
