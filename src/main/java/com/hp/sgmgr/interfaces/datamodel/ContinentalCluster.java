/*
 * Describes a continental cluster: a summary severity, its member clusters and their data, and its
 * recovery groups, all as raw Maps, plus a populated flag.
 */
package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.Severity;

import java.util.Map;

public interface ContinentalCluster extends NamedObject, StatusObject
{
	Severity getSummaryStatus();
	
    public String getName();
    String getId();
    Map getCCClusters();
	Map getCCClustersData();
    Map getRecoveryGroups();
    boolean isPopulated();	
}
