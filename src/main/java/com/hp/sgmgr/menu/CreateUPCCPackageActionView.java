/*
 * Adds an entry that opens the UPCC package edit page with no package preselected, gated by the
 * rolling-upgrade and site-aware checks with the session.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.vse.ui.actions.LocalGoToAction;

class CreateUPCCPackageActionView extends BaseSelectionActionView {
    public CreateUPCCPackageActionView(ActionHelper helper, Session session) {
        super(helper, "cfg.createUPCCPackage");
        // The page handle carries no package, and SEL_ANY with both flags true makes the entry
        // independent of what is selected.
        setCustomAction(new LocalGoToAction(
                session.createPageHandle(PageId.PACKAGE_UPCC_EDIT)), 
                SEL_ANY, true, true);
        requireNoRollingUpgrade(session);
        requireNoSiteAware(session);
    }
}
