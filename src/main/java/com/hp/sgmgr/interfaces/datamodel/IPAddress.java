package com.hp.sgmgr.interfaces.datamodel;

/**
 * The address is read-only here; only the configured flag can be changed.
 */
public interface IPAddress extends SGObject
{	
	String getAddress();
	
	Subnet getSubnet();
	NetworkInterface getNetworkInterface();
	
	boolean isConfigured();
	

	void setIsConfigured(boolean isConfigured);
	
	/**
	 * @return true if the IP address is IPv6
	 */
	boolean isIPv6();
}
