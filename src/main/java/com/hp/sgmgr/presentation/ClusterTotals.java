/*
 * A fixed set of cluster count categories built on BasicEnum, for summary displays. Each constant
 * carries a hundredPercent flag and a display color: the ALL_ constants and INSTALLED_EXTENSIONS
 * set the flag true, and ALL_DEPENDENCIES has no color. A caller picks a constant and calls
 * compute(Cluster), which chooses a branch by comparing the constant's identity and counts
 * matching entries in one of the cluster's maps. ClusterTotalsRenderer later reads each constant's
 * color and label to draw the counts.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.SoftwareExtension;
import com.hp.sgmgr.interfaces.datamodel.StatusObject;
import com.hp.sgmgr.interfaces.datamodel.Subnet;
import com.hp.sgmgr.interfaces.datamodel.VolumeGroup;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.enums.BasicEnum;
import com.hp.vse.ui.styles.Color;

import java.util.Collection;
import java.util.Iterator;

public class ClusterTotals extends BasicEnum
{
public static final ClusterTotals ALL_FAILOVER_PACKAGES =
	new ClusterTotals("ALL_FAILOVER_PACKAGES", true, Color.GRAY);

public static final ClusterTotals HA_FAILOVER_PACKAGES =
	new ClusterTotals("HA_FAILOVER_PACKAGES", false, Color.GREEN);
	
public static final ClusterTotals NOTHA_FAILOVER_PACKAGES =
	new ClusterTotals("NOTHA_FAILOVER_PACKAGES", false, Color.YELLOW);
	
public static final ClusterTotals ALL_MN_PACKAGES =
	new ClusterTotals("ALL_MN_PACKAGES", true, Color.GRAY);
	
public static final ClusterTotals UP_MN_PACKAGES =
	new ClusterTotals("UP_MN_PACKAGES", false, Color.GREEN);

public static final ClusterTotals ALL_NODES =
	new ClusterTotals("ALL_NODES", true, Color.GRAY);
	
public static final ClusterTotals UP_NODES =
	new ClusterTotals("UP_NODES", false, Color.GREEN);
	
public static final ClusterTotals ALL_VGS =
	new ClusterTotals("ALL_VGS", true, Color.GRAY);
	
public static final ClusterTotals ACTIVE_VGS =
	new ClusterTotals("ACTIVE_VGS", false, Color.GREEN);

public static final ClusterTotals ALL_DEPENDENCIES =
	new ClusterTotals("ALL_DEPENDENCIES", true, null);

public static final ClusterTotals MONITORED_SUBNETS =
	new ClusterTotals("MONITORED_SUBNETS", false, Color.GRAPE);
	
public static final ClusterTotals HEARTBEAT_SUBNETS =
	new ClusterTotals("HEARTBEAT_SUBNETS", false, Color.SKY);

public static final ClusterTotals CLUSTER_ROLES =
	new ClusterTotals("CLUSTER_ROLES", false, Color.GRAPE);
	
public static final ClusterTotals PACKAGE_ROLES =
	new ClusterTotals("PACKAGE_ROLES", false, Color.SKY);
	
public static final ClusterTotals INSTALLED_EXTENSIONS =
	new ClusterTotals("INSTALLED_EXTENSIONS", true, Color.YELLOW);
	
public static final ClusterTotals CONFIGURED_EXTENSIONS =
	new ClusterTotals("CONFIGURED_EXTENSIONS", false, Color.GREEN);


/**
 * The constructor is private, so the constants above are the only instances, and compute can
 * compare them with ==. The id goes to BasicEnum.
 */
private ClusterTotals(String id, boolean isHundredPercent, Color color)
	{
	super(id);
	this.hundredPercent = isHundredPercent;
	this.color = color;
	}

public boolean isHundredPercent()
	{
	return hundredPercent;
	}

public Color getColor()
	{
	return color;
	}

/**
 * Each branch counts the entries of one cluster map that pass a filter. Example: packages A
 * (failover, UP, highly available), B (failover, UP, not highly available) and C (multi-node, not
 * UP) give ALL_FAILOVER_PACKAGES 2, HA_FAILOVER_PACKAGES 1, NOTHA_FAILOVER_PACKAGES 1,
 * ALL_MN_PACKAGES 1 and UP_MN_PACKAGES 0.
 */
public int compute(Cluster cl)
	{
	if(this==ALL_FAILOVER_PACKAGES)
		{
		int result = 0;
		for(SGPackage p : cl.getPackages().values())
			{
			if(p.isFailoverPackage())
				result++;
			}
		return result;
		}
	else if(this==HA_FAILOVER_PACKAGES)
		{
		// HA and non-HA counts both require status UP, so together they can fall short of
		// ALL_FAILOVER_PACKAGES when some failover packages are not up.
		int result = 0;
		for(SGPackage p : cl.getPackages().values())
			{
			if(p.isFailoverPackage() && p.getStatus()==Status.UP && p.isHighlyAvailable())
				result++;
			}
		return result;
		}
	else if(this==NOTHA_FAILOVER_PACKAGES)
		{
		int result = 0;
		for(SGPackage p : cl.getPackages().values())
			{
			if(p.isFailoverPackage() && p.getStatus()==Status.UP && p.isHighlyAvailable()==false)
				result++;
			}
		return result;
		}
	else if(this==ALL_MN_PACKAGES)
		{
		int result = 0;
		for(SGPackage p : cl.getPackages().values())
			{
			if(p.isMultiNodePackage())
				result++;
			}
		return result;
		}
	else if(this==UP_MN_PACKAGES)
		{
		int result = 0;
		for(SGPackage p : cl.getPackages().values())
			{
			if(p.isMultiNodePackage() && p.getStatus()==Status.UP)
				result++;
			}
		return result;
		}
	else if(this==ALL_NODES)
		{
		// Counts every node whatever its status, whereas UP_NODES keeps only nodes whose status is
		// exactly UP.
		return cl.getNodes().size();
		}
	else if(this==UP_NODES)
		{
		return getCount(cl.getNodes().values(), Status.UP);
		}
	else if(this==ALL_VGS)
		{
		// Volume groups that are not cluster-aware are left out of both volume group totals.
		int result = 0;
		for(VolumeGroup vg : cl.getVolumeGroups().values())
			{
			if(vg.isClusterAware())
				result++;
			}
		return result;
		}
	else if(this==ACTIVE_VGS)
		{
		int result = 0;
		for(VolumeGroup vg : cl.getVolumeGroups().values())
			{
			if(vg.isClusterAware() && vg.isActive())
				result++;
			}
		return result;
		}
	else if(this==ALL_DEPENDENCIES)
		{
		return cl.getPackageDependencies().size();
		}
	else if(this==MONITORED_SUBNETS)
		{
		int result = 0;
		for(Subnet s : cl.getSubnets().values())
			{
			if(s.getUsage()==Subnet.USAGE.FOR_STATIONARY)
				result++;
			}
		return result;
		}
	else if(this==HEARTBEAT_SUBNETS)
		{
		int result = 0;
		for(Subnet s : cl.getSubnets().values())
			{
			if(s.getUsage()==Subnet.USAGE.FOR_HEARTBEAT)
				result++;
			}
		return result;
		}
	else if(this==CLUSTER_ROLES)
		{
		return cl.getAccessPolicyEntries().size();
		}
	else if(this==PACKAGE_ROLES)
		{
		// Sums the access policy entries of every package. Cluster-level entries are counted
		// separately under CLUSTER_ROLES.
		int result = 0;
		for(SGPackage p : cl.getPackages().values())
			result += p.getAccessPolicyEntries().values().size();
		return result;
		}
	else if(this==INSTALLED_EXTENSIONS)
		{
		int result = 0;
		for(SoftwareExtension se : cl.getExtensions().values())
			if(se.isInstalled())
				result++;
		return result;
		}
	else if(this==CONFIGURED_EXTENSIONS)
		{
		int result = 0;
		for(SoftwareExtension se : cl.getExtensions().values())
			if(se.isConfigured())
				result++;
		return result;
		}
	else
		{
		// Only a constant with no branch above reaches this point. With assertions disabled, it
		// yields 0 instead of failing.
		assert(false) : this;
		return 0;
		}
	}
	
/** Counts the status objects whose status is exactly st. */
private static int getCount(Collection statusObjects, Status st)
	{
	int result = 0;
	for(Iterator it = statusObjects.iterator(); it.hasNext(); )
		{
		StatusObject so = (StatusObject)it.next();
		if(so.getStatus()==st)
			++result;
		}
	return result;
	}
	
	
private boolean hundredPercent;
private Color color;
}
