/*
 * Status of one monitored EMS resource on one node.
 */
package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.Status;

public interface MonitoredEMSResourceOnNode 
{
	Status getStatus();
	Node getNode();
}
