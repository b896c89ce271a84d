/*
 * Three ways a service restart limit can be set (none, unlimited or a count) as BasicEnum
 * constants; the package-private constructor limits new values to this package.
 */
package com.hp.sgmgr.utils;

import com.hp.sgmgr.utils.enums.BasicEnum;

public class ServiceRestartCountType extends BasicEnum {
	
ServiceRestartCountType(String s) {
	super(s);
}

	public static final ServiceRestartCountType NONE = new ServiceRestartCountType("None");
	public static final ServiceRestartCountType UNLIMITED = new ServiceRestartCountType("Unlimited");
	public static final ServiceRestartCountType COUNT = new ServiceRestartCountType("Count");
}
