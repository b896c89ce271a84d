package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.datamodel.cmds.CmdHelper;
import com.hp.sgmgr.datamodel.cmds.ValidationResultImpl;
import com.hp.sgmgr.interfaces.CommandEngineIF;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.commandengine.CommandEngineException;
import com.hp.sgmgr.interfaces.commandengine.DataSource;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.ClusterConfigSandbox;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.LocalSystem;
import com.hp.sgmgr.interfaces.datamodel.NoClusterException;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.Subnet;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds two copies of one cluster configuration: an initial copy, locked after setup, and a
 * mutable copy that clients edit. It also keeps the last check/apply and delete commands.
 */
public class ClusterConfigSandboxImpl implements ClusterConfigSandbox
{
	private DatamodelModule dm	 	=	null;
	private CommandEngineIF cmdEngine	=	null;
	private DataSource dataSource		=	null;
	private ClusterImpl mutableCluster		=	null;
	private ClusterImpl initialCluster		=	null;
	private Command checkOrApplyCmd		=	null;
	private Command deleteCmd			=	null;
	private boolean available			=	false;
	private CmdHelper cmdHelper			= 	null;
	private ClusterConfigSandbox.TYPE opType	= 	null;
	private Map customData				=	null;

	public ClusterConfigSandboxImpl(DatamodelModule dm)
	{
		this.dm		=	dm;
		this.cmdEngine	=	dm.getCommandEngine();
		this.dataSource	= 	this.cmdEngine.getDataSource();
		this.cmdHelper  =   dm.getCmdHelper();
		customData		=	new HashMap();		
	}
	
	protected synchronized void initialize(ClusterConfigSandbox.TYPE type, ArrayList specifiedNodes, String newClusterName, boolean fullNetworkProbing)
	throws DatamodelException
	{
		// Clearing first keeps available false while the copies are rebuilt and drops custom data
		// from the previous session. Any exception leaves it false.
		this.clear();
		
		try
		{
			// Each copy gets its own local system and its own command, so edits to the mutable
			// cluster never reach the initial one.
			LocalSystemImpl initial = this.dm.createLocalSystem();
			LocalSystemImpl mutable = this.dm.createLocalSystem();
			
			if (type==ClusterConfigSandbox.TYPE.CREATE_NEW)
			{
				Command cmd1 = this.dataSource.getCreateClusterCommand(newClusterName, specifiedNodes, fullNetworkProbing);
				initial.populateCluster(cmd1, true);
				
				Command cmd2 = this.dataSource.getCreateClusterCommand(newClusterName, specifiedNodes, fullNetworkProbing);
				mutable.populateCluster(cmd2, true);
			}
			else if (type==ClusterConfigSandbox.TYPE.MODIFY_EXISTING)
			{
				LocalSystem ls = this.dm.getLocalSystem();
				
				Command cmd1 = this.dataSource.getModifyClusterCommand(
							ls.getCluster().getName(),
							ls.getCluster().getNodes());
				initial.populateCluster(cmd1, true);
	
				// Only the mutable copy's command is given fullNetworkProbing; the initial copy
				// uses the overload without it.
				Command cmd2 = this.dataSource.getModifyClusterCommand(
							ls.getCluster().getName(),
							ls.getCluster().getNodes(),
							fullNetworkProbing);
				mutable.populateCluster(cmd2, true);
				
				// Subnets whose ID is not in the current live cluster are set to NOT_CONFIGURED in
				// both copies.
				fixNetworkInfo(initial.getCluster(), dm);
				fixNetworkInfo(mutable.getCluster(), dm);
			}
			else	// membership change
			{
				LocalSystem ls = this.dm.getLocalSystem();
				
				Command cmd1 = this.dataSource.getModifyClusterCommand(
						ls.getCluster().getName(),
						ls.getCluster().getNodes());
				initial.populateCluster(cmd1, true);
				
				// The initial copy reflects the current membership; only the mutable copy is built
				// with the specified nodes.
				Command cmd2 = this.dataSource.getModifyClusterMembershipCommand(
						ls.getCluster().getName(),
						ls.getCluster().getNodes(),
						specifiedNodes,
						fullNetworkProbing);
				mutable.populateCluster(cmd2, true);

			}
			this.initialCluster = (ClusterImpl)initial.getCluster();
			this.mutableCluster = (ClusterImpl)mutable.getCluster();
			// Both copies must be writable for the defaults below; the initial copy is locked
			// again once they are set.
			this.initialCluster.setMutable(true);
			this.mutableCluster.setMutable(true);	
			this.initialCluster.setStorageQueriedFlag();
			this.mutableCluster.setStorageQueriedFlag();
			
			if (type==ClusterConfigSandbox.TYPE.CREATE_NEW)
			{
					// initialize some parameters
				this.initialCluster.setName(newClusterName);
				this.mutableCluster.setName(newClusterName);
				this.initialCluster.setStatus("down");
				this.mutableCluster.setStatus("down");
				this.initialCluster.setMaxConfiguredPackages(300);
				this.mutableCluster.setMaxConfiguredPackages(300);
				
				setupHeartbeatSubnetsForNewCluster(this.initialCluster);
				setupHeartbeatSubnetsForNewCluster(this.mutableCluster);
			}
			else if (type==ClusterConfigSandbox.TYPE.CHG_MEMBERSHIP)
			{
				// Only the mutable copy gets new heartbeat usage; the initial copy keeps the
				// current cluster's usage.
				setupHeartbeatSubnetsForNewCluster(this.mutableCluster);
			}
			
			this.initialCluster.setMutable(false);	
			this.opType = type;
			// Set only after every step succeeded.
			this.available = true;
		}
		catch (CommandEngineException ex)
		{
			// Only command engine failures are wrapped here. Other exceptions pass through with
			// available still false from the clear() above.
			ex.printStackTrace();
			this.clear();
			ValidationResultImpl v = new ValidationResultImpl();	
			v.addFailureReason(ValidationFailure.REASON.FAILED_TO_GET_CLUSTER_CFG);
			throw new DatamodelException("Couldn't retrieve data to configure cluster.\n"
				+ "Please check Operation Log for possible causes.", v);
		}		
	}
	
	/**
	 * Sets up heartbeat on at most two heartbeat-capable subnets; subnets that
	 * can't carry heartbeat are reset to NOT_CONFIGURED.
	 * If none was found and cross-subnet is configured, the first subnet usable
	 * for cross-subnet heartbeat and every other subnet on the same route are used.
	 */
	private void setupHeartbeatSubnetsForNewCluster(Cluster cluster)
	{
		Collection subnets = cluster.getSubnets().values();
		int hbSubnetsCnt = 0;
		Iterator i = subnets.iterator();
		while (i.hasNext())
		{
			Subnet s = (Subnet)i.next();
			if (!s.isHeartbeatPossible(null, false))
			{
				try
				{
					s.setUsage(Subnet.USAGE.NOT_CONFIGURED); 
				}
				catch (Exception ex)
				{
					throw new RuntimeException("Problem setting usage for subnet "
							+ s.getAddress(), ex);
				}
			}
			else
			{
				// Once two heartbeat subnets are set, later heartbeat-capable subnets are only
				// reset.
				try
				{
					// Resetting first means FOR_HEARTBEAT is always set starting from
					// NOT_CONFIGURED, whatever the prior usage.
					s.setUsage(Subnet.USAGE.NOT_CONFIGURED);
					if (hbSubnetsCnt < 2)
					{
						s.setUsage(Subnet.USAGE.FOR_HEARTBEAT);
						hbSubnetsCnt++;
					}
				}
				catch (Exception ex)
				{
					throw new RuntimeException("Problem setting usage for subnet "
							+ s.getAddress(), ex);
				}
			}
		}			

		// Cross-subnet stuff starts here
			
		if (hbSubnetsCnt == 0 && cluster.isCrossSubnetConfigured())
		{
			// Reached only when no subnet was heartbeat-capable, so the first loop already reset
			// every subnet to NOT_CONFIGURED.
			ArrayList<Subnet> hbSubnets = new ArrayList();
			Iterator subnetIter = subnets.iterator();
			
			while (subnetIter.hasNext())
			{
				Subnet s = (Subnet)subnetIter.next();
				// Look for the first heartbeat-possible subnet,
				// if found, add it to the list.
				if (s.isHeartbeatPossible(null, true))
				{
					// Add every other subnet with the same route ID.
					hbSubnets.add(s);
					Iterator j = subnets.iterator();
					while (j.hasNext())
					{
						Subnet sb = (Subnet)j.next();
						// The chosen subnet is already in the list, so it is skipped here to avoid
						// adding it twice.
						if (sb != s && sb.getRouteId()==s.getRouteId())
							hbSubnets.add(sb);
					}

					// Go thru the list and set usage to subnets on the chosen route
					Iterator<Subnet> k = hbSubnets.iterator();
					while (k.hasNext())
					{
						Subnet hsb = k.next();
						try
						{
							hsb.setUsage(Subnet.USAGE.NOT_CONFIGURED);
							hsb.setUsage(Subnet.USAGE.FOR_HEARTBEAT);
						}
						catch (Exception ex)
						{
							throw new RuntimeException("Problem setting usage for subnet "
									+ s.getAddress(), ex);
						}
					}

					// job is done
					return;
				}
				// Subnets before the chosen one are reset. Subnets after it keep their usage
				// unless they share its route.
				try
				{
					s.setUsage(Subnet.USAGE.NOT_CONFIGURED);
				}
				catch (Exception ex)
				{
					throw new RuntimeException("Problem setting usage for subnet "
							+ s.getAddress(), ex);
				}
			}
		}
	}

	/**
	 * This method always returns the same copy, so clients have to synchronize on it
	 * if they change what it returns!
	 */
	public synchronized Cluster getMutableCluster()
	{
		return(this.mutableCluster);
	}
	/**
	 * This method always returns the same copy, so clients have to synchronize on it
	 * if they change what it returns!
	 */
	public synchronized Cluster getInitialCluster()
	{
		return(this.initialCluster);
	}
	
	public synchronized void clear()
	{
		this.available	= false;
		this.customData.clear();
	}
	
	public synchronized boolean isConfigurationAvailable()
	{
		return(this.available);
	}
	/**
	 * This method is synchronized so there will be only one output parameter possible
	 * for the last check/apply processes.
	 */
	public synchronized Command getLastCheckOrApplyCommand()
	{
		return(this.checkOrApplyCmd);
	}

	/** Returns the shared map itself; access to its contents is not synchronized.
	 */
	public synchronized Map getCustomData()
	{
		return(this.customData);
	}
	

	public Command checkCluster(List args) throws DatamodelException
	{
		return(checkOrApplyCluster(false, args));
	}
	public Command applyCluster(List args) throws DatamodelException
	{
		return(checkOrApplyCluster(true, args));
	}
	private synchronized Command checkOrApplyCluster(boolean applyFlag, List args) throws DatamodelException
	{
		// use this so we fill in scripts only when absolutely necessary
		if (this.opType == ClusterConfigSandbox.TYPE.CHG_MEMBERSHIP && this.mutableCluster.getPackages().size() > 0)
			distributeControlScripts();

		ValidationResultImpl v = new ValidationResultImpl();
		
		// The field is replaced before the file write below. If that write fails,
		// getLastCheckOrApplyCommand returns a command that never ran.
		this.checkOrApplyCmd = (applyFlag) ?
		    this.dataSource.getApplyClusterCommand(this.mutableCluster.getName(), this.mutableCluster.getNodeList(), args) :
			this.dataSource.getCheckClusterCommand(this.mutableCluster.getName(), args) ;

		String logDir = this.checkOrApplyCmd.getCmdLogDirectory();
		// The ASCII file is written into the command's own log directory, so it must exist before
		// runCommand.
		boolean createFlag = cmdHelper.saveClusterAsciiFileLocally(logDir, this.mutableCluster);

		if (!createFlag)
		{
			v.addFailureReason(ValidationFailure.REASON.LOCAL_FILE_WRITE_FAILED,
				new String[]{logDir + "/" + DataSource.UTIL.getClusterAsciiFileName(this.mutableCluster.getName())});
			throw(new DatamodelException("Failed to create cluster ASCII file to local system.", v));
		}

		this.cmdEngine.runCommand(this.checkOrApplyCmd, false);
		return(this.checkOrApplyCmd);
	}
	
	/**
	 * @return A ValidationResult object; if failure reasons are
	 *         found here they should be treated just as warnings
	 *         by the application.
	 */
	private synchronized ValidationResultImpl distributeControlScripts()
	{
		ValidationResultImpl v = new ValidationResultImpl();
		
		// Find if there are any legacy packages configured on all nodes
		LocalSystem ls = this.dm.getLocalSystem();
		Cluster cluster = null;
		
		try
		{
			cluster = ls.getCluster();
		}
		catch (NoClusterException ex)
		{
			v.addFailureReason(ValidationFailure.REASON.CLUSTER_NOT_FOUND, null);
			return(v);
		}
			
		// build a list of just added nodes
		ArrayList addedNodesList = new ArrayList();
		// Added nodes are those in the mutable copy whose names are not in the current cluster.
		Iterator i = this.mutableCluster.getNodes().values().iterator();
		while (i.hasNext())
		{
			Node desiredNode = (Node)(i.next());

			// if not found in current config, add it
			if (!(cluster.getNodes().containsKey(desiredNode.getName())))
				addedNodesList.add(desiredNode.getName());
		}
		
		// No added nodes means nothing is distributed and an empty result is returned.
		if (addedNodesList.size() == 0)
			return(v);
			
		String[] addedNodes = CmdHelper.toStringArray(addedNodesList);
		
		Iterator pkgIter = this.mutableCluster.getPackages().values().iterator();
		while (pkgIter.hasNext())
		{
			SGPackage pkg = (SGPackage)pkgIter.next();

			// only on legacy packages configured on all nodes
			if (pkg.isLegacy() && pkg.isConfiguredOnAllNodes())
			{
				fillInScript(v, pkg, addedNodes, pkg.getRunScriptPath());
				// The halt script is sent separately only when its path differs, so a shared
				// script is copied once.
				if (!pkg.getRunScriptPath().equals(pkg.getHaltScriptPath()))
					fillInScript(v, pkg, addedNodes, pkg.getHaltScriptPath());
			}
		}
		
		return(v);
	}

	private synchronized void fillInScript(ValidationResultImpl v, SGPackage pkg, String[] nodes, String scriptPath)
	{
		// Builds a space-separated list, e.g. {"n1","n2"} gives "n1 n2". An empty array runs no
		// command.
		String nList = "";
		for (int i=0; i < nodes.length; i++)
			nList += nodes[i] + " ";
		nList = nList.trim();
		
		if (nList.length() != 0)
		{
			Command distrCmd = this.dataSource.getDistributePackageCtrlScriptToNodesCommand(pkg.getName(), nList,
				scriptPath, false);
	
			// A nonzero return is recorded as a failure with the script path and the node list.
			if (this.dm.getCommandEngine().runCommand(distrCmd, true) != 0)
			    v.addFailureReason(ValidationFailure.REASON.FAILED_TO_WRITE_CTRL_SCRIPT,
			    	new String[]{scriptPath, nList});
		}
	}
	
	public synchronized Command deleteCluster() throws NoClusterException
	{
		LocalSystem ls = this.dm.getLocalSystem();
		
		Cluster c = null;
		try
		{
			c 	= 	ls.getCluster();
		}
		catch (NoClusterException ex)
		{
			throw(ex);
		}
		// Checked only when assertions are enabled.
		assert(c!=null && c.getName()!=null && !c.getName().equals("") && !c.getName().equals("undefined"));
		
		this.deleteCmd = this.dataSource.getDeleteClusterCommand(c.getName());
		try
		{
			// deleteCmd is already stored, so getLastDeleteCommand returns it even if running it
			// fails.
			this.cmdEngine.runCommand(this.deleteCmd, false);
		}
		catch (Exception ex)
		{
			throw(new RuntimeException("Deleting cluster " + c.getName() + " failed to run!", ex));
		}
		
		return(this.deleteCmd);
	}
	
	/**
	 * This method returns the command object created during deleteCluster() method.
	 * If the latter wasn't called yet, it will return null.
	 */
	public synchronized Command getLastDeleteCommand()
	{
		return(this.deleteCmd);
	}

    private void fixNetworkInfo(Cluster cl,DatamodelModule dm){

        Iterator<Subnet> sbs=cl.getSubnets().values().iterator();

        while (sbs.hasNext()){
            Subnet sb=sbs.next();
            // Looks up each subnet by ID in the live cluster on every pass. Failures to set usage
            // are ignored.
            Subnet curSB=dm.getLocalSystem().getCluster().getSubnets().get(sb.getId());
            if (curSB==null)
                try{
                    sb.setUsage(Subnet.USAGE.NOT_CONFIGURED);
                }catch(Exception e){}
        }

    }

}
