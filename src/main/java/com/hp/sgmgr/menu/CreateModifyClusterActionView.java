/*
 * Adds a configuration entry that always goes to the cluster edit page, then applies the
 * base-class rolling-upgrade and site-aware checks with the session.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.vse.ui.actions.LocalGoToAction;

class CreateModifyClusterActionView extends BaseSelectionActionView {
    public CreateModifyClusterActionView(ActionHelper helper, Session session) {
        super(helper, "cfg.createModifyCluster");
        // The page handle is created once, here, and SEL_ANY with both flags true means the entry
        // does not depend on the selection.
        setCustomAction(new LocalGoToAction(
                session.createPageHandle(PageId.CLUSTER_EDIT)), 
                SEL_ANY, true, true);
        requireNoRollingUpgrade(session);
        requireNoSiteAware(session);
    }
}
