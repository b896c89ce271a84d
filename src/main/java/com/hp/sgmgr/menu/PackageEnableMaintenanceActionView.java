/*
 * Adds the "admin.package.enableMaintenance" menu entry, which goes to the enable maintenance page
 * with "pkgName" and SEL_MOD_F_PACKAGES, and is gated through requireClusterUp on the session.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;

class PackageEnableMaintenanceActionView extends BaseSelectionActionView {
	
	public PackageEnableMaintenanceActionView(ActionHelper helper, Session session) {
		super(helper, "admin.package.enableMaintenance");
		setGoToSelectionAction(
			PageId.PACKAGE_ENABLE_MAINTENANCE, 
			"pkgName",
			SEL_MOD_F_PACKAGES,
			true, 
			false);
		
		
		requireClusterUp(session);
	}
	
}
