/*
 * Builds the page that turns auto run on for the selected packages, extending PackageAutoRunPageG
 * with true as the last constructor argument. skipPackage and getSkippedPackageErrorKey decide
 * which packages are offered and why others are not. getCommand supplies the shown command, and
 * invokeCommand calls the sandbox's autorun operation.
 */
package com.hp.sgmgr.admin.pkg;

import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.AdminSandbox;
import com.hp.sgmgr.interfaces.datamodel.PackageChgAutorunAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.vse.ui.glib.Context;

import java.util.List;

/**
 * This page will let {@link com.hp.sgmgr.interfaces.datamodel.SGPackage}
 * run automatically in a cluster.
 */
public class PackageEnableAutoRunPageG extends PackageAutoRunPageG
{
	public PackageEnableAutoRunPageG(Context context, Session session,
									 List packages)
	{
		super(context, session, PageId.PACKAGE_ENABLE_AUTO_RUN, packages,
		  	  true);
	}

	/**
	 * Excludes system multi-node packages, packages with auto run already on, and packages in
	 * MAINTENANCE state.
	 */
	protected boolean skipPackage(SGPackage pkg)
	{
		// Skip system multi-node, Auto Run packages
		// and package in maintenance state

		return (pkg.isSystemMultiNodePackage() ||
		  	    pkg.isAutoRunEnabled() ||
		  	    pkg.getState().equals(SGPackage.State.MAINTENANCE));
	}

	/**
	 * The maintenance check runs first, so a package in MAINTENANCE gets "pkgInMaintenance" even
	 * if another skip reason also applies. Other cases use the base class's key.
	 */
	protected String getSkippedPackageErrorKey(final SGPackage pkg)
	{
		//  Is package in maintenance.
		if (pkg.getState().equals(SGPackage.State.MAINTENANCE)) {
			return "pkgInMaintenance";
		}
		return super.getSkippedPackageErrorKey(pkg);
	}

	protected String getCommand(boolean isPreview)
	{
		// The preview text is the same base command passed through addPreviewOption.
		if (isPreview) {
			return addPreviewOption("cmmodpkg -v -e");
		}
		return "cmmodpkg -v -e";
	}

	protected Command invokeCommand(Context context, DatamodelIF dataModel,
									ActionHelper helper)
		throws AdminOperationException
	{
		AdminSandbox asb = dataModel.getAdminSandbox();
		String[] newPkgNames = getPkgNames(context, dataModel, helper);

		PackageChgAutorunAdminOperation adminOp =
			asb.getPackageChgAutorunAdminOperation();
		adminOp.setAutorun(true);
		adminOp.setPackageNames(newPkgNames);
		// The preview flag follows isPreview(context, dataModel), so the same operation serves
		// both real and preview runs.
		adminOp.setPreview(isPreview(context, dataModel));
		return adminOp.invoke(false);
	}
}
