/*
 * Accessor that returns the cluster itself as the field's value, so a renderer receives the whole
 * cluster.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.Cluster;

class ClusterSummaryStatusAccessor extends FieldAccessor {

  ClusterSummaryStatusAccessor(Field f) {
    super(f);
    assert f.getValueType().equals(Cluster.class);
  }

  @Override
  public Object getValue(Object obj) {
    return (Cluster) obj;
  }
}
