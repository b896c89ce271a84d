/*
 * Cluster lock that uses one lock disk: a single volume group name, plus the lock physical volume
 * and its status for each node by name.
 */
package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.Status;

public interface LockDiskSingle extends ClusterLock
{
	public boolean isMutable();

	public String getFirstVGName();
	public void setFirstVGName(final String vgName);

	public String getFirstLockPV(final String nodeName);
	public void setFirstLockPV(final String nodeName, final String lockPV);
	public Status getFirstLockPVStatus(final String nodename);
}
