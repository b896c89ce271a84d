/*
 * Holds a module's volume group settings: a threaded-change flag, counts, command strings and a
 * kill flag. It also keeps three separate string sets of group names, each with add, remove and
 * clear. Only the count setters and the add methods declare DatamodelException.
 */
package com.hp.sgmgr.interfaces.datamodel;

import java.util.Set;

public interface VolumeGroupModule extends Module {
    public boolean isThreadedVgChangeEnabled();
    public void setThreadedVgChangeEnabled(boolean bool);

    public int getConcurrentVgChangeOperations();
    /**
     * Declared to throw DatamodelException, like setDeactivationRetryCount and the three add
     * methods, so a caller must handle a rejected value. The boolean and command-string setters
     * declare no exception.
     */
    public void setConcurrentVgChangeOperations(int count) throws DatamodelException;

    public String getVgChangeCmd();
    public void setVgChangeCmd(String vgChangeCmd);

    public String getCvmActivationCmd();
    public void setCvmActivationCmd(String cvmActivationCmd);

    public String getVxvolCmd();
    public void setVxvolCmd(String vxvolCmd);

    public Set<String> getVolumeGroups();
    public void addVolumeGroup(String vgName) throws DatamodelException;
    public boolean removeVolumeGroup(String vgName);
    public void clearVolumeGroups();

    public Set<String> getCvmDiskGroups();
    public void addCvmDiskGroup(String cvmDG) throws DatamodelException;
    public boolean removeCvmDiskGroup(String cvmDG);
    public void clearCvmDiskGroups();

    public Set<String> getVxvmDiskGroups();
    public void addVxvmDiskGroup(String vxvmDG) throws DatamodelException;
    public boolean removeVxvmDiskGroup(String vxvmDG);
    public void clearVxvmDiskGroups();

    public int getDeactivationRetryCount();
    public void setDeactivationRetryCount(int i) throws DatamodelException;
    
    public boolean isKillingProccessesAccessingRawDevicesEnabled();
    public void setKillingProccessesAccessingRawDevicesEnabled(boolean b);    
}
