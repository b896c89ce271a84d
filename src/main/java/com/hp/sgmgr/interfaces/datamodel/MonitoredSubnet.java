/*
 * A subnet monitored by one package, with changeable interconnect and partial-access flags and a
 * raw Map of status per node.
 */
package com.hp.sgmgr.interfaces.datamodel;

import java.util.Map;

public interface MonitoredSubnet extends SGObject
{
	String getId();
	
	SGPackage getPackage();
	Subnet getSubnet();
	
	boolean isInterconnectSubnet();
	void setInterconnectSubnet(boolean value);
	
	boolean isPartialAccessSubnet();
	void setPartialAccessSubnet(boolean value);
	
	Map getStatusOnNodes();
}
