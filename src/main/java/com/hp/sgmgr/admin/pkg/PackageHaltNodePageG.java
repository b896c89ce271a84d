/*
 * Builds the admin page that halts selected packages on selected nodes, using the pkgNames,
 * nodeNames and helper fields inherited from PackageAdminPageG. Each package row shows the nodes
 * where the package is up, its status and the packages depending on it. The node table lists each
 * node's name and status. The cmhaltpkg -v base feeds both the browser script that previews the
 * command text and invokeCommand, which passes the chosen packages and nodes to the data model's
 * halt operation.
 */
package com.hp.sgmgr.admin.pkg;

import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.PackageDependency;
import com.hp.sgmgr.interfaces.datamodel.PackageHaltAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;

import java.util.Iterator;
import java.util.List;

public class PackageHaltNodePageG extends PackageAdminPageG
{
	/**
	 * Base command; the preview option, the -n node options and the package names are appended
	 * after it.
	 */
	private static final String CMHALTPKG = "cmhaltpkg -v";

	public PackageHaltNodePageG(Context context, Session session, List packages)
	{
		super(context, session, PageId.PACKAGE_HALT_NODE, packages);
		setHelpTopic("Administering_Packages_run_halt");
		// The null check guards an absent name array. The break adds the clog error at most once,
		// and construction still goes on to build the layout.
		if (pkgNames != null)
		{
			for (int i = 0; i < pkgNames.length; i++)
			{
				if (pkgNames[i].equals("clog"))
				{
					context.addError(helper.getResourceString("error", "clog"));
					break;
				}
			}
		}
		createLayout(context);
	}

	protected boolean skipPackage(SGPackage pkg)
	{
		// Reports true for system multi-node packages and for packages whose status is DOWN.
		return (pkg.isSystemMultiNodePackage() || pkg.getStatus() == Status.DOWN);
	}

	protected LayoutG getSimpleLayout(Context context)
	{
		return null;
	}

	protected String[] getPkgTableHeaders()
	{
		return new String[] {
				helper.getResourceString("pkg", "name"),
				helper.getResourceString("pkg", "status"),
				helper.getResourceString("pkg", "type"),
				helper.getResourceString("pkg", "node"),
				helper.getResourceString("pkg", "dep") };
	}

	protected Object[] getPkgTableRow(Context context, SGPackage pkg)
	{
		// Joins the names of only the nodes where this package is UP, comma separated. A package
		// up on n1 and n3 but down on n2 gives "n1, n3"; no node up gives an empty string.
		StringBuffer currNodes = new StringBuffer();
		Iterator i = pkg.getNodes().values().iterator();
		boolean first = true;
		while (i.hasNext())
		{
			PackageOnNode node = (PackageOnNode)i.next();
			if (node.getStatus() == Status.UP)
			{
				if (!first)
				{
					currNodes.append(", ");
				}
				first = false;
				currNodes.append(node.getNode().getName());
			}
		}
		
		// Maintenance mode wins. Otherwise a DOWN package shows its state icon, and any other
		// package shows its status icon.
		Gadget statusState = pkg.isInMaintenanceMode() ?
				helper.createMaintenanceStatus(pkg.getStatus()) :
				pkg.getStatus().equals(Status.DOWN) ? 
						helper.createIconString(pkg.getState()) :
						helper.createIconString(pkg.getStatus());

		// Collects the dependent of each incoming dependency, so the row names the packages that
		// rely on this one.
		StringBuffer deps = new StringBuffer();
		i = pkg.getIncomingDependencies().values().iterator();
		first = true;
		while (i.hasNext())
		{
			PackageDependency dep = (PackageDependency)i.next();
			if (!first)
			{
				deps.append(", ");
			}
			first = false;
			deps.append(dep.getDependent().getName());
		}
			
		return new Object[] {
				pkg.getName(),
				statusState,
				helper.getLabel(pkg.getPackageType()),
				currNodes.toString(),
				deps.toString() };
	}

	protected String[] getNodesTableHeaders()
	{
		return new String[] {
				helper.getResourceString("node", "name"),
				helper.getResourceString("node", "status") };
	}

	protected Object[] getNodesTableRow(Context context, Node node)
	{
		return new String[] { node.getName(), helper.getLabel(node.getStatus()) };
	}

	protected LayoutG getNotes(Context context)
	{
		LayoutG layout = new LayoutG(context, helper.autoName(), 1);
		layout.setCell(0, 0, helper.createFieldLabel(helper.getResourceString("note", "title"), false, true));
		layout.setCell(1, 0, helper.createString("1. " + helper.getResourceString("note", "deps")));
		layout.setCell(2, 0, helper.createString("2. " + helper.getResourceString("note", "oneNode")));
		return layout;
	}

	protected String getCommandString(boolean isPreview)
	{
		// Unless both package and node names are present, the command field shows the select-node
		// message instead of a command.
		if (pkgNames == null || nodeNames == null)
		{
			return helper.getResourceString("error", "selNode");
		}
		else
		{
			return super.getCommandString(isPreview);
		}
	}

	protected String getCommand(boolean isPreview)
	{
		if (isPreview)
		{
			return addPreviewOption(CMHALTPKG);
		}
		else
		{
			return CMHALTPKG;
		}
	}

	protected String getUpdateCommandJS()
	{
		// The script shows the select-package message while no package row is chosen, and the
		// select-node message while packages but no nodes are chosen. Otherwise it builds the
		// command, putting all -n options before the package names: packages a,b on node n1
		// without preview give "cmhaltpkg -v -n n1 a b".
		String noPkgMsg = helper.getResourceString("error", "selPkg");
		String noNodeMsg = helper.getResourceString("error", "selNode");
		return "  var command = '" + noPkgMsg + "';\n"
				+ "  var preview = document.getElementById('" + "preview" + "');\n"
				+ "  var pkgStr = getFormValue('" + "pkgTable" + ".rs');\n"
				+ "  if (pkgStr != '') {\n"
				+ "    var nodeStr = getFormValue('" + "nodesTable" + ".rs');\n"
				+ "    if (nodeStr != '') {\n"
				+ "      if (!preview.checked) {\n"
				+ "       command = '" + getCommand(false) + "';\n"
				+ "      } else {\n"
				+ "       command = '" + getCommand(true) + "';\n"
				+ "      }\n"
				+ "      var nodes = nodeStr.split(',');\n"
				+ "      for (var i=0 ; i<nodes.length ; i++) {\n"
				+ "        command += ' -n ' + nodes[i];\n"
				+ "      }\n"
				+ "      var pkgs = pkgStr.split(',');\n"
				+ "      for (var i=0 ; i<pkgs.length ; i++) {\n"
				+ "        command += ' ' + pkgs[i];\n"
				+ "      }\n"
				+ "    }\n"
				+ "    else {\n"
				+ "      command = '" + noNodeMsg + "';\n"
				+ "    }\n"
				+ "  }\n"
				+ "  document.getElementById('" + "command" + "').value = command;\n";
	}

	protected Command invokeCommand(Context context, DatamodelIF dataModel, ActionHelper helper)
			throws AdminOperationException
	{
		// Package and node names and the preview flag are all set on the sandbox's halt operation
		// before invoke, whose Command is returned.
		String[] newPkgNames = getPkgNames(context, dataModel, helper);
		String[] newNodeNames = getNodeNames(context, dataModel, helper);
		PackageHaltAdminOperation adminOp =
			dataModel.getAdminSandbox().getPackageHaltAdminOperation();
		adminOp.setPackageNames(newPkgNames);
		adminOp.setNodeNames(newNodeNames);
		adminOp.setPreview(isPreview(context, dataModel));
		return adminOp.invoke(false);
	}
}
