/*
 * Six severity levels from critical to ok, as private-constructor BasicEnum constants that are the
 * only instances and compare by identity.
 */
package com.hp.sgmgr.utils;

import com.hp.sgmgr.utils.enums.BasicEnum;

public class Severity extends BasicEnum {
	
	private Severity(String s) {
		super(s);
	}

	public static final Severity CRITICAL = new Severity("critical");
	public static final Severity DEGRADED = new Severity("degraded");
	public static final Severity UNKNOWN = new Severity("unknown");
	public static final Severity INFO = new Severity("info");
	public static final Severity OK = new Severity("ok");
	public static final Severity WARNING = new Severity("warning");
	
}
