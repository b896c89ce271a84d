/*
 * Builds the admin page that halts selected packages with no choice of nodes, using the pkgNames
 * and helper fields inherited from PackageAdminPageG. The package rows, the clog check and the
 * cmhaltpkg -v base match the node-specific halt page. Here every node-table hook returns null,
 * and neither the script nor invokeCommand adds node names.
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
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.PageHandle;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PackageHaltPageG extends PackageAdminPageG
{
	/**
	 * Only package names follow this base here, never -n options.
	 */
	private static final String CMHALTPKG = "cmhaltpkg -v";

	public PackageHaltPageG(Context context, Session session, PageHandle pageHandle, List packages)
	{
		super(context, session, PageId.PACKAGE_HALT, pageHandle, packages);
		setHelpTopic("Administering_Packages_run_halt");
		// The null check guards an absent name array. The break adds the clog error at most once,
		// and the layout is still built afterwards.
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
		// Only DOWN packages are reported; unlike the node-specific halt page, system multi-node
		// packages are not excluded.
		return pkg.getStatus() == Status.DOWN;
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
		// Comma-separated names of the nodes where the package is UP. A package up only on n2
		// shows "n2", and one up nowhere shows an empty string.
		StringBuffer currNodes = new StringBuffer();
		Iterator i = pkg.getNodes().values().iterator();
		boolean first = true;
		
		while (i.hasNext()) {
			PackageOnNode node = (PackageOnNode)i.next();
			if (node.getStatus() == Status.UP) {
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
		// Names the dependent of each incoming dependency, that is, the packages relying on this
		// one.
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

	protected ColumnTableG getNodesTable(Context context, final Map nodes)
	{
		return null;
	}

	protected String[] getNodesTableHeaders()
	{
		return null;
	}

	protected Object[] getNodesTableRow(Context context, Node node)
	{
		return null;
	}

	protected LayoutG getNotes(Context context)
	{
		LayoutG layout = new LayoutG(context, helper.autoName(), 1);
		layout.setCell(0, 0, helper.createFieldLabel(helper.getResourceString("note", "title"), false, true));
		// Only the dependency note appears, unnumbered; the one-node note is shown only on the
		// node-specific page.
		layout.setCell(1, 0, helper.createString(helper.getResourceString("note", "deps")));
		return layout;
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
		// The script shows the select-package message when no package row is chosen. Otherwise it
		// appends each selected package to the base: a,b with preview unchecked gives "cmhaltpkg
		// -v a b".
		String noPkgMsg = helper.getResourceString("error", "selPkg");
		return "  var command; \n"
				+ "  var preview = document.getElementById('" + "preview" + "');\n"
				+ "  if (!preview.checked) {\n"
				+ "    command = '" + getCommandString(false) + "';\n"
				+ "  } else {\n"
				+ "    command = '" + getCommandString(true) + "';\n"
				+ "  }\n"
				+ "  var pkgStr = getFormValue('" + "pkgTable" + ".rs');\n"
				+ "  if (pkgStr != '') {\n"
				+ "     if (!preview.checked) {\n"
				+ "       command = '" + getCommand(false) + "';\n"
				+ "     } else {\n"
				+ "       command = '" + getCommand(true) + "';\n"
				+ "     }\n"
				+ "    var pkgs = pkgStr.split(',');\n"
				+ "    for (var i=0 ; i<pkgs.length ; i++) {\n"
				+ "      command += ' ' + pkgs[i];\n"
				+ "    }\n"
				+ "  }\n"
				+ "  else {\n"
				+ "    command = '" + noPkgMsg + "';\n"
				+ "  }\n"
				+ "  document.getElementById('" + "command" + "').value = command;\n";
	}

	protected Command invokeCommand(Context context, DatamodelIF dataModel, ActionHelper helper)
			throws AdminOperationException
	{
		// Only package names and the preview flag are set on the sandbox halt operation; no node
		// names are given to it.
		String[] newPkgNames = getPkgNames(context, dataModel, helper);
		PackageHaltAdminOperation adminOp =
			dataModel.getAdminSandbox().getPackageHaltAdminOperation();
		adminOp.setPackageNames(newPkgNames);
		adminOp.setPreview(isPreview(context, dataModel));
		return adminOp.invoke(false);
	}
}
