/*
 * Adds a troubleshooting entry that runs the log viewer module's cluster-log action, gated by the
 * base-class consolidated-log check.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.ModuleRepository;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;

class DisplayClusterLogActionView extends BaseSelectionActionView {
    
    protected ModuleRepository modules;
    public DisplayClusterLogActionView(ActionHelper helper, Session session) {
        super(helper, "troubleshooting.clusterLog");
        // SEL_ANY with both flags true lets the entry run whatever is selected.
        setCustomAction(session.getModuleRepository().logViewer().displayClusterLog(),
                SEL_ANY, true, true);
        requireConsolidatedLog(session);
    } 
}
