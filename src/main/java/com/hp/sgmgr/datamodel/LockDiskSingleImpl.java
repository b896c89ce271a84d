/*
 * Models a cluster lock that uses one lock volume group, and keeps for each cluster node the first
 * lock physical volume and a status string reported for it. isFullyConfigured checks the owning
 * cluster's nodes against pvMap. The setters assert the mutable flag, and the status getter turns
 * the stored string into a Status value. The two render methods turn the same state into
 * configuration text and a one-line summary.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.ClusterLock;
import com.hp.sgmgr.interfaces.datamodel.LockDiskSingle;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.datamodel.Utils;
import com.hp.sgmgr.utils.enums.BasicEnum;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class  LockDiskSingleImpl
extends    ClusterLockImpl
implements LockDiskSingle {

  private boolean mutable = true;
  private String  firstVGName;

  // pvMap maps node names to the first lock VG PV found on the node
  protected HashMap pvMap = new HashMap();

  // pvStatusMap maps node names to the first lock VG PV found on the
  // node as "unknown", "down", "up"
  protected HashMap pvStatusMap = new HashMap();

  public LockDiskSingleImpl(Cluster owner) {
    super(owner);
  }
  
  protected void setMutable(boolean mutable) {
    this.mutable = mutable;
  }

  public boolean isMutable() {
    return mutable;
  }

  /**
   * Needs a non-empty VG name and, for every node of the owning cluster, a non-null, non-empty PV
   * entry. For example, with nodes a and b and only a mapped, the loop returns false at b. An
   * empty node list trips the assert; with asserts off, it returns true as soon as the VG name is
   * set.
   */
  public boolean isFullyConfigured() {
    Collection nodes = owner.getNodes().values();
    assert nodes.isEmpty() == false;
    
    if ((firstVGName != null) && (firstVGName.equals("") == false)) {
      Iterator i = nodes.iterator();
      while (i.hasNext()) {
        NodeImpl n = (NodeImpl) i.next();
        String pvForNode = (String) pvMap.get(n.getName());
        if (pvMap.containsKey(n.getName()) == false)
          return false;
        else if ((pvForNode == null) || (pvForNode.equals("")))
          return false;
      }
      return true;
    }
    
    return false;
  }

  public ClusterLock.TYPE getLockType() {
    return ClusterLock.TYPE.LOCK_DISK_SINGLE;
  }

  protected String getLockTypeName() {
    return "Single disk lock";
  }
  
  public String getFirstVGName() {
    return firstVGName;
  }

  public void setFirstVGName(String vg) {
    assert mutable == true;
    firstVGName = vg;
  }

  public String getFirstLockPV(String clusterNode) {
    return (String) pvMap.get(clusterNode);
  }
  
  public void setFirstLockPV(String clusterNode, String pv) {
    assert mutable == true;
    // Removing before putting gives the same result as a plain put: one entry per node, and the
    // latest PV replaces any earlier one.
    if (pvMap.containsKey(clusterNode))
      pvMap.remove(clusterNode);
    pvMap.put(clusterNode, pv);
  }

  public Status getFirstLockPVStatus(String clusterNode) {
    // Matches the stored string against the three names, pairing each name with the Status at the
    // same index; Status.UNKNOWN is passed as the final argument.
    return (Status) Utils.lookup((String) pvStatusMap.get(clusterNode),
                                 new String[] {"unknown", "down", "up"},
                                 new BasicEnum[] {Status.UNKNOWN,
                                                  Status.DOWN,
                                                  Status.UP},
                                 Status.UNKNOWN);
  }

  protected void setFirstLockPVStatus(String clusterNode, String pvStatus) {
    if (pvStatusMap.containsKey(clusterNode))
      pvStatusMap.remove(clusterNode);
    pvStatusMap.put(clusterNode, pvStatus);
  }

  protected String toClusterAscii(){
    StringBuffer output = new StringBuffer("# Single Cluster lock VG\n");

    // Only the VG name is written, so the per-node PVs in pvMap do not appear in this text. A null
    // name is written as the word null.
    output.append("FIRST_CLUSTER_LOCK_VG       " + firstVGName + "\n");

    return output.toString();
  }

  protected String toSummaryString(){
      // Adds one " : node PV=pv" segment for each mapped node in HashMap iteration order, so the
      // order of the segments is not fixed.
      String summary = "1st lock VG (" + firstVGName + ")";
      Collection c = pvMap.keySet();
      Iterator i = c.iterator();
      while (i.hasNext()) {
        String clusterNode = (String)i.next();
        String pv = (String)pvMap.get(clusterNode);
        String pvStatus = (String)pvStatusMap.get(clusterNode);
        summary += " : " + clusterNode +" PV=" + pv;
      }
      return summary;
  }
  
}
