/*
 * Adds the "admin.package.enableAutoRun" menu entry, which goes to the enable auto-run page with
 * "pkgName" and SEL_F_MN_PACKAGES, and is gated through requireClusterUp on the session.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;

class PackageEnableAutoRunActionView extends BaseSelectionActionView {
	
	public PackageEnableAutoRunActionView(ActionHelper helper, Session session) {
		super(helper, "admin.package.enableAutoRun");
		setGoToSelectionAction(
			PageId.PACKAGE_ENABLE_AUTO_RUN, 
			"pkgName",
			SEL_F_MN_PACKAGES,
			true, 
			false);
		
		
		requireClusterUp(session);
	}
	
}
