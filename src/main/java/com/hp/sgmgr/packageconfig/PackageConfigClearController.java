/*
 * Clears the session's package-configuration sandbox and redirects to the main page. No page of
 * its own is ever built.
 */
package com.hp.sgmgr.packageconfig;

import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.PackageConfigSandbox;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;

public class PackageConfigClearController extends ControllerBase {

	@Override
	public PageG createPage(Context context, Session session) throws IOException {
		DatamodelIF dataModel = session.getModuleRepository().getDatamodel();
		PackageConfigSandbox psb = dataModel.getPackageConfigSandbox();
		
		// The clear is done before the redirect, and null is returned because the redirect
		// replaces any page output.
		psb.clear();
		context.redirect(session.getMainPage());
		return null;
	}
}
