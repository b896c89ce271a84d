/*
 * Builds the page for creating a new package or editing an existing one. createPage fetches the
 * sandbox again when none is held or its configuration is no longer available. In create mode it
 * then picks a package name. In edit mode it reinitializes the sandbox if the package is missing
 * from it. Editing a non-legacy package opens the UPCC page, while legacy packages and all
 * creations open the classic page.
 */
package com.hp.sgmgr.packageconfig;

import com.hp.sgmgr.datamodel.LocalSystemImpl;
import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.PackageConfigSandbox;
import com.hp.sgmgr.interfaces.datamodel.SGErrorException;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.packageconfig.gadgets.CreateModifyPackagesPageG;
import com.hp.sgmgr.packageconfig.gadgets.CreateModifyUPCCPackagesPageG;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.util.Map;

public class CreateModifyPackagesController extends ControllerBase {

	String packageId;

	boolean needToCreatePackage;

	PackageConfigSandbox psb;

	/**
	 * Constructor for edit existing package.
	 * 
	 * @param packageId
	 *            name of the package to edit.
	 */
	public CreateModifyPackagesController(String packageId) {
		this.packageId = packageId;
		this.needToCreatePackage = false;
		this.psb = null;
	}


	/**
	 * Constructor for create a new package.
	 */
	public CreateModifyPackagesController() {
		this.packageId = null;
		this.needToCreatePackage = true;
		this.psb = null;
	}

	/**
	 * Creates page
	 */
	public PageG createPage(Context context, Session session)
			throws SGErrorException {
		// A held sandbox that reports its configuration unavailable is replaced by a fresh one
		// from the datamodel.
		if (this.psb == null || !psb.isConfigurationAvailable()) {
			this.psb = session.getModuleRepository().getDatamodel()
					.getPackageConfigSandbox();
		}

		if (needToCreatePackage) {
			// Runs again on every page build, so the name follows the sandbox's last managed
			// package once one exists.
			packageId = getNewPackageName(psb);
		} else {
			// In edit configuration mode but package is not in psb.
			if (psb.getMutablePackages().get(packageId) == null) {
				// Reloads the sandbox so that the package being edited appears in its mutable
				// packages.
				psb.initialize();
			}
			DatamodelIF dm = session.getModuleRepository().getDatamodel();
			LocalSystemImpl cfgCluster = (LocalSystemImpl) dm.getLocalSystem();
			// The package is looked up in the local system's cluster, not in the sandbox. The cast
			// requires getLocalSystem to return a LocalSystemImpl.
			SGPackage sgPackage = cfgCluster.getCluster().getPackage(packageId);
			assert sgPackage != null;
			if (!sgPackage.isLegacy()) {
				return new CreateModifyUPCCPackagesPageG(context, session, packageId, psb, false);
			}
		}
		
		return new CreateModifyPackagesPageG(context, session, packageId,
				psb, needToCreatePackage);
	}

	private String getNewPackageName(PackageConfigSandbox psb) {
		String newPkgName;
		Map oldPackages = psb.getInitialCluster().getPackages();
		// A package the sandbox already manages is reused. It is set back to non-UPCC with the
		// default run, halt and log paths, and its name is returned instead of a new one.
		SGPackage sgPackage = psb.getLastManagedPackage();
		if (sgPackage != null) {
			sgPackage.setUPCC(false);
			try {
				sgPackage.setRunScriptPath(sgPackage.getDefaultControlScriptPath());
				sgPackage.setHaltScriptPath(sgPackage.getDefaultControlScriptPath());
				sgPackage.setScriptLogPath(sgPackage.getDefaultScriptLogPath());
			} catch (DatamodelException e) {
			}
			return sgPackage.getDatamodelName();
		}
		int i;
		// Example: if new_package1 exists and new_package2 does not, the loop ends with i = 2.
		for (i = 1; oldPackages.containsKey("new_package" + i); i++)
			;
		newPkgName = "new_package" + i;

		return newPkgName;
	}
}
