package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.Status;

/**
 * A cluster taking part in a continental cluster.
 */
public interface CCCluster extends NamedObject
{
	String getId();
	String getName();
	Status getStatus();

	/**
	 * @return true if this is the cluster of the local node
	 */
	boolean isLocal();

	/**
	 * @return a node of this cluster that can be reached, or null if there is none
	 */
	CCNode getReachableNode();
}
