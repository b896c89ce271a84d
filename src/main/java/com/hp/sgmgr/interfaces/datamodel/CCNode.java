package com.hp.sgmgr.interfaces.datamodel;

/**
 * A node of a cluster taking part in a continental cluster.
 */
public interface CCNode extends NamedObject
{
	String getId();
	boolean isReachable();
}
