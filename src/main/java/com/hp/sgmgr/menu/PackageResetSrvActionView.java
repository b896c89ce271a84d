/*
 * Adds the "admin.package.resetSrv" menu entry, which goes to the reset service page with
 * "pkgName" and SEL_F_MN_PACKAGES, and is gated through requireClusterUp on the session.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;

class PackageResetSrvActionView extends BaseSelectionActionView {
	
	public PackageResetSrvActionView(ActionHelper helper, Session session) {
		super(helper, "admin.package.resetSrv");
		setGoToSelectionAction(
			PageId.PACKAGE_RESET_SERVICE, 
			"pkgName",
			SEL_F_MN_PACKAGES,
			false, 
			false);		
		
		
		requireClusterUp(session);
	}
	
}
