package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.ClusterLock;

/**
 * Base of the cluster lock types. The owner is the cluster the lock belongs to, or null for locks
 * that need no cluster.
 */
public abstract class ClusterLockImpl implements ClusterLock
{
	protected Cluster owner;

	protected ClusterLockImpl(Cluster owner)
	{
		this.owner = owner;
	}

	/**
	 * @return the lock lines of the cluster ASCII configuration file
	 */
	protected abstract String toClusterAscii();

	/**
	 * @return a readable name of the lock type
	 */
	protected abstract String getLockTypeName();

	/**
	 * @return a one-line summary of the lock configuration
	 */
	protected abstract String toSummaryString();
}
