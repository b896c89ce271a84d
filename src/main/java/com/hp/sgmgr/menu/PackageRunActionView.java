/*
 * Adds the "admin.package.run" menu entry, which goes to the package run page with "pkgName" and
 * SEL_PACKAGES, and is gated through requireClusterUp on the session.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;

class PackageRunActionView extends BaseSelectionActionView {
	
	public PackageRunActionView(ActionHelper helper, Session session) {
		super(helper, "admin.package.run");
		setGoToSelectionAction(
			PageId.PACKAGE_RUN, 
			"pkgName",
			SEL_PACKAGES,
			true, 
			false);
		
		
		requireClusterUp(session);
	}
	
}
