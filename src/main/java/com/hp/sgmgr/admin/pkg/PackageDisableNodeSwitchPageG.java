/*
 * Builds the page that turns node switching off for chosen packages on chosen nodes, extending
 * PackageNodeSwitchPageG with false as the last constructor argument. invokeCommand reads both
 * selections and passes them to the sandbox's node-switching operation.
 */
package com.hp.sgmgr.admin.pkg;

import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.AdminSandbox;
import com.hp.sgmgr.interfaces.datamodel.PackageChgNodeSwitchingAdminOperation;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.vse.ui.glib.Context;

import java.util.List;

/**
 * This page will disable node switching of
 * {@link com.hp.sgmgr.interfaces.datamodel.SGPackage} on selected nodes.
 */
public class PackageDisableNodeSwitchPageG extends PackageNodeSwitchPageG
{
	public PackageDisableNodeSwitchPageG(Context context, Session session,
										 List packages)
	{
		super(context, session, PageId.PACKAGE_DISABLE_NODE_SWITCHING,
			  packages, false);
	}

	protected String getCommand(boolean isPreview)
	{
		return "cmmodpkg -v -d";
	}

	protected Command invokeCommand(Context context, DatamodelIF dataModel,
									ActionHelper helper)
		throws AdminOperationException
	{
		// Package and node names both come from the current selection. The operation gets
		// switching set to false and both name arrays before invoke(false) returns its Command.
		AdminSandbox asb = dataModel.getAdminSandbox();
		String[] newPkgNames = getPkgNames(context, dataModel, helper);
		String[] newNodeNames = getNodeNames(context, dataModel, helper);

		PackageChgNodeSwitchingAdminOperation adminOp =
			asb.getPackageChgNodeSwitchingAdminOperation();
		adminOp.setNodeSwitching(false);
		adminOp.setPackageNames(newPkgNames);
		adminOp.setNodeNames(newNodeNames);
		return adminOp.invoke(false);
	}
}
