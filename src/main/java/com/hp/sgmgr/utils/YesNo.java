package com.hp.sgmgr.utils;

import com.hp.sgmgr.utils.enums.BasicEnum;

/**
 * A simple boolean enumeration used to represent a value that may have four states: true, false, unknown, and not
 * applicable.
 *
 */
public class YesNo extends BasicEnum
{
    /**
     * The private constructor makes these four instances the only YesNo values.
     */
    public static final YesNo NOT_APPLICABLE = new YesNo("not_applicable");
    public static final YesNo UNKNOWN = new YesNo("unknown");
    public static final YesNo NO = new YesNo("no");
    public static final YesNo YES = new YesNo("yes");

    /**
     * Creates an instance of YesNo. NOTE: This is an enumerator, use the defined enumerators in the class instead..
     *
     * @param id    the value to set the state to
     */
    private YesNo(String id)
    {
        super(id);
    }

    //// Class Methods
    public static YesNo toYesNo(boolean b)
    {
        return b ? YES : NO;
    }

    public static YesNo toYesNoUnknown(boolean b, boolean unknown)
    {
        // The unknown flag overrides b.
        return unknown ? UNKNOWN : toYesNo(b);
    }

    public static YesNo toYesNoNA(boolean b, boolean na)
    {
        // The na flag overrides b. No helper produces both UNKNOWN and NOT_APPLICABLE.
        return na ? NOT_APPLICABLE : toYesNo(b);
    }
}
