/*
 * Adds the "admin.package.runMaintenance" menu entry, which goes to the run maintenance page with
 * "pkgName" and SEL_MOD_F_PACKAGES, and is gated through requireClusterUp on the session.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;

class PackageRunMaintenanceActionView extends BaseSelectionActionView {
	
	public PackageRunMaintenanceActionView(ActionHelper helper, Session session) {
		super(helper, "admin.package.runMaintenance");
		setGoToSelectionAction(
			PageId.PACKAGE_RUN_MAINTENANCE, 
			"pkgName",
			SEL_MOD_F_PACKAGES,
			false, 
			false);		
		
		
		requireClusterUp(session);
	}
	
}
