/*
 * Carries three independent volume group names, one each for LVM, CVM and VxVM, through plain
 * getters and setters with no validation.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.VolumeGroupPresentation;

public class VolumeGroupPresentationImpl implements VolumeGroupPresentation {

    /**
     * Each name stays null until its setter is called, and the setters accept any string, null
     * included.
     */
    private String volumeGroupName = null;
    private String cvmVolumeGroupName = null;
    private String vxvmVolumeGroupName = null;

    public String getVolumeGroupName()
    {
        return volumeGroupName;
    }

    public void setVolumeGroupName(String inStr)
    {
        volumeGroupName = inStr;
    }
 
    public String getCVMVolumeGroupName()
    {
        return cvmVolumeGroupName;
    }

    public void setCVMVolumeGroupName(String inStr)
    {
        cvmVolumeGroupName = inStr;
    }
 
    public String getVXVMVolumeGroupName()
    {
        return vxvmVolumeGroupName;
    }

    public void setVXVMVolumeGroupName(String inStr)
    {
        vxvmVolumeGroupName = inStr;
    }
  
}// VolumeGroupPresentationImpl
