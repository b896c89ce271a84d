/*
 * Basic module that adds read and write access to the failover and failback policies, using the
 * policy types defined in SGPackage.
 */
package com.hp.sgmgr.interfaces.datamodel;

public interface FailoverModule extends BasicModule 
{
    SGPackage.FAILOVER_POLICY getFailoverPolicy();
	void setFailoverPolicy(SGPackage.FAILOVER_POLICY fp);
	
	SGPackage.FAILBACK_POLICY getFailbackPolicy();
	void setFailbackPolicy(SGPackage.FAILBACK_POLICY fp);
}
