package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.Status;

/**
 * A package of a continental cluster recovery group.
 */
public interface CCPackage extends NamedObject
{
	String getName();
	String getClusterName();

	/**
	 * @return the role of the package in its recovery group
	 */
	String getRole();

	Status getStatus();
}
