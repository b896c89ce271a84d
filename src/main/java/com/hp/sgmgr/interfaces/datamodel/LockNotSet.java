/*
 * Cluster lock type with no members of its own.
 */
package com.hp.sgmgr.interfaces.datamodel;

public interface LockNotSet extends ClusterLock
{
}
