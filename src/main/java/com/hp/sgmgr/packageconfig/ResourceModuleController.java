/*
 * Builds the resource module page of the package configuration flow. createPage fetches the
 * session's package-configuration sandbox on its first call and keeps it. It then gives that
 * sandbox and the stored return page to ResourceModulePageG, so all pages built by this controller
 * work on one sandbox instance.
 */
package com.hp.sgmgr.packageconfig;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.PackageConfigSandbox;
import com.hp.sgmgr.interfaces.datamodel.SGErrorException;
import com.hp.sgmgr.packageconfig.gadgets.ResourceModulePageG;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;
import com.hp.vse.ui.glib.PageHandle;

import java.util.Map;

public class ResourceModuleController extends ControllerBase {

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
	public ResourceModuleController(PageHandle returnPage) {
		this.returnPage = returnPage;
		this.psb = null;
	}


	/**
	 * Creates page
	 */
	public PageG createPage(Context context, Session session)
			throws SGErrorException {
		// Only the first call reaches the datamodel; later calls reuse the sandbox held in the
		// field.
		if (this.psb == null) {
			this.psb = getPackageConfigSandbox(session);
		}
		return new ResourceModulePageG(context, session, this.psb,
				this.returnPage);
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
		// Example: an empty initial package map makes the loop stop at once with i = 1, giving
		// new_package1.
		for (i = 1; oldPackages.containsKey("new_package" + i); i++)
			;
		newPkgName = "new_package" + i;

		return newPkgName;
	}
}
