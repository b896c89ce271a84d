/*
 * Names five kinds of timestamp (operation, refresh, cluster formation, package run and build
 * time), each a camel-case string handed to BasicEnum, with no other instances possible.
 */
package com.hp.sgmgr.utils;

import com.hp.sgmgr.utils.enums.BasicEnum;

public class DateType extends BasicEnum {

	private DateType(String s) {
		super(s);
	}

	public static final DateType OPERATION_TIME = new DateType("operationTime");
	public static final DateType REFRESH_TIME = new DateType("refreshTime");
	public static final DateType CLUSTER_FORMATION_TIME = new DateType("clusterFormationTime");
	public static final DateType PACKAGE_RUN_TIME = new DateType("packageRunTime");
	public static final DateType BUILD_TIME = new DateType("buildTime");
	
}
