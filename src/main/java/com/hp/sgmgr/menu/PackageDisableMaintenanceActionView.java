/*
 * Adds the "admin.package.disableMaintenance" menu entry, which goes to the disable maintenance
 * page with "pkgName" and SEL_MOD_F_PACKAGES, and is gated through requireClusterUp on the
 * session.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;

class PackageDisableMaintenanceActionView extends BaseSelectionActionView {
	
	public PackageDisableMaintenanceActionView(ActionHelper helper, Session session) {
		super(helper, "admin.package.disableMaintenance");
		setGoToSelectionAction(
			PageId.PACKAGE_DISABLE_MAINTENANCE, 
			"pkgName",
			SEL_MOD_F_PACKAGES,
			true, 
			false);
		
		
		requireClusterUp(session);
	}
	
}
