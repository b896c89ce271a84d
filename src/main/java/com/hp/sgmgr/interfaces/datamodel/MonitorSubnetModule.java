/*
 * Package module listing the subnets a package monitors, keyed by name, with LAN failover and
 * cross-subnet flags. addMonitoredSubnet sets each subnet's interconnect and partial-access flags
 * when it is added.
 */
package com.hp.sgmgr.interfaces.datamodel;

import java.util.Map;

public interface MonitorSubnetModule extends Module
{
	void setLANFailoverAllowed(boolean value);	
	
	boolean isLANFailoverEnabled();
	boolean isCrossSubnet();
	Map<String, MonitoredSubnet> getMonitoredSubnets();
	MonitoredSubnet addMonitoredSubnet(final String name, final boolean interconnect, final boolean partialAccess) throws DatamodelException;
	boolean removeMonitoredSubnet(final String subnetToRemove);
	void clearMonitoredSubnets();
}
