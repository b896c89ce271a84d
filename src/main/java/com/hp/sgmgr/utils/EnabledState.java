/*
 * Holds four enabled states, plus static helpers that map booleans onto them.
 */
package com.hp.sgmgr.utils;

import com.hp.sgmgr.utils.enums.BasicEnum;

public class EnabledState extends BasicEnum
{
    private EnabledState(String s)
	{
        super(s);
    }

	public static final EnabledState NOT_APPLICABLE = new EnabledState("not_applicable");
    public static final EnabledState UNKNOWN = new EnabledState("unknown");
	public static final EnabledState DISABLED = new EnabledState("disabled");
    public static final EnabledState ENABLED = new EnabledState("enabled");
	
	public static EnabledState toEnabledState(boolean enabled)
	{
		return (enabled ? ENABLED : DISABLED);
	}
	
	/**
	 * The unknown flag wins over enabled: (true, true) gives UNKNOWN and (false, false) gives
	 * DISABLED.
	 */
	public static EnabledState toEnabledStateUnknown(boolean enabled,
																boolean isUnknown_)
	{
		return (isUnknown_ ? UNKNOWN : toEnabledState(enabled));
	}
	
	/**
	 * Works like toEnabledStateUnknown, but the override flag yields NOT_APPLICABLE, so (false,
	 * true) gives NOT_APPLICABLE.
	 */
	public static EnabledState toEnabledStateNA(boolean enabled,
														  boolean isNA_) {
		return (isNA_ ? NOT_APPLICABLE : toEnabledState(enabled));
	}

}
