/*
 * Adds the "admin.package.enableNodeSwitch" menu entry, which goes to the enable node switching
 * page with "pkgName" and SEL_F_MN_PACKAGES, and is gated through requireClusterUp on the session.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;

class PackageEnableNodeSwitchActionView extends BaseSelectionActionView {
	
	public PackageEnableNodeSwitchActionView(ActionHelper helper, Session session) {
		super(helper, "admin.package.enableNodeSwitch");
		setGoToSelectionAction(
			PageId.PACKAGE_ENABLE_NODE_SWITCHING, 
			"pkgName",
			SEL_F_MN_PACKAGES,
			true, 
			false);
		
		
		requireClusterUp(session);
	}
	
}
