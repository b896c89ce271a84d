/*
 * Builds the page that turns auto run off for the selected packages, extending PackageAutoRunPageG
 * with false as the last constructor argument. skipPackage decides which packages are offered.
 * getUpdateCommandJS keeps the shown command in step with the table selection in the browser.
 * invokeCommand hands the selected names to the admin sandbox's autorun operation with autorun set
 * to false.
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
 * This page will stop {@link com.hp.sgmgr.interfaces.datamodel.SGPackage}
 * automatically running in a cluster.
 */
public class PackageDisableAutoRunPageG extends PackageAutoRunPageG
{
	public PackageDisableAutoRunPageG(Context context, Session session,
									  List packages)
	{
		super(context, session, PageId.PACKAGE_DISABLE_AUTO_RUN, packages,
  		  	  false);
	}

	/**
	 * A package is offered only if auto run is currently on and it is not a system multi-node
	 * package.
	 */
	protected boolean skipPackage(SGPackage pkg)
	{
		// Skip system multi-node packages and packages without auto run
		return (pkg.isSystemMultiNodePackage() || !pkg.isAutoRunEnabled());
	}

	/**
	 * Returns the same text whether or not isPreview is set.
	 */
	protected String getCommand(boolean isPreview)
	{
		return "cmmodpkg -v -d";
	}

	protected Command invokeCommand(Context context, DatamodelIF dataModel,
									ActionHelper helper)
		throws AdminOperationException
	{
		AdminSandbox asb = dataModel.getAdminSandbox();
		String[] newPkgNames = getPkgNames(context, dataModel, helper);

		PackageChgAutorunAdminOperation adminOp =
			asb.getPackageChgAutorunAdminOperation();
		adminOp.setAutorun(false);
		adminOp.setPackageNames(newPkgNames);
		return adminOp.invoke(false);
	}

	protected String getUpdateCommandJS()
	{
		// The script starts from the localized no-selection message. When the pkgTable.rs form
		// value is non-empty, it splits that value on commas and appends each name, so "pkgA,pkgB"
		// puts "cmmodpkg -v -d pkgA pkgB" into the element with id command.
		String noPkgMsg = helper.getResourceString("error", "selPkg");

		StringBuilder js = new StringBuilder();
		js.append("  var command = '").append(noPkgMsg).append("';\n");
		js.append("  var pkgStr = getFormValue('").append("pkgTable").
			append(".rs');\n");
		js.append("  if (pkgStr != '') {\n");
		js.append("    command = '").append(getCommand(false)).append("';\n");
		js.append("    var pkgs = pkgStr.split(',');\n");
		js.append("    for (var i=0 ; i<pkgs.length ; i++) {\n");
		js.append("      command += ' ' + pkgs[i];\n");
		js.append("    }\n");
		js.append("  }\n");
		js.append("  document.getElementById('").append("command").
			append("').value = command;\n");

		return js.toString();
	}
}
