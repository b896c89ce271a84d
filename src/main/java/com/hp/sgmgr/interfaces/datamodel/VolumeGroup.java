/*
 * Describes a volume group: its name and id, raw maps of physical and logical volumes, connections
 * keyed by string, an owning Cluster set through a setter, and a configured activation mode.
 */
package com.hp.sgmgr.interfaces.datamodel;

import java.util.Map;

public interface VolumeGroup extends NamedObject {
    public String getName();
    public String getId();
    public Map getPhysicalVolumes();
    public Map getLogicalVolumes();
    public Map<String,ConnectedVolumeGroup> getConnections();
    public void setCluster(Cluster c);
    public Cluster getCluster();
    public boolean isClusterAware();
    public void setCfgActivationMode(ConnectedVolumeGroup.MODE activationMode);
    public ConnectedVolumeGroup.MODE getCfgActivationMode();
    public boolean isPresentOnNodes(Node[] nodes);
    public boolean isActive();
}
