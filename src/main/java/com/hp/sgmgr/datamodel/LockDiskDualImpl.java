/*
 * Models a dual cluster lock: two volume group names and two pairs of maps, one pair per lock,
 * each keyed by cluster node name and holding that node's physical volume and its status string.
 * The setters build the lock up step by step while the mutable flag is true, which is checked only
 * by assertions. isFullyConfigured then requires both group names and a nonempty PV in both maps
 * for every node of the owning cluster. Status strings become Status values on read, and the lock
 * renders itself as configuration text and as a summary line.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.ClusterLock;
import com.hp.sgmgr.interfaces.datamodel.LockDiskDual;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.datamodel.Utils;
import com.hp.sgmgr.utils.enums.BasicEnum;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class LockDiskDualImpl extends ClusterLockImpl implements LockDiskDual {

    /**
     * LockDiskDualImpl has to be mutable so that it may be constructed
     * incrementally.
     */
    private boolean mutable = true;

    private String firstVGName;
    private String secondVGName;

    /**
     * The first-lock maps are protected while the second-lock maps are private and created in the
     * constructor.
     */
    protected HashMap pvMapFirst = new HashMap();
    private HashMap pvMapSecond;
    protected HashMap pvStatusMapFirst = new HashMap();
    private HashMap pvStatusMapSecond;

    public LockDiskDualImpl(Cluster owner) {
	super(owner);
	this.pvMapSecond = new HashMap();
	this.pvStatusMapSecond = new HashMap();
    }

    protected void setMutable(boolean mutable) {
	this.mutable = mutable;
    }

    public boolean isMutable() {
	return this.mutable;
    }

    /**
     * Example: with nodes n1 and n2 and both group names set, a second-lock map missing n2, or
     * holding "" for it, gives false.
     */
    @Override
    public boolean isFullyConfigured() {
	// checks for VG and PV for cluster nodes.
	Collection nodes = owner.getNodes().values();
	assert !nodes.isEmpty();
	if (firstVGName == null || firstVGName.equals("") || secondVGName == null || secondVGName.equals("")) {
	    return false;
	}
	for (Iterator i=nodes.iterator(); i.hasNext();) {
	    NodeImpl n = (NodeImpl) i.next();
	    String pvForNode = (String)pvMapFirst.get(n.getName());
	    // A node key mapped to null also fails, through the check that follows.
	    if (!pvMapFirst.containsKey(n.getName())) {
		return false;
	    }
	    if (pvForNode == null || pvForNode.equals("")) {
		return false;
	    }	
	    pvForNode = (String)pvMapSecond.get(n.getName());
	    if (!pvMapSecond.containsKey(n.getName())) {
		return false;
	    }
	    if (pvForNode == null || pvForNode.equals("")) {
		return false;
	    }	
	}
	return true;
    }

    public ClusterLock.TYPE getLockType() {
	return ClusterLock.TYPE.LOCK_DISK_DUAL;
    }

    @Override
    protected String getLockTypeName() {
	return "Dual disk lock";
    }

    public String getFirstVGName() {
	return firstVGName;
    }

    public void setFirstVGName(String vg) {
	assert mutable;
	this.firstVGName = vg;
    }

    public String getSecondVGName() {
	return secondVGName;
    }

    public void setSecondVGName(String vg) {
	assert mutable;
	this.secondVGName = vg;
    }

    public String getFirstLockPV(String clusterNode) {
	return (String) pvMapFirst.get(clusterNode);
    }

    /**
     * Replaces any earlier PV for the node; the key is the node name, as isFullyConfigured
     * expects.
     */
    public void setFirstLockPV(String clusterNode, String pv) {
	assert mutable;
	if (pvMapFirst.containsKey(clusterNode)) {
	    pvMapFirst.remove(clusterNode);
	}
	pvMapFirst.put(clusterNode, pv);
    }

    /**
     * Maps "unknown", "down" and "up" to Status values; Status.UNKNOWN is passed as the fallback
     * for a node with no entry or an unmatched string.
     */
    public Status getFirstLockPVStatus(String clusterNode) {
	return (Status)Utils.lookup((String)pvStatusMapFirst.get(clusterNode),
				    new String[] {"unknown",  "down", "up"},
				    new BasicEnum[] {Status.UNKNOWN,  Status.DOWN, Status.UP},
				    Status.UNKNOWN);
    }

    public void setFirstLockPVStatus(String clusterNode, String pvStatus) {
	assert mutable;
	if (pvStatusMapFirst.containsKey(clusterNode)) {
	    pvStatusMapFirst.remove(clusterNode);
	}
	pvStatusMapFirst.put(clusterNode, pvStatus);
    }


    public String getSecondLockPV(String clusterNode) {
	return (String)pvMapSecond.get(clusterNode);
    }

    public void setSecondLockPV(String clusterNode, String pv) {
	assert mutable;
	if (pvMapSecond.containsKey(clusterNode)) {
	    pvMapSecond.remove(clusterNode);
	}
	pvMapSecond.put(clusterNode, pv);
    }

    public Status getSecondLockPVStatus(String clusterNode) {
	return (Status)Utils.lookup((String)pvStatusMapSecond.get(clusterNode),
				    new String[] {"unknown",  "down", "up"},
				    new BasicEnum[] {Status.UNKNOWN,  Status.DOWN, Status.UP},
				    Status.UNKNOWN);
    }

    protected void setSecondLockPVStatus(String clusterNode, String pvStatus) {
	// not restricted by the mutable flag
	if (pvStatusMapSecond.containsKey(clusterNode)) {
	    pvStatusMapSecond.remove(clusterNode);
	}
	pvStatusMapSecond.put(clusterNode, pvStatus);
    }

    @Override
    protected String toClusterAscii() {
	// A group name that is still null prints as "null" through string concatenation.
	StringBuffer output = new StringBuffer("# Dual Cluster lock VGs" + "\n");
	output.append("FIRST_CLUSTER_LOCK_VG"+"       "+firstVGName+"\n");
	output.append("SECOND_CLUSTER_LOCK_VG"+"      "+secondVGName+"\n");
	return output.toString();
    }

    @Override
    protected String toSummaryString() {
	// Lists each node's PV for the first lock, then for the second, in HashMap order; statuses are
	// not included. For example: "1st lock VG (vgA) : n1 PV=pvA / 2nd lock VG (vgB) : n1 PV=pvB".
	String summary = "1st lock VG ("+ firstVGName +")";
	Collection c = pvMapFirst.keySet();
	for (Iterator i=c.iterator(); i.hasNext(); ) {
	    String clusterNode = (String)i.next();
	    String pv = (String)pvMapFirst.get(clusterNode);
	    String pvStatus = (String)pvStatusMapFirst.get(clusterNode);
	    summary += " : "+clusterNode+" PV="+pv;
	}
	summary += " / 2nd lock VG (" + secondVGName +")";
	c = pvMapSecond.keySet();
	for (Iterator i=c.iterator(); i.hasNext(); ) {
	    String clusterNode = (String)i.next();
	    String pv = (String)pvMapSecond.get(clusterNode);
	    String pvStatus = (String)pvStatusMapSecond.get(clusterNode);
	    summary += " : "+clusterNode+" PV="+pv;
	}
	return summary;
    }
}
