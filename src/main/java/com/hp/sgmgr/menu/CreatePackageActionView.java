/*
 * Adds an entry that opens the package edit page with no package chosen, so a new package can be
 * defined, gated by the rolling-upgrade and site-aware checks.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.vse.ui.actions.LocalGoToAction;

class CreatePackageActionView extends BaseSelectionActionView {
    public CreatePackageActionView(ActionHelper helper, Session session) {
        super(helper, "cfg.createPackage");
        // Unlike the modify entry, no pkgName is passed and SEL_ANY with both flags true ignores
        // the current selection.
        setCustomAction(new LocalGoToAction(
                session.createPageHandle(PageId.PACKAGE_EDIT)), 
                SEL_ANY, true, true);
        requireNoRollingUpgrade(session);
        requireNoSiteAware(session);
    }
}
