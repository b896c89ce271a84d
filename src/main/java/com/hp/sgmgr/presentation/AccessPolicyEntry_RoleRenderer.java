/*
 * Renders the role of an access policy entry by delegating to one of two enum renderers, because
 * cluster and package entries each define their own role enumeration. The entry's class picks the
 * renderer.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.AccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.ClusterAccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.PackageAccessPolicyEntry;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

class AccessPolicyEntry_RoleRenderer extends FieldRenderer {
  
  EnumRenderer clusterRoleRenderer;
  EnumRenderer packageRoleRenderer;
  
  AccessPolicyEntry_RoleRenderer() {
    super(AccessPolicyEntry.class);
    clusterRoleRenderer = new EnumRenderer(ClusterAccessPolicyEntry.ROLE.class);
    packageRoleRenderer = new EnumRenderer(PackageAccessPolicyEntry.ROLE.class);
  }
  
  @Override
  public Gadget createGadget(PageHelper helper, Field f, Object value) {
    
    // A null value goes to the cluster renderer with a null role, so a blank cell needs no package
    // handling.
    if (value == null || value instanceof ClusterAccessPolicyEntry) {
      ClusterAccessPolicyEntry ape = 
        (ClusterAccessPolicyEntry) value;
      return clusterRoleRenderer.createGadget(helper, f, ape == null ? null : ape.getRole());
    }
    
    // Any other value must be a package entry.
    PackageAccessPolicyEntry ape = (PackageAccessPolicyEntry) value;
    return packageRoleRenderer.createGadget(
      helper,
      f, 
      ape.getRole()
    );
  }
}
