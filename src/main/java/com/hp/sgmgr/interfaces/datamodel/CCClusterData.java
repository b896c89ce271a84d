package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.TimeDuration;

import java.util.Map;

/**
 * Configuration of a primary and recovery cluster pair of a continental cluster.
 */
public interface CCClusterData extends NamedObject
{
	CCCluster getPrimaryCluster();
	CCCluster getRecoveryCluster();

	/**
	 * @return the monitored event levels (CCMonitoredEventLevel) by name
	 */
	Map getMonitoredEventLevels();

	String getEventLevel();
	TimeDuration getPollingInterval();
}
