/*
 * Adds the "troubleshooting.packageStatus" menu entry, which goes to the package alerts page with
 * SEL_PACKAGES, naming its parameter "packageId" rather than "pkgName".
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;

class PackageStatusActionView extends BaseSelectionActionView {
    
    /**
     * The session is accepted but never used, so unlike the admin package entries this one adds no
     * requireClusterUp gate.
     */
    public PackageStatusActionView(ActionHelper helper, Session session) {
        super(helper, "troubleshooting.packageStatus");
        setGoToSelectionAction(
            PageId.PACKAGE_ALERTS, 
            "packageId",
            SEL_PACKAGES,
            true, 
            false);
    }
    
}
