/*
 * Adds the "admin.package.haltNode" menu entry, which goes to the halt node page with "pkgName"
 * and SEL_F_MN_PACKAGES, and is gated through requireClusterUp on the session.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;

class PackageHaltNodeActionView extends BaseSelectionActionView {
	
	public PackageHaltNodeActionView(ActionHelper helper, Session session) {
		super(helper, "admin.package.haltNode");
		setGoToSelectionAction(
			PageId.PACKAGE_HALT_NODE, 
			"pkgName",
			SEL_F_MN_PACKAGES,
			true, 
			false);		
		
		
		requireClusterUp(session);
	}
	
}
