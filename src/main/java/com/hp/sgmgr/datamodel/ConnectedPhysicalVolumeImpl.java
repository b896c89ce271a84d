/*
 * Links one volume group to one physical volume under a combined id built once from both, plus a
 * device name that package code may set later.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.ConnectedPhysicalVolume;
import com.hp.sgmgr.interfaces.datamodel.PhysicalVolume;
import com.hp.sgmgr.interfaces.datamodel.VolumeGroup;

public class ConnectedPhysicalVolumeImpl implements ConnectedPhysicalVolume {

    private VolumeGroup vg;
    private PhysicalVolume pv;
    private String id;
    private String devName;

    public ConnectedPhysicalVolumeImpl( VolumeGroup vg, PhysicalVolume pv) {
        this.vg = vg;
        this.pv = pv;
        // Built once here, so later id changes on either object are not reflected; volume group id
        // "vg01" and physical volume id "pv3" give "vg01:pv3".
        this.id = vg.getId() + ":" + pv.getId();
    }

    /**
     * Returns combination of VG and PV ids...
     * @return String - containing id
     */
    public String getId() {
        return this.id;
    }

    public VolumeGroup getVolumeGroup() {
        return vg;
    }

    public PhysicalVolume getPhysicalVolume() {
        return pv;
    }

    protected void setDeviceName( String dn) {
        this.devName=dn;
    }

    public String getDeviceName() {
        return this.devName;
    }
}
