/*
 * Adds the "admin.package.halt" menu entry, which goes to the package halt page with "pkgName" and
 * SEL_PACKAGES, and is gated through requireClusterUp on the session.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;

class PackageHaltActionView extends BaseSelectionActionView {
	
	public PackageHaltActionView(ActionHelper helper, Session session) {
		super(helper, "admin.package.halt");
		setGoToSelectionAction(
			PageId.PACKAGE_HALT, 
			"pkgName",
			SEL_PACKAGES,
			true, 
			false);
		
		
		requireClusterUp(session);
	}
	
}
