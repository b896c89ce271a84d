/*
 * Adds an entry that goes to the UPCC package edit page for one selected package, subject to the
 * rolling-upgrade and site-aware checks with the session.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;

class CreateModifyUPCCPackageActionView extends BaseSelectionActionView {
    
    public CreateModifyUPCCPackageActionView(ActionHelper helper, Session session) {
        super(helper, "cfg.createModifyUPCCPackage");
        // Same page parameter, selection types and flags as the plain package edit entry; only the
        // target page differs.
        setGoToSelectionAction(PageId.PACKAGE_UPCC_EDIT, "pkgName",
            SEL_F_MN_PACKAGES, false, false);
        requireNoRollingUpgrade(session);
        requireNoSiteAware(session);
    }
}
