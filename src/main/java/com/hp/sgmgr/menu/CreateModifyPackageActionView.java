/*
 * Adds an entry that goes to the package edit page for one selected failover or multinode package,
 * subject to the rolling-upgrade and site-aware checks.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;

class CreateModifyPackageActionView extends BaseSelectionActionView {
    
    public CreateModifyPackageActionView(ActionHelper helper, Session session) {
        super(helper, "cfg.createModifyPackage");
        // The selected package is handed over as pkgName; the two false flags allow neither
        // multiple nor mixed-type selections.
        setGoToSelectionAction(PageId.PACKAGE_EDIT, "pkgName",
            SEL_F_MN_PACKAGES, false, false);
        requireNoRollingUpgrade(session);
        requireNoSiteAware(session);
    }
}
