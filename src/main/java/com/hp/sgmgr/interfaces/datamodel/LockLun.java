/*
 * Cluster lock on a LUN, keeping each node's lock LUN and that LUN's status, keyed by node name.
 */
package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.Status;

public interface LockLun extends ClusterLock
{
	public boolean isMutable();

	public String getLockLun(final String nodeName);
	public void setLockLun(final String nodeName, final String lockLun);
	public Status getLockLunStatus(final String nodeName);
}
