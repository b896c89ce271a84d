/*
 * Status of one monitored subnet on one node.
 */
package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.Status;

public interface MonitoredSubnetOnNode 
{
	public Status getStatus();
	public Node getNode();
}
