/*
 * Builds the weight module page for package configuration. It fetches the package configuration
 * sandbox from the session's data model on first use and passes it, with the page to return to,
 * into the page gadget.
 */
package com.hp.sgmgr.packageconfig;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.PackageConfigSandbox;
import com.hp.sgmgr.interfaces.datamodel.SGErrorException;
import com.hp.sgmgr.packageconfig.gadgets.WeightModulePageG;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;
import com.hp.vse.ui.glib.PageHandle;

import java.util.Map;

public class WeightModuleController extends ControllerBase {
	String packageId;
	boolean needToCreatePackage;
	/**
	 * Null until createPage first runs; after that, every page this controller builds gets the
	 * same sandbox.
	 */
	PackageConfigSandbox psb;
	/**
	 * Handed unchanged to each page the controller creates.
	 */
	private PageHandle returnPage;

	public WeightModuleController(PageHandle returnPage) {
		this.returnPage = returnPage;
		this.psb = null;
	}

	public PageG createPage(Context context, Session session) throws SGErrorException {
		if (psb == null) {
			psb = getPackageConfigSandbox(session);
		}

		return new WeightModulePageG(context, session, psb, returnPage);
	}

	private PackageConfigSandbox getPackageConfigSandbox(Session session) throws SGErrorException {
		return session.getModuleRepository().getDatamodel().getPackageConfigSandbox();
	}

	private String getNewPackageName(PackageConfigSandbox psb) {
		Map oldPackages = psb.getInitialCluster().getPackages();

		int i = 1;
		while (oldPackages.containsKey("new_package" + i)) {
			i++;
		}
		return "new_package" + i;
	}

}
