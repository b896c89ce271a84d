/*
 * Adds the "admin.package.haltMaintenance" menu entry, which goes to the halt maintenance page
 * with "pkgName" and SEL_MOD_F_PACKAGES, and is gated through requireClusterUp on the session.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;

class PackageHaltMaintenanceActionView extends BaseSelectionActionView {
	
	public PackageHaltMaintenanceActionView(ActionHelper helper, Session session) {
		super(helper, "admin.package.haltMaintenance");
		setGoToSelectionAction(
			PageId.PACKAGE_HALT_MAINTENANCE, 
			"pkgName",
			SEL_MOD_F_PACKAGES,
			true, 
			false);
		
		
		requireClusterUp(session);
	}
	
}
