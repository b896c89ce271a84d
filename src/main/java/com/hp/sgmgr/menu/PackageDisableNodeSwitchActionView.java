/*
 * Adds the "admin.package.disableNodeSwitch" menu entry, which goes to the disable node switching
 * page with "pkgName" and SEL_F_MN_PACKAGES, and is gated through requireClusterUp on the session.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;

class PackageDisableNodeSwitchActionView extends BaseSelectionActionView {
	
	public PackageDisableNodeSwitchActionView(ActionHelper helper, Session session) {
		super(helper, "admin.package.disableNodeSwitch");
		setGoToSelectionAction(
			PageId.PACKAGE_DISABLE_NODE_SWITCHING, 
			"pkgName",
			SEL_F_MN_PACKAGES,
			true, 
			false);		
		
		
		requireClusterUp(session);
	}
	
}
