/*
 * Records one volume group as seen from one host, with a mode string and an active flag set by
 * package code, plus a live map of connected physical volumes. getActivationMode turns the string
 * and the flag into a MODE value. The three instance getters pass that value through the matching
 * static mapper, so state, activation mode and cluster awareness all come from the same two
 * fields. The static mappers and mkConnectedVGId can be used without an instance.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.ComputerSystem;
import com.hp.sgmgr.interfaces.datamodel.ConnectedVolumeGroup;
import com.hp.sgmgr.interfaces.datamodel.VolumeGroup;

import java.util.HashMap;
import java.util.Map;

public class ConnectedVolumeGroupImpl implements ConnectedVolumeGroup {

    private ComputerSystem cs;
    private VolumeGroup vg;
    private String id;
    /**
     * Starts as "unknown", which reads as INACTIVE while activeFlag is false; it must not be set
     * to null, because getActivationMode calls equals on it.
     */
    private String mode = "unknown";
    /**
     * Raw map, created empty and handed out as-is by getConnectedPhysicalVolumes, so callers fill
     * and change it directly.
     */
    private Map connectedPVs;
    private boolean activeFlag = false;

    public ConnectedVolumeGroupImpl( ComputerSystem cs, VolumeGroup vg) {
        this.cs = cs;
        this.vg = vg;
        this.id = mkConnectedVGId(cs, vg);
        this.connectedPVs = new HashMap();
    }

    /**
     * Static so a lookup key can be built before an instance exists; host "node1" and group id
     * "vg01" give "node1:vg01".
     */
    public static String mkConnectedVGId( ComputerSystem cs, VolumeGroup vg) {
        return cs.getHostName() + ":" + vg.getId();
    }

    /**
     * Returns hostname:volume-group-id
     * @return String - containing id
     */
    public String getId() {
        return this.id;
    }

    protected void setActive(boolean activeFlag) {
        this.activeFlag = activeFlag;
    }

    protected void setActivationMode(String mode) {
        this.mode = mode;
    }

    /**
     * The string wins over the flag: "shared" gives ACTIVE_SHARED even while the flag is false,
     * "unknown" gives INACTIVE only when the flag is false and ACTIVE_UNKNOWN otherwise, and any
     * other string gives ACTIVE_UNKNOWN.
     */
    public ConnectedVolumeGroup.MODE getActivationMode() {
        ConnectedVolumeGroup.MODE am = ConnectedVolumeGroup.MODE.ACTIVE_UNKNOWN;
        if ( mode.equals( "exclusive")) {
            am = ConnectedVolumeGroup.MODE.ACTIVE_EXCLUSIVE;
        } else if ( mode.equals( "shared")) {
            am = ConnectedVolumeGroup.MODE.ACTIVE_SHARED;
        } else if ( mode.equals( "unknown") && !activeFlag) {
            am = ConnectedVolumeGroup.MODE.INACTIVE;
        }
        return am;
    }

    public ConnectedVolumeGroup.CLUSTER_AWARE getVGClusterAware() {
        return getVGClusterAware( getActivationMode());
    }

    public ConnectedVolumeGroup.VG_STATE getVGState() {
        return getVGState( getActivationMode());
    }

    public ConnectedVolumeGroup.ACTIVATION_MODE getVGActMode() {
        return getVGActMode( getActivationMode());
    }

    /**
     * INACTIVE yields UNKNOWN and the two known active modes yield their read-write forms;
     * ACTIVE_UNKNOWN or any other value, null included, yields NOT_APPLICABLE.
     */
    public static ConnectedVolumeGroup.ACTIVATION_MODE getVGActMode( MODE m) {
        if ( m == ConnectedVolumeGroup.MODE.INACTIVE) {
            return ConnectedVolumeGroup.ACTIVATION_MODE.UNKNOWN;
        } else if ( m == ConnectedVolumeGroup.MODE.ACTIVE_SHARED) {
            return ConnectedVolumeGroup.ACTIVATION_MODE.SHARED_READ_WRITE;
        } else if ( m == ConnectedVolumeGroup.MODE.ACTIVE_EXCLUSIVE) {
            return ConnectedVolumeGroup.ACTIVATION_MODE.EXCLUSIVE_READ_WRITE;
        } else if ( m == ConnectedVolumeGroup.MODE.ACTIVE_UNKNOWN) {
            return ConnectedVolumeGroup.ACTIVATION_MODE.NOT_APPLICABLE;
        } else {
            return ConnectedVolumeGroup.ACTIVATION_MODE.NOT_APPLICABLE;
        }
    }

    /**
     * Every active mode, ACTIVE_UNKNOWN included, counts as ACTIVE; only a value outside the four,
     * such as null, gives UNKNOWN.
     */
    public static ConnectedVolumeGroup.VG_STATE getVGState( MODE m) {
        if ( m == ConnectedVolumeGroup.MODE.INACTIVE) {
            return ConnectedVolumeGroup.VG_STATE.INACTIVE;
        } else if ( m == ConnectedVolumeGroup.MODE.ACTIVE_SHARED) {
            return ConnectedVolumeGroup.VG_STATE.ACTIVE;
        } else if ( m == ConnectedVolumeGroup.MODE.ACTIVE_EXCLUSIVE) {
            return ConnectedVolumeGroup.VG_STATE.ACTIVE;
        } else if ( m == ConnectedVolumeGroup.MODE.ACTIVE_UNKNOWN) {
            return ConnectedVolumeGroup.VG_STATE.ACTIVE;
        } else {
            return ConnectedVolumeGroup.VG_STATE.UNKNOWN;
        }
    }

    /**
     * Shared and exclusive activation count as cluster aware and ACTIVE_UNKNOWN as not; INACTIVE
     * or anything else gives UNKNOWN.
     */
    public static ConnectedVolumeGroup.CLUSTER_AWARE getVGClusterAware( MODE m) {
        if ( m == ConnectedVolumeGroup.MODE.INACTIVE) {
            return ConnectedVolumeGroup.CLUSTER_AWARE.UNKNOWN;
        } else if ( m == ConnectedVolumeGroup.MODE.ACTIVE_SHARED) {
            return ConnectedVolumeGroup.CLUSTER_AWARE.YES;
        } else if ( m == ConnectedVolumeGroup.MODE.ACTIVE_EXCLUSIVE) {
            return ConnectedVolumeGroup.CLUSTER_AWARE.YES;
        } else if ( m == ConnectedVolumeGroup.MODE.ACTIVE_UNKNOWN) {
            return ConnectedVolumeGroup.CLUSTER_AWARE.NO;
        } else {
            return ConnectedVolumeGroup.CLUSTER_AWARE.UNKNOWN;
        }
    }

    public VolumeGroup getVolumeGroup() {
        return vg;
    }

    public ComputerSystem getComputerSystem() {
        return this.cs;
    }

    public Map getConnectedPhysicalVolumes() {
        return this.connectedPVs;
    }
}
