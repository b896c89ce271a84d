/*
 * Lists the states an object can report, each a BasicEnum value paired with a localization key of
 * the form "STATUS.<NAME>" read through getLocalizeKey. The constructor is private, so these
 * constants are the only instances. Callers such as PackageDependencyChain can therefore compare
 * them with ==.
 */
package com.hp.sgmgr.utils;

import com.hp.sgmgr.utils.enums.BasicEnum;

public class Status extends BasicEnum {
	/**
	 * Final and set once per constant by the constructor.
	 */
	private final String myLocalizationKey;
	
	private Status(String s, String localKey) {
		super(s);
		myLocalizationKey = localKey;
	}
	
	public String getLocalizeKey() {
		return myLocalizationKey;
	}

	public static final Status NA = new Status("na", "STATUS.NA");
	
	public static final Status UNKNOWN = new Status("unknown", "STATUS.UNKNOWN");
	public static final Status DOWN = new Status("down", "STATUS.DOWN");
	public static final Status STARTING = new Status("starting", "STATUS.STARTING");
	public static final Status HALTING = new Status("halting", "STATUS.HALTING");
	public static final Status REFORMING = new Status("reforming", "STATUS.REFORMING");
	public static final Status UP = new Status("up", "STATUS.UP");

	public static final Status START_WAIT = new Status("start_wait", "STATUS.START_WAIT");
	public static final Status HALT_WAIT = new Status("halt_wait", "STATUS.HALT_WAIT");
	public static final Status FAIL_WAIT = new Status("fail_wait", "STATUS.FAIL_WAIT");
	public static final Status FAILING = new Status("failing", "STATUS.FAILING");
	public static final Status RELOCATE_WAIT = new Status("relocate_wait", "STATUS.RELOCATE_WAIT");
	
	public static final Status STOPPING = new Status("stopping", "STATUS.STOPPING");

	public static final Status ERROR = new Status("error", "STATUS.ERROR");
	public static final Status UNREACHABLE = new Status("unreachable", "STATUS.UNREACHABLE");
	public static final Status UNMONITORED = new Status("unmonitored", "STATUS.UNMONITORED");

	/**
	 * Its value is "other" while its key is "STATUS.OTHERS", so a key need not mirror its value.
	 */
	public final static Status OTHERS = new Status("other", "STATUS.OTHERS");

}
