/*
 * Pairs cluster total categories with their counts, which are looked up by category, and computes
 * the maximum value once.
 */
package com.hp.sgmgr.presentation;

import java.util.Arrays;
import java.util.List;

class ClusterTotalValues {
   
  ClusterTotalValues(ClusterTotals[] totals, int[] values) {
    this.totals = Arrays.asList(totals);
    this.values = values;
    maxValue = calcMaxValue();
  }
  
  /**
   * The first category flagged as hundred percent supplies the maximum; otherwise the maximum is
   * the sum, e.g. values 2, 3 and 5 give 10.
   */
  private int calcMaxValue() {
    for (int i = 0; i < totals.size(); i++) {
      if (totals.get(i).isHundredPercent()) 
        return values[i];
    }
    int total = 0;
    for (int i : values)
      total += i;
    return total;
  }
  
  public List<ClusterTotals> getTotals() {
    return totals;
  }
  
  public int getValue(ClusterTotals ct) {
    // The list and the array are matched by position.
    return values[totals.indexOf(ct)];
  }
  
  public int getMaxValue() {
    return maxValue;
  }
  
  
  private List<ClusterTotals> totals;
  private int[] values;
  private int maxValue;
}
