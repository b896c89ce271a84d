/*
 * Adds the "cfg.packageDelete" menu entry, which goes to the package delete page with "pkgName"
 * and SEL_F_MN_PACKAGES, and is gated on the session through requireNoRollingUpgrade and
 * requireNoSiteAware.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;

class PackageDeleteActionView extends BaseSelectionActionView {
	
	public PackageDeleteActionView(ActionHelper helper, Session session) {
		super(helper, "cfg.packageDelete");
		setGoToSelectionAction(
			PageId.PACKAGE_DELETE, 
			"pkgName",
			SEL_F_MN_PACKAGES,
			true, 
			false);		
		
		requireNoRollingUpgrade(session);
		
		requireNoSiteAware(session);
	}
	
}
