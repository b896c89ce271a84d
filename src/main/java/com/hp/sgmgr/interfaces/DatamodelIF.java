package com.hp.sgmgr.interfaces;

import com.hp.sgmgr.interfaces.datamodel.AdminSandbox;
import com.hp.sgmgr.interfaces.datamodel.CLogSandbox;
import com.hp.sgmgr.interfaces.datamodel.ClusterConfigSandbox;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.LocalSystem;
import com.hp.sgmgr.interfaces.datamodel.PackageConfigSandbox;
import com.hp.sgmgr.interfaces.datamodel.PrivilegeException;
import com.hp.sgmgr.interfaces.datamodel.SGErrorException;

import java.util.ArrayList;

/**
 * Interface for Data Model module instance.
 *
 * Module instance acts as a root.
 */
public interface DatamodelIF extends ModuleInstance
{

    /**
     * Get the root sandbox of the local system.
     * @return LocalSystem root sandbox
     * @throws PrivilegeException 	if security alert should be raised
     * @throws SGErrorException		if there is an SG error
     */
    LocalSystem getLocalSystem()
        throws PrivilegeException, SGErrorException;

    /**
     * Get the active cluster config sandbox.
     * @return ClusterConfigSandbox active cluster configuration sandbox
     */
    ClusterConfigSandbox getClusterConfigSandbox();

    /**
     * Create cluster.
     * @param	clusterName	new cluster name
     * @param	nodeNames	new cluster hostnames set
     * @param	showCmdWindow show commands output in CMD window
     * @return	ClusterConfigSandbox new cluster configuration sandbox
     * @throws SGErrorException if internal error occurs
     */
    ClusterConfigSandbox createCluster(String clusterName,
								ArrayList nodeNames, boolean showCmdWindow)
            throws DatamodelException, SGErrorException;

    /**
     * Modify cluster configuration.
     * @return ClusterConfigSandbox the new copy of cluster config sandbox to modify
     * @throws SGErrorException if internal error occurs
     */
    ClusterConfigSandbox modifyCluster()
			throws DatamodelException, SGErrorException;

    /**
     * Modify cluster configuration.
     * @param isMultiPart multiPart flag
     * @return ClusterConfigSandbox the new copy of cluster config sandbox to modify
     * @throws SGErrorException if internal error occurs
     */
    ClusterConfigSandbox modifyCluster(boolean isMultiPart)
            throws DatamodelException, SGErrorException;

    /**
     * Modify cluster membership.
     * @param nodeNames new membership
     * @param showCmdWindow show commands output in CMD window
     * @return ClusterConfigSandbox new cluster configuration sandbox
     * @throws SGErrorException if internal error occurs
     */
    ClusterConfigSandbox modifyClusterMembership(ArrayList nodeNames,
    		boolean showCmdWindow)
            throws DatamodelException, SGErrorException;


    /**
     * Get the active package config sandbox.
     * @return PackageConfigSandbox active package configuration sandbox
     */
    PackageConfigSandbox getPackageConfigSandbox();

    /**
     * Get the package admin config sandbox.
     * @return AdminSandbox active package admin configuration sandbox
     */
    AdminSandbox getAdminSandbox();

    /**
     * Get the cluster log sandbox.
     * @return CLogSandbox active cluster log sandbox
     */
    CLogSandbox getCLogSandbox();

    /**
     * Declares no checked exception, unlike getLocalSystem and the cluster methods above. A caller
     * can therefore invoke it where DatamodelException or SGErrorException cannot be handled.
     */
    void invalidate();

    /**
     * Broader counterpart of invalidate by name. Both return void, so the call itself tells the
     * caller nothing about what was discarded.
     */
    void invalidateAll();
}
