package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.Status;

/**
 * A recovery group of a continental cluster: a primary package and its recovery package.
 */
public interface CCRecoveryGroup extends NamedObject
{
	String getName();
	CCPackage getPrimaryPackage();
	CCPackage getRecoveryPackage();
	String getPrimaryPkgName();
	Status getPrimaryPkgStatus();
	String getRecoveryPkgName();
	Status getRecoveryPkgStatus();
}
