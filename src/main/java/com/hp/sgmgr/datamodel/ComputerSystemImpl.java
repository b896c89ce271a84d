/*
 * Holds the operating-system, hardware and virtualization facts about one node's host, filled in
 * through setters and read back through getters. Some getters derive their result: the OS version
 * object depends on the OS type, and the virtual environment is computed on first call from the
 * host/guest flags, the virtual node type and the partition states, then cached. NPar and VPar
 * objects are built lazily on first request by running queries through the command engine reached
 * via the owning node's cluster and its local system. Volume-group data triggers the cluster's
 * storage query on demand.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.datamodel.cmds.CmdHelper;
import com.hp.sgmgr.interfaces.CommandEngineIF;
import com.hp.sgmgr.interfaces.datamodel.ComputerSystem;
import com.hp.sgmgr.interfaces.datamodel.NPar;
import com.hp.sgmgr.interfaces.datamodel.VPar;
import com.hp.sgmgr.utils.HPVersion;
import com.hp.sgmgr.utils.LinuxVersion;
import com.hp.sgmgr.utils.SoftwareState;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.Version;
import com.hp.sgmgr.utils.datamodel.Utils;
import com.hp.sgmgr.utils.enums.BasicEnum;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

public class ComputerSystemImpl extends NamedObjectImpl implements ComputerSystem
{
	private NodeImpl owner		=	null;
	private OS_TYPE osType		=	OS_TYPE.UNKNOWN;
	private String osversion	=	null;
	private String osDistribution=	"";
	private String osDistributionRelease = "";
	private String osDistributionDescription = "";
	private Status osStatus = Status.UNKNOWN;

	private String cpuarch		=	null;
	private String sgeracInstalled	=	null;
	private Map networkInterfaces	=	null;
	private Map cvgs				=	null;
	private NPar npar				=	null;
	private VPar vpar				=	null;
	private VIRTUAL_ENV virtualEnvironment = null;
	private boolean vmHost			=	false;
	private boolean vmGuest			=	false;
	private String vmHostName		= 	null;
	private String vmGuestName		=	null;
	private String virtualNodeType= null;

	/**
	 * Both id and name are copied from the owning node's id, so getHostName returns the node id.
	 */
	public ComputerSystemImpl(NodeImpl n)
	{
		this.owner 			= n;
		this.id 			= n.getId();
		this.name 			= this.id;
		this.networkInterfaces 	= new HashMap();
		this.cvgs 			= new HashMap();
	}

	public String getHostName()
	{
		return(this.id);
	}
	
	public Version getOSversion()
	{
		// Only Linux selects LinuxVersion; any other type, including the initial UNKNOWN, yields
		// an HPVersion.
		if (this.getOSType() == ComputerSystem.OS_TYPE.Linux)
		{
			if (this.osversion != null)
				return new LinuxVersion(this.osversion);
			else
				return new LinuxVersion();
		}
		else
		{
			if (this.osversion != null)
				return new HPVersion(this.osversion);
			else
				return new HPVersion();
		}
	}

	/**
	 * Takes the second space-separated token of the given string as the version;
	 * if there is only one token, the whole string is used.
	 */
	public void setOSversion(String os)
	{
	    if (os != null)
	    {
            // Example: "x 1.2 y" has three tokens, so the version becomes "1.2"; "1.2" alone is
            // stored unchanged.
            StringTokenizer t = new StringTokenizer(os, " ");
            if (t.countTokens() >= 2 )
            {
                t.nextToken();
                this.osversion = t.nextToken();
            }
            else
            {
				this.osversion	= os;
            }
		}
	}

	public void setOsVersionAndType(String os)
	{
		setOSversion(os);
		// os must not be null here, since startsWith would throw even though setOSversion ignores
		// null. Any string not starting with "B.11" is treated as Linux.
		if(os.startsWith("B.11"))
			this.osType = OS_TYPE.HPUX;
		else
			this.osType = OS_TYPE.Linux;
	}

	protected void setOSStatus(String st)
	{
		// Only the strings "unknown" and "up" are mapped; Status.UNKNOWN is passed as the
		// fallback. An UNKNOWN status makes getVirtualEnvironment report VIRTUAL_ENV.UNKNOWN.
		this.osStatus = (Status)Utils.lookup(st, new String[]{"unknown", "up"}, new BasicEnum[]{Status.UNKNOWN, Status.UP}, Status.UNKNOWN);
	}

	public Status getOSStatus()
	{
		return(this.osStatus);
	}

	protected void setOSDistribution(String osd)
	{
		this.osDistribution = osd;
	}
	
	public String getOSDistribution()
	{
		return(this.osDistribution);
	}

	protected void setOSDistributionRelease(String osdr)
	{
		this.osDistributionRelease = osdr;
	}

	public String getOSDistributionRelease()
	{
		return(this.osDistributionRelease);
	}

	protected void setOSDistributionDescription(String osdd)
	{
		this.osDistributionDescription = osdd;
	}

	public String getOSDistributionDescription()
	{
		return(this.osDistributionDescription);
	}

	protected void setCPUarchitecture(String c)
	{
		this.cpuarch = c;
	}
	
	public String getCPUarchitecture()
	{
		return(this.cpuarch);
	}

	protected synchronized void setHostType(String ht)
	{
		// Both flags are cleared first so a later call never leaves an old flag set; a string
		// matching none of the six exact, case-sensitive values leaves the system neither host nor
		// guest.
		this.vmHost  = false;
		this.vmGuest = false;
		if (ht.equals("HPVM host") || ht.equals("VMWare host") || ht.equals("Xen host"))
		{
			this.vmHost = true;
		}
		else if (ht.equals("HPVM guest") || ht.equals("VMWare guest") || ht.equals("Xen guest"))
		{
			this.vmGuest = true;
		}
	}
	public boolean isVMGuest()
	{
		return this.vmGuest;
	}
	public boolean isVMHost()
	{
		return this.vmHost;
	}
	public String getVmHostName()
	{
		return this.vmHostName;
	}
	public void setVmHostName(String name)
	{
		this.vmHostName = name;
	}
	public String getVmGuestName()
	{
		return this.vmGuestName;
	}
	public void setVmGuestName(String name)
	{
		this.vmGuestName = name;
	}
	public String getVirtualNodeType()
	{
		return this.virtualNodeType;
	}
	public void setVirtualNodeType(String type)
	{
		this.virtualNodeType=type;
	}
	
	protected synchronized void setOSType(String os)
	{
		// Every string not starting with "Linux" is classified as HPUX.
		if(os.startsWith("Linux"))
			this.osType = ComputerSystem.OS_TYPE.Linux;
		else
			this.osType = ComputerSystem.OS_TYPE.HPUX;
	}
	public synchronized OS_TYPE getOSType()
	{
		return this.osType;
	}

	public synchronized VIRTUAL_ENV getVirtualEnvironment()
	{
		// The result is cached on first call, so later changes to status, host type or virtual
		// node type are not reflected. Order matters: unknown OS status wins, then guest, then
		// host, then a configured VPar, then a configured NPar. On a Linux cluster the virtual
		// node type must be set before this runs for guests and hosts, because equals is called on
		// it.
		if (this.virtualEnvironment==null)
		{
			ClusterImpl c = (ClusterImpl)owner.getCluster();

			if (this.osStatus==Status.UNKNOWN)
			{
				this.virtualEnvironment	= ComputerSystem.VIRTUAL_ENV.UNKNOWN;
			}
			else if (vmGuest)
			{
				if(c.isLinux()){
					if (this.getVirtualNodeType().equals("hpvm"))
						this.virtualEnvironment = ComputerSystem.VIRTUAL_ENV.HPVM_GUEST;
					else if (this.getVirtualNodeType().equals("vmware"))
						this.virtualEnvironment = ComputerSystem.VIRTUAL_ENV.VMWARE_GUEST;
					else if (this.getVirtualNodeType().equals("xen"))
						this.virtualEnvironment = ComputerSystem.VIRTUAL_ENV.XEN_GUEST;
					else if (this.getVirtualNodeType().equals("none"))
						this.virtualEnvironment = ComputerSystem.VIRTUAL_ENV.NONE;
					else
						this.virtualEnvironment = ComputerSystem.VIRTUAL_ENV.UNKNOWN;
				}else
					this.virtualEnvironment	= ComputerSystem.VIRTUAL_ENV.HPVM_GUEST;

			}
			else if (vmHost)
			{
				if(c.isLinux()){
					if (this.getVirtualNodeType().equals("hpvm"))
						this.virtualEnvironment = ComputerSystem.VIRTUAL_ENV.HPVM_HOST;
					else if (this.getVirtualNodeType().equals("vmware"))
						this.virtualEnvironment = ComputerSystem.VIRTUAL_ENV.VMWARE_HOST;
					else if (this.getVirtualNodeType().equals("xen"))
						this.virtualEnvironment = ComputerSystem.VIRTUAL_ENV.XEN_HOST;
					else if (this.getVirtualNodeType().equals("none"))
						this.virtualEnvironment = ComputerSystem.VIRTUAL_ENV.NONE;
					else
						this.virtualEnvironment = ComputerSystem.VIRTUAL_ENV.UNKNOWN;
				}else
					this.virtualEnvironment	= ComputerSystem.VIRTUAL_ENV.HPVM_HOST;

			}
			else if (this.getVPar().getSoftwareState()==SoftwareState.CONFIGURED)
			{
				this.virtualEnvironment = ComputerSystem.VIRTUAL_ENV.VPAR;
			}
			else if (this.getNPar().getSoftwareState()==SoftwareState.CONFIGURED)
			{
				this.virtualEnvironment = ComputerSystem.VIRTUAL_ENV.NPAR;
			}
			else
			{
				this.virtualEnvironment = ComputerSystem.VIRTUAL_ENV.NONE;
			}
		}
		return(this.virtualEnvironment);
	}
	
	public Map getNetworkInterfaces()
	{
		return(this.networkInterfaces);
	}
	public Map getNetworkInterfaces(String attachedToSubnet)
	{
		HashMap result = new HashMap();
		
		// The assertion is checked only when assertions are enabled.
		assert(attachedToSubnet!=null);
		
		Collection NIs = this.networkInterfaces.values();
		Iterator i = NIs.iterator();
		// Builds a new map on each call, keyed by interface id, holding only interfaces attached
		// to the given subnet; the stored map is not changed.
		while (i.hasNext())
		{
			NetworkInterfaceImpl ni = (NetworkInterfaceImpl)i.next();
			if (ni.isSubnetAttached(attachedToSubnet))
				result.put(ni.getId(), ni);
		}
		
		return(result);
	}
	public boolean isSGERACinstalled()
	{
		// A missing value counts as not installed; otherwise the value is trimmed and compared
		// case-insensitively, so " YES " gives true.
		if (this.sgeracInstalled==null) return(false); 
		return(this.sgeracInstalled.trim().toLowerCase().equals("yes"));
	}
	protected void setSGERACinstalled(String i)
	{
		this.sgeracInstalled = i;
	}
	/**
	  Lazily creates the NPar object. Partition data is read only if the
	  NPartition software is installed on this host; otherwise the software
	  state is SUPPORTED.
	 */
	public NPar getNPar()
	{
		if (this.npar!=null) return(this.npar);
		
		// The object is stored before any query, so it stays cached even if the owner has no
		// cluster or parsing throws; later calls then return it without querying again.
		this.npar			= new NParImpl();
		
		ClusterImpl c = (ClusterImpl)(this.owner.getCluster());
		// Without a cluster no query runs and the new object keeps its default software state.
		if (c!=null)
		{
			CommandEngineIF cmdEngine = ((LocalSystemImpl)c.getLocalSystem()).getDatamodelModule().getCommandEngine();
			CmdHelper cmdHelper = ((LocalSystemImpl)c.getLocalSystem()).getDatamodelModule().getCmdHelper();
			
			if (cmdEngine.getDataSource().isNPartitionInstalled(this.getHostName()))
			{
				// This method itself never sets CONFIGURED, unlike getVPar; any further state
				// change can only come from NParImpl.parse.
				this.npar.setSoftwareState(SoftwareState.INSTALLED);
				BufferedReader data = cmdHelper.getNPartitionData(this.getHostName());
				if (data!=null)
				{
					try
					{
						// An IOException is rethrown unchecked, and the partly filled object
						// remains cached.
						NParImpl.parse(data, (NParImpl)this.npar);
					}
					catch (IOException ex)
					{	 throw(new RuntimeException("Couldn't parse NPar data ", ex));					}
				}
			}
			else
			{
				this.npar.setSoftwareState(SoftwareState.SUPPORTED);
			}
		}
		
		return(this.npar);
	}

	/**
	 * Lazily creates the VPar object. Partition data is read only if the
	 * VPartition software is installed on this host; the state becomes
	 * CONFIGURED when partition data is available.
	 */
	public VPar getVPar()
	{
		if (this.vpar!=null) return(this.vpar);
		
		this.vpar	= new VParImpl();
		
		ClusterImpl c = (ClusterImpl)(this.owner.getCluster());
		if (c!=null)
		{
			CommandEngineIF cmdEngine = ((LocalSystemImpl)c.getLocalSystem()).getDatamodelModule().getCommandEngine();
			CmdHelper cmdHelper = ((LocalSystemImpl)c.getLocalSystem()).getDatamodelModule().getCmdHelper();
			
			if (cmdEngine.getDataSource().isVPartitionInstalled(this.getHostName()))
			{
				this.vpar.setSoftwareState(SoftwareState.INSTALLED);
				BufferedReader data = cmdHelper.getVPartitionData(this.getHostName());
				if (data!=null)
				{	
					// CONFIGURED is set before parsing, so it stays set even if parsing fails; a
					// null data reader leaves the state INSTALLED.
					this.vpar.setSoftwareState(SoftwareState.CONFIGURED);
					try
					{
						VParImpl.parse(data, (VParImpl)this.vpar);
					}
					catch (IOException ex)
					{	 throw(new RuntimeException("Couldn't parse VPar data ", ex));					}
				}
			}
			else
			{
				this.vpar.setSoftwareState(SoftwareState.SUPPORTED);
			}
		}
		
		return(this.vpar);
	}
	
	public synchronized Map getConnectedVolumeGroups()
	{
		ClusterImpl c = (ClusterImpl)(this.owner.getCluster());
		// Storage data is appended only when the cluster has not yet been queried; without a
		// cluster the volume-group map is returned as it is, possibly empty. The map itself is
		// returned, not a copy.
		if (c!=null && !c.storageQueried)
			c.appendStorageData();
		
		return(this.cvgs);
	}
}
