/*
 * Builds the dependency module page of the package configuration flow. On its first call,
 * createPage fetches the session's package-configuration sandbox and keeps it. Each page it builds
 * gets that same sandbox together with the return page given to the constructor, so edits made on
 * the page land in one shared sandbox.
 */
package com.hp.sgmgr.packageconfig;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.PackageConfigSandbox;
import com.hp.sgmgr.interfaces.datamodel.SGErrorException;
import com.hp.sgmgr.packageconfig.gadgets.DependencyModulePageG;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;
import com.hp.vse.ui.glib.PageHandle;

import java.util.Map;

public class DependencyModuleController extends ControllerBase {

	String packageId;

	boolean needToCreatePackage;

	PackageConfigSandbox psb;
	private PageHandle returnPage;

	/**
	 * Constructor for edit existing package.
	 * 
	 * @param returnPage page to return to.
	 */
	public DependencyModuleController(PageHandle returnPage) {
		this.returnPage = returnPage;
		psb = null;
	}

	/**
	 * Creates page
	 */
	public PageG createPage(Context context, Session session)
			throws SGErrorException {
		// The lookup happens only once; each later page build reuses the sandbox fetched then.
		if (psb == null) {
			psb = getPackageConfigSandbox(session);
		}
		return new DependencyModulePageG(context, session, psb, returnPage);
	}

	private PackageConfigSandbox getPackageConfigSandbox(Session session)
			throws SGErrorException {
		return session.getModuleRepository().getDatamodel()
				.getPackageConfigSandbox();
	}


	private String getNewPackageName(PackageConfigSandbox psb) {
		String newPkgName;
		Map oldPackages = psb.getInitialCluster().getPackages();
		int i;
		// Example: with only new_package1 in the initial cluster, i goes from 1 to 2 and the
		// result is new_package2.
		for (i = 1; oldPackages.containsKey("new_package" + i); i++)
			;
		newPkgName = "new_package" + i;

		return newPkgName;
	}
}
