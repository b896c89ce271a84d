/*
 * Models a cluster lock that uses a lock LUN, and holds for each cluster node a LUN device string
 * and a status string reported for it. Completeness is judged against the owning cluster's node
 * list. Setting a device asserts the mutable flag, and the status string is turned into a Status
 * value when it is read. Unlike the single-disk lock there is no volume group name, so the
 * configuration is per node only.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.ClusterLock;
import com.hp.sgmgr.interfaces.datamodel.LockLun;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.datamodel.Utils;
import com.hp.sgmgr.utils.enums.BasicEnum;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class  LockLunImpl
extends ClusterLockImpl
implements  LockLun {
    
    private boolean mutable = true;
    protected HashMap lockLunMap = new HashMap();
    protected HashMap lockLunStatusMap = new HashMap();

    /** Creates a new instance of LockLun */    
    public LockLunImpl(Cluster owner) {
        super(owner);
    }
    
    protected void setMutable(boolean mutable) {
        this.mutable = mutable;
    }
    
    public boolean isMutable() {
        return mutable;
    }
    
    /**
     * Returns false at the first cluster node whose name is missing from lockLunMap or maps to
     * null or an empty string. Map entries for names that are not in the cluster are ignored.
     */
    public boolean isFullyConfigured() {
        Collection nodes = owner.getNodes().values();
        assert nodes.isEmpty() == false;
        
        Iterator i = nodes.iterator();
        while (i.hasNext()) {
            NodeImpl n = (NodeImpl) i.next();
            String lockLunForNode = (String) lockLunMap.get(n.getName());
            if (lockLunMap.containsKey(n.getName()) == false)
                return false;
            else if ((lockLunForNode == null) || (lockLunForNode.equals("")))
                return false;
        }
        return true;
    }
    
    public ClusterLock.TYPE getLockType() {
        return ClusterLock.TYPE.LOCK_LUN;
    }
    
    protected String getLockTypeName() {
        return "Lock lun";
    }
    
    public String getLockLun(String clusterNode) {
        return (String) lockLunMap.get(clusterNode);
    }
    
    public void setLockLun(String clusterNode, String locklun) {
        assert mutable == true;
        if (lockLunMap.containsKey(clusterNode))
            lockLunMap.remove(clusterNode);
        lockLunMap.put(clusterNode, locklun);
    }
    
    public Status getLockLunStatus(String clusterNode) {
        return (Status) Utils.lookup((String) lockLunStatusMap.get(clusterNode),
        new String[] {"unknown", "down", "up"},
        new BasicEnum[] {Status.UNKNOWN,
        Status.DOWN,
        Status.UP},
        Status.UNKNOWN);
    }
    
    /**
     * Unlike setLockLun, this has no mutability assert, so status can still be recorded once the
     * lock is immutable. A repeated node name replaces the earlier status.
     */
    protected void setLockLunStatus(String clusterNode, String pvStatus) {
        if (lockLunStatusMap.containsKey(clusterNode))
            lockLunStatusMap.remove(clusterNode);
        lockLunStatusMap.put(clusterNode, pvStatus);
    }
    
    protected String toClusterAscii(){
        // Produces only a header comment line; this method writes no per-node LUN entries.
        StringBuffer output = new StringBuffer("# Lock LUN Disk to define the device on a per node basis. \n");
        return output.toString();
    }
    
    protected String toSummaryString(){
        // Starts with an empty pair of parentheses, then adds " : node locklun = dev" for each
        // mapped node in HashMap order.
        String summary = "Lock LUN ()";
        Collection c = lockLunMap.keySet();
        Iterator i = c.iterator();
        while (i.hasNext()) {
            String clusterNode = (String)i.next();
            String ll = (String)lockLunMap.get(clusterNode);
            String llStatus = (String)lockLunStatusMap.get(clusterNode);
            summary += " : " + clusterNode +" locklun = " + ll;
        }
        return summary;
    }
    
}
