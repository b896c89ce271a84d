/*
 * Renders the host of an access policy entry: a localized label for generic host types, or the
 * host name for a specified node.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.AccessPolicyEntry;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

class AccessPolicyEntry_HostRenderer extends FieldRenderer {
  AccessPolicyEntry_HostRenderer() {
    super(AccessPolicyEntry.class);
  }
  
  public Gadget createGadget(PageHelper helper, Field f, Object value) {
    AccessPolicyEntry ape = (AccessPolicyEntry) value;
    if (ape == null)
        return createEmptyGadget(helper, "");

    // For any host type other than a specified node, the type's label is shown, with its ordinal
    // passed as the second argument.
    if (ape.getHostType() != AccessPolicyEntry.HOST_TYPE.SPECIFIED_NODE)
      return helper.createString(
        helper.getLabel(ape.getHostType()),
        Integer.toString(ape.getHostType().getOrdinal())
      );

    return helper.createString(ape.getHostName());
  }
}
