/*
 * Computes fresh values on each getValue call and pairs them with their totals, index for index.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.Cluster;

/**
 * Computes the given totals of a cluster, in the order given.
 */
class ClusterTotalsAccessor extends FieldAccessor {

  private ClusterTotals[] totals;

  ClusterTotalsAccessor(Field f, ClusterTotals... totals) {
    super(f);
    this.totals = totals;
  }

  @Override
  public Object getValue(Object obj) {
    // The cast means obj must be a Cluster, or a ClassCastException is thrown.
    Cluster cluster = (Cluster) obj;
    int[] values = new int[totals.length];
    for (int i = 0; i < totals.length; i++)
      values[i] = totals[i].compute(cluster);
    return new ClusterTotalValues(totals, values);
  }
}
