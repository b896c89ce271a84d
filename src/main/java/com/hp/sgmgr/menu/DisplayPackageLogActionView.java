/*
 * Adds a troubleshooting entry that runs the log viewer module's package-log action for one
 * selected package, gated by the consolidated-log check.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.vse.ui.actions.Action;

class DisplayPackageLogActionView extends BaseSelectionActionView {
    public DisplayPackageLogActionView(ActionHelper helper, Session session) {
        super(helper, "troubleshooting.packageLog");
        Action action = session.getModuleRepository().logViewer().displayPackageLog();
        // Both flags false: exactly one package, no mixed-type selection.
        setCustomAction(action, SEL_PACKAGES, false, false);
        requireConsolidatedLog(session);
    } 
}
