/*
 * Adds the "packageProperties" menu entry, which first calls modules.propertyPages() and then goes
 * to the package view page with SEL_PACKAGES, passing null where other entries pass "pkgName".
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.utils.actions.ActionHelper;

class PackageView extends BaseSelectionActionView {
	
	public PackageView(ActionHelper helper) {
		super(helper, "packageProperties");
		modules.propertyPages();
		setGoToSelectionAction(
			PageId.PACKAGE_VIEW, 
			null,
			SEL_PACKAGES,
			false, 
			false);
	}
	
}
