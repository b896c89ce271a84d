/*
 * Software extension of type MC that carries a list of storage types, which starts empty;
 * setStorageType stores the caller's list itself instead of copying it.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.MetroCluster;
import com.hp.sgmgr.interfaces.datamodel.SoftwareExtension;

import java.util.ArrayList;
import java.util.List;

public class  MetroClusterImpl
extends SoftwareExtensionImpl
implements MetroCluster {
    private List storage_types;
    
    public MetroClusterImpl() {
        super(SoftwareExtension.TYPE.MC);
        storage_types = new ArrayList();
    }
    
    public List getStorageType() {
        return storage_types;
    }

    public void setStorageType(List stList) {
        storage_types = stList;
    }
}
