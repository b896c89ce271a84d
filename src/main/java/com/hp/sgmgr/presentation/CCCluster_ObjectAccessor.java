/*
 * Accessor that returns the cluster object itself as the field value, with the cast checking its
 * type.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.CCCluster;

class CCCluster_ObjectAccessor extends FieldAccessor {

  CCCluster_ObjectAccessor(Field f) {
    super(f);
  }

  @Override 
  public Object getValue(Object obj) {
    return (CCCluster) obj;
  }
}
