package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.datamodel.cmds.ClusterHaltAdminOperationImpl;
import com.hp.sgmgr.datamodel.cmds.ClusterRunAdminOperationImpl;
import com.hp.sgmgr.datamodel.cmds.NodeHaltAdminOperationImpl;
import com.hp.sgmgr.datamodel.cmds.NodeRunAdminOperationImpl;
import com.hp.sgmgr.datamodel.cmds.PackageChgAutorunAdminOperationImpl;
import com.hp.sgmgr.datamodel.cmds.PackageChgNodeSwitchingAdminOperationImpl;
import com.hp.sgmgr.datamodel.cmds.PackageDisableMaintenanceAdminOperationImpl;
import com.hp.sgmgr.datamodel.cmds.PackageEnableMaintenanceAdminOperationImpl;
import com.hp.sgmgr.datamodel.cmds.PackageHaltAdminOperationImpl;
import com.hp.sgmgr.datamodel.cmds.PackageMoveAdminOperationImpl;
import com.hp.sgmgr.datamodel.cmds.PackageResetServiceRestartsAdminOperationImpl;
import com.hp.sgmgr.datamodel.cmds.PackageRunAdminOperationImpl;
import com.hp.sgmgr.interfaces.CommandEngineIF;
import com.hp.sgmgr.interfaces.datamodel.AdminSandbox;
import com.hp.sgmgr.interfaces.datamodel.ClusterHaltAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.ClusterRunAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.NodeHaltAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.NodeRunAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.PackageChgAutorunAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.PackageChgNodeSwitchingAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.PackageDisableMaintenanceAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.PackageEnableMaintenanceAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.PackageHaltAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.PackageMoveAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.PackageResetServiceRestartsAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.PackageRunAdminOperation;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds at most one instance of each admin operation. Each is created on first request and kept
 * until discarded, so repeated getter calls return the same object along with any state set on it.
 * Every method locks on this sandbox.
 */
public class AdminSandboxImpl implements AdminSandbox {
    private DatamodelModule dm;
    private CommandEngineIF cmdEngine;
    private ClusterHaltAdminOperation clusterHalt = null;
    private ClusterRunAdminOperation clusterRun = null;
    private NodeHaltAdminOperation nodeHalt = null;
	private NodeRunAdminOperation nodeRun = null;
    private PackageHaltAdminOperation pkgHalt = null;
    private PackageRunAdminOperation pkgRun = null;
    private PackageMoveAdminOperation pkgMove = null;
    private PackageChgAutorunAdminOperation pkgChgAutorun = null;
    private PackageChgNodeSwitchingAdminOperation pkgChgNodeSwitching = null;
    private PackageEnableMaintenanceAdminOperation pkgEnableMaintenance = null;
    private PackageDisableMaintenanceAdminOperation pkgDisableMaintenance = null;
	private PackageResetServiceRestartsAdminOperation pkgResetServiceRestarts = null;
	private Map customData = null;

    
	public AdminSandboxImpl(DatamodelModule dm) {
		super();
		this.dm = dm;
		// The command engine is read once, here. Every operation created later gets this same
		// reference.
		this.cmdEngine = dm.getCommandEngine();
		this.customData = new HashMap();
	}
	
    /**
     * Obtain the Cluster Halt admin operation handler.
     * @return Cluster Halt handler.
     */
    public synchronized ClusterHaltAdminOperation
    	getClusterHaltAdminOperation()
    {
    	// The getter is synchronized, so two threads cannot each build an instance and lose one of
    	// them. The same holds for every getter below.
    	if (clusterHalt == null)
    	{
    		clusterHalt = new ClusterHaltAdminOperationImpl(cmdEngine, dm);
    	}
        return clusterHalt;    	
    }

    /**
     * Obtain the Cluster Run admin operation handler.
     * @return Cluster Run handler.
     */
    public synchronized ClusterRunAdminOperation
    	getClusterRunAdminOperation()
    {
    	if (clusterRun == null)
    	{
    		clusterRun = new ClusterRunAdminOperationImpl(cmdEngine, dm);
    	}
        return clusterRun;
    }

    /**
     * Obtain the Node Halt admin operation
     * @return Admin operation to execute
     */
    public synchronized NodeHaltAdminOperation getNodeHaltAdminOperation()
    {
    	if (nodeHalt == null)
    	{
    		nodeHalt = new NodeHaltAdminOperationImpl(cmdEngine, dm);
    	}
        return nodeHalt;
    }
    
    /**
     * Obtain the Node Run admin operation
     * @return Admin operation to execute
     */
    public synchronized NodeRunAdminOperation getNodeRunAdminOperation()
    {
    	if (nodeRun == null)
    	{
    		nodeRun = new NodeRunAdminOperationImpl(cmdEngine, dm);
    	}
        return nodeRun;
    }

    /**
     * Obtain the Package Halt admin operation
     * @return Admin operation to execute
     */
    public synchronized PackageHaltAdminOperation getPackageHaltAdminOperation()
    {
    	if (pkgHalt == null)
    	{
    		pkgHalt = new PackageHaltAdminOperationImpl(cmdEngine, dm);
    	}
        return pkgHalt;
    }

    /**
     * Obtain the Package Run admin operation
     * @return Admin operation to execute
     */
    public synchronized PackageRunAdminOperation getPackageRunAdminOperation()
    {
    	if (pkgRun == null)
    	{
    		pkgRun = new PackageRunAdminOperationImpl(cmdEngine, dm);
    	}
        return pkgRun;
    }
    

    /**
     * Obtain the Package Move admin operation
     * @return Admin operation to execute
     */
    public synchronized PackageMoveAdminOperation getPackageMoveAdminOperation()
    {
    	if (pkgMove == null)
    	{
    		pkgMove = new PackageMoveAdminOperationImpl(cmdEngine, dm);
    	}
        return pkgMove;
    }
   
    /**
     * Obtain the Package Change Auto Run admin operation
     * @return Admin operation to execute
     */
    public synchronized PackageChgAutorunAdminOperation getPackageChgAutorunAdminOperation()
    {
    	if (pkgChgAutorun == null)
    	{
    		pkgChgAutorun = new PackageChgAutorunAdminOperationImpl(cmdEngine, dm);
    	}
        return pkgChgAutorun;
    }

    /**
     * Obtain the Package Enable Maintenance admin operation.
     * @return Admin operation to execute
     */
    public synchronized PackageEnableMaintenanceAdminOperation getPackageEnableMaintenanceAdminOperation()
    {
    	if (pkgEnableMaintenance == null)
    	{
    		pkgEnableMaintenance = new PackageEnableMaintenanceAdminOperationImpl(cmdEngine, dm);
    	}
        return pkgEnableMaintenance;
    }

    /**
     * Obtain the Package Disable Maintenance admin operation.
     * @return Admin operation to execute
     */
    public synchronized PackageDisableMaintenanceAdminOperation getPackageDisableMaintenanceAdminOperation()
    {
    	if (pkgDisableMaintenance == null)
    	{
    		pkgDisableMaintenance = new PackageDisableMaintenanceAdminOperationImpl(cmdEngine, dm);
    	}
        return pkgDisableMaintenance;
    }
    
    /**
     * Obtain the Package Change Node Switching admin operation.
     * @return Admin operation to execute
     */
    public synchronized PackageChgNodeSwitchingAdminOperation getPackageChgNodeSwitchingAdminOperation()
    {
    	if (pkgChgNodeSwitching == null)
    	{
    		pkgChgNodeSwitching = new PackageChgNodeSwitchingAdminOperationImpl(cmdEngine, dm);
    	}
        return pkgChgNodeSwitching;
    }
    
    /**
     * Obtain the Package Reset Service Restarts admin operation.
     * @return Admin operation to execute
     */
    public synchronized PackageResetServiceRestartsAdminOperation getPackageResetServiceRestartsAdminOperation()
    {
    	if (pkgResetServiceRestarts == null)
    	{
    		pkgResetServiceRestarts = new PackageResetServiceRestartsAdminOperationImpl(cmdEngine, dm);
    	}
        return pkgResetServiceRestarts;
    }
    
    /**
     * Obtain a data collection for storing your custom data about the 
     * admin operations in the sandbox.
     * @return Not null map for storing data.
     */
    public synchronized Map getCustomData()
    {
    	// This returns the live map, not a copy. The lock covers only handing out the reference,
    	// and later reads and writes on the map are not guarded by it.
    	return customData;
    }
    
    /**
     * Discard a single admin operation from the sandbox.
     * @param opType Type of operation to discard
     */
    public synchronized void discardAdminOperation(TYPE opType) 
    {
    	// A null or unmatched type discards no operation, but the custom data is still cleared.
    	// Discarding any single type clears all custom data, including data kept for the other
    	// operations.
    	if (opType == TYPE.HALT_CLUSTER)
    	{
    		clusterHalt = null;
    	}
        else if (opType == TYPE.RUN_CLUSTER)
        {	
    		clusterRun = null;
    	}
        else if (opType == TYPE.HALT_NODES)
        {	
        	nodeHalt = null;
        }
        else if (opType == TYPE.RUN_NODES)
        {	
        	nodeRun = null;
        }
        else if (opType == TYPE.HALT_PKGS)
        {
        	pkgHalt = null;
        }
        else if (opType == TYPE.RUN_PKGS)
        {
        	pkgRun = null;
        }
        else if (opType == TYPE.MOVE_PKGS)
        {
        	pkgMove = null;
        }
        else if (opType == TYPE.CHG_AUTORUN)
        {
        	pkgChgAutorun = null;
        }
        else if (opType == TYPE.CHG_NODE_SWITCH)
        {
        	pkgChgNodeSwitching = null;
        }
        else if (opType == TYPE.ENABLE_MAINTENANCE)
        {
        	pkgEnableMaintenance = null;
        }
        else if (opType == TYPE.DISABLE_MAINTENANCE)
        {
        	pkgDisableMaintenance = null;
        }
        else if (opType == TYPE.RESET_SRV_RESTARTS)
        {
        	pkgResetServiceRestarts = null;
        }
        
        // Also clears out the custom data.
        customData.clear();
    }

    /**
     * Discard all admin operations from the sandbox.
     */
    public synchronized void discardAllAdminOperations() 
    {
    	// The next getter call builds a fresh instance. References callers already hold still
    	// work, but the sandbox no longer returns them.
    	clusterHalt = null;
        clusterRun = null;
        nodeHalt = null;
        nodeRun = null;
        pkgRun = null;
        pkgHalt = null;
        pkgMove = null;
        pkgChgAutorun = null;
        pkgChgNodeSwitching = null;
        pkgEnableMaintenance = null;
        pkgDisableMaintenance = null;
        pkgResetServiceRestarts = null;
        
        // Also clears out the custom data.
        customData.clear();
    }

}
