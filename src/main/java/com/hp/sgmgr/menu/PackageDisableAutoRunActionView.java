/*
 * Adds the "admin.package.disableAutoRun" menu entry, which goes to the disable auto-run page with
 * "pkgName" and SEL_F_MN_PACKAGES, and is gated through requireClusterUp on the session.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;

class PackageDisableAutoRunActionView extends BaseSelectionActionView {
	
	public PackageDisableAutoRunActionView(ActionHelper helper, Session session) {
		super(helper, "admin.package.disableAutoRun");
		setGoToSelectionAction(
			PageId.PACKAGE_DISABLE_AUTO_RUN, 
			"pkgName",
			SEL_F_MN_PACKAGES,
			true, 
			false);
		
		
		requireClusterUp(session);
	}
	
}
