package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.TimeStamp;

import java.util.Map;

public interface LocalSystem
{
	TimeStamp 		getTimeStamp();

	Node 			getLocalNode();
	
	boolean	isClusterPresent();
	/**
	 * NoClusterException is unchecked, so callers are not forced to catch it; isClusterPresent
	 * lets them test first.
	 */
	Cluster getCluster()  throws NoClusterException;

	Map getUnusedNodes();
	Map<String, Node> getCrossSubnetNodes();
	boolean isConfigAllowed();
	boolean isFullAdminAllowed();
	/**
	 * This check is per package, unlike the other access checks.
	 */
	boolean isPkgAdminAllowed (String packageName);
	boolean isMonitoringAllowed();
	AccessPolicyEntry.PRIVILEGE getPrivilege();
	String getHostName();
	
	Map<String, Node> getNodes();

	/**
	 * NoCCClusterException is unchecked, but SGErrorException is checked and must be handled.
	 */
	ContinentalCluster getContinentalCluster() throws NoCCClusterException, SGErrorException;
	
	boolean isContinentalClusterPresent() throws SGErrorException;
	
	/**
	 * @return The domain name.
	 */
	String getDomainName();
	
	/**
	 * @return True if the EMS web modules are installed, False otherwise
	 */
	boolean hasEmsWeb();
	
	/**
	 * @param hasEmsWeb True if the EMS web modules are installed, False otherwise
	 */
	void setHasEmsWeb(boolean hasEmsWeb);

	/**
	 * @param paramName - the parameter to query
	 * @return The value for the requested configuration parameter
	 */
	String getSGConfigParam(String paramName);

	
}
