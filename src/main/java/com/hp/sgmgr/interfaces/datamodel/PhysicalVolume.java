package com.hp.sgmgr.interfaces.datamodel;

import java.util.Map;

/**
 * This class represents the object of a Physical Volume in Serviceguard.
 */
public interface PhysicalVolume extends SGObject {

    /**
     * Returns the ID of this physical volume.
     * @return the identifier of this physical volume.
     */
    public String getId();

    /**
     * Returns the volume group of this physical volume.
     * @return the volume group of this physical volume.
     */
    public VolumeGroup getVolumeGroup();

    /**
     * Returns the connections of this physical volume indexed by the node that is directly connected to this
     * physical volume.
     * @return the connections of this physical volume indexed by the node that is directly connected to this
     *         physical volume.
     */
    public Map getConnections();
}
