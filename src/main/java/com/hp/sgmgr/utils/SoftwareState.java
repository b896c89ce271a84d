/*
 * Four support and installation states, from not supported to configured, as BasicEnum constants
 * that the private constructor keeps the only ones.
 */
package com.hp.sgmgr.utils;

import com.hp.sgmgr.utils.enums.BasicEnum;

public class SoftwareState extends BasicEnum {
	
	private SoftwareState(String s) {
		super(s);
	}

	public static final SoftwareState NOT_SUPPORTED = new SoftwareState("not_supported");
	public static final SoftwareState SUPPORTED = new SoftwareState("supported");
	public static final SoftwareState INSTALLED = new SoftwareState("installed");
	public static final SoftwareState CONFIGURED = new SoftwareState("configured");
	
}
