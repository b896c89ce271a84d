/*
 * Builds the dependencies preview page for one package. The name given to the constructor is
 * passed unchanged to each DependenciesPreviewPageG that createPage builds, and no sandbox is
 * involved.
 */
package com.hp.sgmgr.packageconfig;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.packageconfig.gadgets.DependenciesPreviewPageG;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;

public class DependenciesPreviewController extends ControllerBase {

	private String pkgName;
	
	public DependenciesPreviewController(String packageName) {
		pkgName = packageName;
	}
	
	@Override
	public PageG createPage(Context context, Session session) throws IOException {
		return new DependenciesPreviewPageG(context, session, pkgName);
	}
}
