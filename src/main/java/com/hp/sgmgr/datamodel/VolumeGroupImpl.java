/*
 * Models one volume group in the cluster configuration. It holds the group's name, an optional
 * owning cluster, maps of physical and logical volumes, and one ConnectedVolumeGroup per computer
 * system that sees the group. The presence and activity queries both read the connection map.
 * Callers fill that map in through the map getConnections returns, keyed by computer system id.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.ComputerSystem;
import com.hp.sgmgr.interfaces.datamodel.ConnectedVolumeGroup;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.VolumeGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * VG object under a node
 */
public class VolumeGroupImpl extends NamedObjectImpl implements VolumeGroup {
    private Cluster cluster;
    // PVs associated with this VG (no particular order).
    private Map pvs;
    
    // LVs associated with this VG (no particular order).
    private Map lvs;
    
    // map of id to ConnectedVolumeGroup objects for this VG / node
    // combination (one entry on each connected node).
    private Map<String, ConnectedVolumeGroup> cvgs;
    private String vgName;
    private ConnectedVolumeGroup.MODE cfgActivationMode = ConnectedVolumeGroup.MODE.ACTIVE_EXCLUSIVE;

    public VolumeGroupImpl(String vgid) {
        this.id = vgid;
        this.pvs = new HashMap();
        this.lvs = new HashMap();
        this.cvgs = new HashMap<String, ConnectedVolumeGroup>();
    }
    public void setCluster(Cluster cl) { this.cluster = cl; }
    public Cluster getCluster() { return this.cluster; }
    public boolean isClusterAware() { return this.cluster != null; }
    protected void setName(String name) { this.vgName = name; }
    public String  getName() { 
        return this.vgName; 
    }
    /**
     * These return the live maps rather than copies, so entries a caller puts into the connection
     * map are what isPresentOnNodes and isActive later read.
     */
    public Map     getConnections() { return this.cvgs; }
    public Map     getPhysicalVolumes() { return this.pvs; }
    public Map     getLogicalVolumes() { return this.lvs; }
    /**
     * Exclusive activation is the default; the assert limiting the mode to the two ACTIVE values
     * only runs when assertions are enabled.
     */
    public void setCfgActivationMode(ConnectedVolumeGroup.MODE cfgActivationMode) {
        assert (cfgActivationMode == ConnectedVolumeGroup.MODE.ACTIVE_EXCLUSIVE ||
                    cfgActivationMode == ConnectedVolumeGroup.MODE.ACTIVE_SHARED);
        this.cfgActivationMode = cfgActivationMode;
    }
    public ConnectedVolumeGroup.MODE getCfgActivationMode() {
        return this.cfgActivationMode;
    }
    /**
     * Returns true only if every given node's computer system id is a key in the connection map,
     * so an empty array gives true; each element must be a NodeImpl or the cast throws.
     */
    public boolean isPresentOnNodes(Node[] specifiedNodes) {
        assert ((specifiedNodes != null) || (specifiedNodes.length > 0));
        boolean presentOnAll = true;
        String cvgIDsought; // id of ConnectedVolumeGroup object that we expect to be present.
        for (int i = 0; i < specifiedNodes.length; i++) {
            Node node = (NodeImpl) specifiedNodes[i];
            ComputerSystem cs = node.getComputerSystem();
            cvgIDsought = cs.getId();
            presentOnAll = presentOnAll && 
                (this.cvgs.get(cvgIDsought) != null);
        }
        return presentOnAll;
    }
    /**
     * Returns true as soon as any connection reports ACTIVE; with no connections it returns false.
     */
    public boolean isActive() {
        for (ConnectedVolumeGroup cvg : this.cvgs.values()) {
            if (cvg.getVGState() == ConnectedVolumeGroup.VG_STATE.ACTIVE) {
                return true;
            }
        }
        return false;
    }
}
