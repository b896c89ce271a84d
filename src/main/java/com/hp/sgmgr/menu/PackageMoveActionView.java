/*
 * Adds the "admin.package.move" menu entry, which goes to the package move page with "pkgName" and
 * SEL_F_PACKAGES, and is gated through requireClusterUp on the session.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;

class PackageMoveActionView extends BaseSelectionActionView {
	
	public PackageMoveActionView(ActionHelper helper, Session session) {
		super(helper, "admin.package.move");
		setGoToSelectionAction(
			PageId.PACKAGE_MOVE, 
			"pkgName",
			SEL_F_PACKAGES,
			true, 
			false);		
		
		
		requireClusterUp(session);
	}
	
}
