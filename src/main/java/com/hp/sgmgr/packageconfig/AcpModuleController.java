/*
 * Builds the Acp module page of the package configuration flow. createPage fetches the session's
 * package-configuration sandbox on its first call and keeps it. It then passes that sandbox and
 * the return page from the constructor to AcpModulePageG, so every later page built by this
 * controller works on the same sandbox object.
 */
package com.hp.sgmgr.packageconfig;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.PackageConfigSandbox;
import com.hp.sgmgr.interfaces.datamodel.SGErrorException;
import com.hp.sgmgr.packageconfig.gadgets.AcpModulePageG;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;
import com.hp.vse.ui.glib.PageHandle;

import java.util.Map;

public class AcpModuleController extends ControllerBase {

	String packageId;

	boolean needToCreatePackage;

	PackageConfigSandbox psb;
	private PageHandle returnPage;

	/**
	 * Constructor for edit existing package.
	 * 
	 * @param returnPage
	 *            page to return to.
	 */
	public AcpModuleController(PageHandle returnPage) {
		this.returnPage = returnPage;
		this.psb = null;
	}

	/**
	 * Creates page
	 */
	public PageG createPage(Context context, Session session)
			throws SGErrorException {
		// A null field means no page has been built yet, so the sandbox is looked up only on the
		// first call.
		if (this.psb == null) {
			this.psb = getPackageConfigSandbox(session);
		}
		return new AcpModulePageG(context, session, this.psb, this.returnPage);
	}

	private PackageConfigSandbox getPackageConfigSandbox(Session session)
			throws SGErrorException {
		return session.getModuleRepository()
				.getDatamodel().getPackageConfigSandbox();
	}

	private String getNewPackageName(PackageConfigSandbox psb) {
		String newPkgName;
		Map oldPackages = psb.getInitialCluster().getPackages();
		int i;
		// Counts up from 1 until the name is not a key in the initial cluster's package map: with
		// new_package1 and new_package2 taken, i stops at 3.
		for (i = 1; oldPackages.containsKey("new_package" + i); i++);
		newPkgName = "new_package" + i;

		return newPkgName;
	}
}
