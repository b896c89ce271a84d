/*
 * Builds the UPCC page for creating or editing a package. The sandbox is fetched on the first page
 * build. It is reinitialized then only when creating a package, or when the package is absent and
 * the sandbox's custom data has no needToCreatePackage entry. In create mode createPage names the
 * new package. After the page is built, the mode flag is reset from whether the page holds a
 * current package.
 */
package com.hp.sgmgr.packageconfig;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.PackageConfigSandbox;
import com.hp.sgmgr.interfaces.datamodel.SGErrorException;
import com.hp.sgmgr.packageconfig.gadgets.CreateModifyUPCCPackagesPageG;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;
import com.hp.vse.ui.glib.PageHandle;

import java.util.Map;

public class CreateModifyUPCCPackagesController extends ControllerBase {

	String packageId;

	boolean needToCreatePackage;

	PackageConfigSandbox psb;
	PageHandle returnPage;


	/**
	 * Constructor for edit existing package.
	 * 
	 * @param packageId
	 *            name of the package to edit.
	 */
	public CreateModifyUPCCPackagesController(String packageId) {
		this.packageId = packageId;
		this.needToCreatePackage = false;
		this.psb = null;
	}
	
	public CreateModifyUPCCPackagesController(String packageId, PageHandle returnPage) {
		this.packageId = packageId;
		this.needToCreatePackage = false;
		this.returnPage = returnPage;
		this.psb = null;
	}


	/**
	 * Constructor for create a new package.
	 */
	public CreateModifyUPCCPackagesController() {
		this.packageId = null;
		this.needToCreatePackage = true;
		this.psb = null;
	}
	
	/**
	 * packageId is left null here; createPage fills it in when needToCreatePackage is true.
	 */
	public CreateModifyUPCCPackagesController(boolean needToCreatePackage, PageHandle returnPage) {
		this.returnPage = returnPage;
		this.needToCreatePackage = needToCreatePackage;
		this.psb = null;
	}
	
	/**
	 * Creates page
	 */
	public PageG createPage(Context context, Session session)
			throws SGErrorException {
		if (this.psb == null) {
			this.psb = getPackageConfigSandbox(session);
		}

		if (needToCreatePackage) {
			packageId = getNewPackageName(psb);
		}
		
		PageG page = new CreateModifyUPCCPackagesPageG(context, session, packageId,
				psb, needToCreatePackage);
		// Example: in create mode, if the page holds no current package, the flag stays true and
		// the next build picks a name again. Once the page holds one, the flag becomes false and
		// packageId stays fixed.
		this.needToCreatePackage = ((CreateModifyUPCCPackagesPageG) page).getCurrentPackage() == null;
		return page;
	}
	
	private PackageConfigSandbox getPackageConfigSandbox(Session session) throws SGErrorException {
		PackageConfigSandbox psb;
		psb = session.getModuleRepository().getDatamodel().getPackageConfigSandbox();
		// A non-null needToCreatePackage entry in the sandbox's custom data stops initialize from
		// being called, so the sandbox is returned as it is.
		if (this.needToCreatePackage || psb.getMutablePackages().get(packageId) == null ){
			String createModeStr = (String) psb.getCustomData().get("needToCreatePackage");
			if (createModeStr == null) {
				psb.initialize();
			}
		} 
		return psb;
		
	}

	private String getNewPackageName(PackageConfigSandbox psb) {
		String newPkgName;
		Map oldPackages = psb.getInitialCluster().getPackages();
		int i;
		// Takes the lowest free number from 1 upward: with new_package1 through new_package3
		// taken, the name is new_package4.
		for (i = 1; oldPackages.containsKey("new_package" + i); i++)
			;
		newPkgName = "new_package" + i;

		return newPkgName;
	}
}
