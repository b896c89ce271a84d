/*
 * Accessor for the user, role and host fields of an access policy entry.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.AccessPolicyEntry;

class AccessPolicyEntry_Accessor extends FieldAccessor {
  
  AccessPolicyEntry_Accessor(Field f) {
    super(f);
    assert f == Field.ACCESSPE_USER ||
           f == Field.ACCESSPE_ROLE ||
           f == Field.ACCESSPE_HOST;
  }
  
  
  @Override
  public Object getValue(Object obj) {
    // Returns the entry itself, so renderers choose which part to show; any non-entry object fails
    // the cast.
    return (AccessPolicyEntry) obj;
  }
}
