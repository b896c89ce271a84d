/*
 * Accessor for the object field of an access policy entry, returning the cluster or package that
 * the entry applies to.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.AccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.ClusterAccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.PackageAccessPolicyEntry;

class AccessPolicyEntry_ObjectAccessor extends FieldAccessor {
  
  AccessPolicyEntry_ObjectAccessor() {
    super(Field.ACCESSPE_OBJECT);
  }
  
  
  @Override
  public Object getValue(Object obj) {
    AccessPolicyEntry ape = (AccessPolicyEntry) obj;
    
    if (ape instanceof ClusterAccessPolicyEntry)
      return ((ClusterAccessPolicyEntry) ape).getCluster();
    
    // Any entry that is not a cluster entry is cast to a package entry, so only these two subtypes
    // are expected.
    return ((PackageAccessPolicyEntry) ape).getSGPackage();
  }
}
