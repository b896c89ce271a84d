/*
 * Typed constants naming why a menu entry is disabled. Callers turn one into display text with
 * helper.getLabel and set it on the view.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.utils.enums.BasicEnum;

public class DisabledReason extends BasicEnum {
    /**
     * Each id string is the label lookup key and can differ from the constant name: NO_DSAU uses
     * nonConfiguredDSAU and NO_CLOG_PKG uses clogNotPresent.
     */
    public static final DisabledReason CLUSTER_DOWN =
        new DisabledReason("clusterDown");
    public static final DisabledReason CLUSTER_UP =
        new DisabledReason("clusterUp");
    public static final DisabledReason MIXED_REV =
        new DisabledReason("mixedRev");
    public static final DisabledReason NO_DSAU =
        new DisabledReason("nonConfiguredDSAU");
    public static final DisabledReason CLOG_PKG_DOWN =
        new DisabledReason("clogPkgDown");
    public static final DisabledReason NO_CLOG_PKG =
        new DisabledReason("clogNotPresent");
    public static final DisabledReason NO_PERMISSIONS =
        new DisabledReason("noPermissions");
    public static final DisabledReason SAME_PAGE = new DisabledReason("samePage");
        
    /**
     * Private, so these eight constants are the only instances.
     */
    private DisabledReason(String id) {
        super(id);
    }
}
