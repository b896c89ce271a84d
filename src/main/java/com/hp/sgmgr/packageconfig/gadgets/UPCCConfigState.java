/*
 * Holds where a UPCC configuration flow stands: the current screen, which starts as UNDEFINED
 * until it is set, and a list of selected module names that callers add to one at a time or clear.
 */
package com.hp.sgmgr.packageconfig.gadgets;

import java.util.ArrayList;
import java.util.List;

public class UPCCConfigState {
    public enum Screen {
        MAIN,
        MODULE_SELECTION,
        FAILOVER,
        MULTI_NODE,
        ACP,
        DEPENDENCY,
        EXTERNAL,
        EXTERNAL_PRE,
        UPCC_FILE_SYSTEM,
        MONITOR_SUBNET,
        PACKAGE_IP,
        PEV,
        PRIORITY,
        RESOURCE,
        SERVICE,
        VOLUME_GROUP,
        WEIGHT,
        CONFIG_APPLY,
        UNDEFINED
    }
    private Screen screen = Screen.UNDEFINED;

    private List<String> selectedModules = new ArrayList<String>();

    public Screen getScreen() {
        return screen;
    }

    public void setScreen(Screen val) {
        this.screen = val;
    }

    /**
     * Returns the live list, not a copy, so the caller's changes show up in this state.
     */
    public List<String> addSelectedModules() {
        return this.selectedModules;
    }

    public void clearSelectedModules() {
        this.selectedModules.clear();
    }

    public void addSelectedModules(String val) {
        this.selectedModules.add(val);
    }


}
