/*
 * Builds the page for the monitored subnet and package IP modules. createPage fetches the
 * session's package-configuration sandbox on its first call and keeps it, then passes it with the
 * return page from the constructor to MonitorSubnetPackageIpModulesPageG.
 */
package com.hp.sgmgr.packageconfig;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.PackageConfigSandbox;
import com.hp.sgmgr.interfaces.datamodel.SGErrorException;
import com.hp.sgmgr.packageconfig.gadgets.MonitorSubnetPackageIpModulesPageG;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;
import com.hp.vse.ui.glib.PageHandle;

public class MonitorSubnetPackageIpModulesController extends ControllerBase {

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
	public MonitorSubnetPackageIpModulesController(PageHandle returnPage) {
		this.returnPage = returnPage;
		this.psb = null;
	}

	/**
	 * Creates page
	 */
	public PageG createPage(Context context, Session session)
			throws SGErrorException {
		// The lookup runs only while no sandbox is held, so repeated page builds share the first
		// sandbox obtained.
		if (this.psb == null) {
			this.psb = getPackageConfigSandbox(session);
		}
		return new MonitorSubnetPackageIpModulesPageG(context, session, this.psb,
				this.returnPage);
	}

	private PackageConfigSandbox getPackageConfigSandbox(Session session)
			throws SGErrorException {
		return session.getModuleRepository()
				.getDatamodel().getPackageConfigSandbox();
	}
}
