package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.PhysicalVolume;
import com.hp.sgmgr.interfaces.datamodel.VolumeGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Implementation of the {#see com.hp.sgmgr.interfaces.datamodel.PhysicalVolume}.
 * All of the behaviour of the PhysicalVolume is implemented in this class.
 */
public class PhysicalVolumeImpl
    implements PhysicalVolume
{
    /**
     * The unique identifier of this Physical Volume.
     */
    private String id;

    /**
     * The owning Volume Group.
     */
    private VolumeGroup vg;

    /**
     * The Physical Volume connections to various Logical Volumes.
     */
    private Map cpvs;

    /**
     * Constructor
     * @param vg The owning Volume Group
     * @param pvId The blockDevice of the Physical Volume
     */
    public PhysicalVolumeImpl(VolumeGroup vg, String pvId)
    {
        this.vg = vg;
        this.id = pvId;
        // Starts empty and is handed out by reference from getConnections, so callers fill and
        // change it directly.
        cpvs = new HashMap();
    }

    /**
     * Get the blockDevice of the Physical Volume.
     * @return id of physical volume
     */
    public String getId()
    {
        return this.id;
    }

    /**
     * Get the volume group owning the Physical Volume.
     * @return volume group object
     */
    public VolumeGroup getVolumeGroup()
    {
        return this.vg;
    }

    /**
     * Get mapping of Physical Volume to Logical Volume.
     * @return connections map
     */
    public Map getConnections()
    {
        // This is the live map held by this volume, so changes made through it are seen by later
        // callers.
        return this.cpvs;
    }

}
