/*
 * Adds the "admin.package.runNode" menu entry, which goes to the run node page with "pkgName" and
 * SEL_F_MN_PACKAGES, and is gated through requireClusterUp on the session.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;

class PackageRunNodeActionView extends BaseSelectionActionView {
	
	public PackageRunNodeActionView(ActionHelper helper, Session session) {
		super(helper, "admin.package.runNode");
		setGoToSelectionAction(
			PageId.PACKAGE_RUN_NODE, 
			"pkgName",
			SEL_F_MN_PACKAGES,
			true, 
			false);		
		
		
		requireClusterUp(session);
	}
	
}
