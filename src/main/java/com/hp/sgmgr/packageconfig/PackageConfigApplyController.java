/*
 * Builds the page that applies the package configuration. It passes along the edit page handle
 * given at construction and does not touch the sandbox itself.
 */
package com.hp.sgmgr.packageconfig;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.packageconfig.gadgets.PackageConfigApplyPageG;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;
import com.hp.vse.ui.glib.PageHandle;

public class PackageConfigApplyController extends ControllerBase {

	private PageHandle editPageHandle;

	public PackageConfigApplyController(PageHandle editPageHandle) {
		this.editPageHandle = editPageHandle;
	}

	public PageG createPage(Context context, Session session) {
		return new PackageConfigApplyPageG(context, session, editPageHandle);
	}
}
