/*
 * Holds three volume group names, each with its own getter and setter: a plain one, a CVM one and
 * a VXVM one.
 */
package com.hp.sgmgr.interfaces.datamodel;

public interface VolumeGroupPresentation {
    public String getVolumeGroupName();
    public void setVolumeGroupName(String name);
    public String getCVMVolumeGroupName();
    public void setCVMVolumeGroupName(String name);
    public String getVXVMVolumeGroupName();
    public void setVXVMVolumeGroupName(String name);
}
