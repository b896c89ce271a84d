/*
 * Adds an entry that opens the dependency graph page for the package whose id the caller supplies.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.vse.ui.actions.LocalGoToAction;

public class DepGraphPageActionView extends BaseSelectionActionView {
    public DepGraphPageActionView(ActionHelper helper, Session session, String packageId) {
        super(helper, "depGraph");
        // The handle also carries the current page's handle, taken from the helper's context,
        // alongside packageId; no cluster-state checks are applied.
        setCustomAction(new LocalGoToAction(session.createPageHandle(
                PageId.DEP_GRAPH, helper.getContext().getPageHandle(), packageId)),
                SEL_ANY, true, true);
    }
}
