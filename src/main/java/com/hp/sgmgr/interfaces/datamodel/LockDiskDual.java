/*
 * Cluster lock that uses two lock disks. It stores one volume group name for each disk and, for
 * each node by name, the lock physical volume and its status for each disk. All per-node getters
 * and setters take the node name as their key.
 */
package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.Status;

public interface LockDiskDual extends ClusterLock
{
	public boolean isMutable();

	public String getFirstVGName();
	public void setFirstVGName(final String firstVGName);
	public String getSecondVGName();
	public void setSecondVGName(final String secondVGName);

	public String getFirstLockPV(final String nodeName);
	public void setFirstLockPV(final String nodeName, final String firstLockPV);
	public Status getFirstLockPVStatus(final String nodeName);

	public String getSecondLockPV(final String nodeName);
	public void setSecondLockPV(final String nodeName, final String secondLockPV);
	public Status getSecondLockPVStatus(final String nodeName);
}
