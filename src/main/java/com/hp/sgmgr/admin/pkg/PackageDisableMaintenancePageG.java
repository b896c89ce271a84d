/*
 * Builds the page that takes selected failover packages out of maintenance mode. skipPackage
 * limits the table to eligible packages, and getPkgTableRow fills in name, type, status and
 * dependents. The command text comes from the shared CMMODPKG prefix in two places:
 * getModCommandString builds it on the server, and the script from getUpdateCommandJS rewrites it
 * in the browser inside the text area that getCommandLayout creates. invokeCommand passes the
 * chosen names to the sandbox's disable-maintenance operation. Preview is switched off, and the
 * node-table and simple-layout hooks return null.
 */
package com.hp.sgmgr.admin.pkg;

import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.AdminSandbox;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.PackageDependency;
import com.hp.sgmgr.interfaces.datamodel.PackageDisableMaintenanceAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.TextAreaG;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * This page will take a {@link SGPackage} out of maintenance mode.
 * It is the counterpart of {@link PackageEnableMaintenancePageG}.
 *
 * <p>Only down, non-legacy failover packages in maintenance state
 *    with auto run disabled can be selected.
 */
public class PackageDisableMaintenancePageG extends PackageAdminPageG
{
	/**
	 * True only for the first page a controller builds; on later pages getPkgTable restores the
	 * submitted selection.
	 */
	private boolean isFirstTimeCreatingPage;

	public PackageDisableMaintenancePageG(Context context, Session session,
										  List packages,
										  boolean isFirstTimeCreatingPage)
	{
		super(context, session, PageId.PACKAGE_DISABLE_MAINTENANCE, packages);
		// Stored before createLayout, so overrides here that read it see the controller's value
		// rather than the default false.
		this.isFirstTimeCreatingPage = isFirstTimeCreatingPage;
		super.setHelpTopic("Administering_Disable_Package_Maintenance");
		setPreviewSupported(false);
		createLayout(context);
	}

	/**
	 * A package stays selectable only when every test passes: it is down, auto run is off, its
	 * state is MAINTENANCE, and it is neither legacy, multi-node nor system multi-node. For
	 * example, a down package in MAINTENANCE with auto run on is skipped.
	 */
	protected boolean skipPackage(SGPackage pkg)
	{
		// Skip packages that are not down
		if (!pkg.getStatus().equals(Status.DOWN))
			return true;
		// Skip packages with auto run enabled
		if (pkg.isAutoRunEnabled())
			return true;
		// Skip packages not in MAINTENANCE state
		if (!pkg.getState().equals(SGPackage.State.MAINTENANCE))
			return true;
		// Skip legacy packages
		if (pkg.isLegacy())
			return true;
		// Skip multi-node packages
		if (pkg.isMultiNodePackage())
			return true;
		// Skip system multi-node packages
		if (pkg.isSystemMultiNodePackage())
			return true;
		// Do not skip for other packages
		return false;
	}

	protected LayoutG getSimpleLayout(Context context)
	{
		return null;
	}

	protected String[] getPkgTableHeaders()
	{
		return new String[]{
		helper.getResourceString("pkg", "name"),
		helper.getResourceString("pkg", "type"),
		helper.getResourceString("pkg", "status"),
		helper.getResourceString("pkg", "dep"),
		};
	}

	protected Object[] getPkgTableRow(Context context, SGPackage pkg)
	{
		// A package in maintenance mode shows a maintenance status built from its status.
		// Otherwise a down package shows its state, and any other package shows its status.
		Gadget status = pkg.isInMaintenanceMode() ?
			helper.createMaintenanceStatus(pkg.getStatus()) :
			pkg.getStatus().equals(Status.DOWN) ?
			helper.createIconString(pkg.getState()) :
			helper.createIconString(pkg.getStatus());

		// Lists the names of dependent packages taken from the incoming dependencies, one per
		// line; with no dependencies the cell stays empty.
		StringG deps = new StringG(context, helper.autoName(), (String) null);
		for (PackageDependency dep : pkg.getIncomingDependencies().values()) {
			deps.append(dep.getDependent().getName());
			deps.addLineBreak();
		}

		return new Object[]{
		pkg.getName(),
		helper.getLabel(pkg.getPackageType()),
		status,
		deps,
		};
	}

	protected ColumnTableG getPkgTable(Context context, Map pkgs,
									   boolean multipleSelection)
	{
		// The selection is read back from the context by the table's name. It is applied only on
		// rebuilds, so the first page keeps the base class's selection.
		ColumnTableG pkgTable = super.getPkgTable(context, pkgs,
												  multipleSelection);
		Collection selection =
			ColumnTableG.getSelection(context, pkgTable.getName());

		if (selection != null && !isFirstTimeCreatingPage) {
			pkgTable.setSelection(selection);
		}
		return pkgTable;
	}

	protected ColumnTableG getNodesTable(Context context, Map nodes)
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
		layout.setCell(0, 0, helper.createFieldLabel(helper.
													 getResourceString("note", "title"),
													 false, true));
		layout.setCell(1, 0, helper.createString(helper.
												 getResourceString("note", "failure")));
		return layout;
	}

	private static final String MOD_COMMAND_LABEL = "modCommand";

	protected LayoutG getCommandLayout(Context context)
	{
		Map pkgs = modules.getDatamodel().getLocalSystem().getCluster().
			getPackages();

		// Create command text area
		TextAreaG modCommand =
			new TextAreaG(context, MOD_COMMAND_LABEL, "", 80, 1);
		// Display-only, so the user cannot edit it. The generated script finds it by the id
		// MOD_COMMAND_LABEL.
		modCommand.setDisplayOnly(true);
		modCommand.setText(getModCommandString(pkgs, isPreview));

		// Create Layout
		LayoutG layout = new LayoutG(context, helper.autoName(), 1);
		layout.setCell(0, 0, helper.createFieldLabel(helper.
													 getResourceString("main", "modCommand"), false));
		layout.setCell(1, 0, modCommand);

		return layout;
	}

	protected String getModCommandString(Map pkgs, boolean isPreview)
	{
		// A null name array, or an empty one that leaves the buffer equal to the prefix, shows the
		// localized failover-package error instead of a command.
		if (pkgNames == null) {
			return helper.getResourceString("error", "selFailoverPkg");
		}

		// Names follow the prefix, so pkgNames {"pkgA","pkgB"} gives "cmmodpkg -v -m off pkgA
		// pkgB". The pkgs map is used only by the assert.
		StringBuffer cmdBuffer = new StringBuffer(CMMODPKG);
		for (String pkgName : pkgNames) {
			SGPackage pkg = (SGPackage) pkgs.get(pkgName);

			assert (pkg != null);

			cmdBuffer.append(" ").append(pkgName);
		}

		// In case of empty selection
		if (cmdBuffer.toString().equals(CMMODPKG) ||
			cmdBuffer.toString().equals("cmmodpkg -v -m off -t")) {
			return helper.getResourceString("error", "selFailoverPkg");
		}

		return cmdBuffer.toString();
	}

	protected String getCommand(boolean isPreview)
	{
		return null;
	}

	/**
	 * Shared by getModCommandString and the generated script, so the server and the browser build
	 * the same prefix.
	 */
	private static final String CMMODPKG = "cmmodpkg -v -m off";

	protected String getUpdateCommandJS()
	{
		String noFP = helper.getResourceString("error", "selFailoverPkg");

		StringBuilder js = new StringBuilder();
		// Starts from the error text. A non-empty pkgTable.rs value such as "pkgA,pkgB" builds fp
		// " pkgA pkgB" and sets the area to "cmmodpkg -v -m off pkgA pkgB".
		js.append("  var modCommand = '").append(noFP).append("';\n");
		js.append("  var pkgStr = getFormValue('").append("pkgTable").
			append(".rs');\n");
		js.append("  if (pkgStr != '') {\n");
		js.append("    var fp = '';\n");
		js.append("    var tmp;\n");
		js.append("    var pkgs = pkgStr.split(',');\n");
		js.append("    for (var i=0 ; i<pkgs.length ; i++) {\n");
		js.append("        fp += ' ' + pkgs[i];\n");
		js.append("    }\n");
		js.append("    tmp = '").append(CMMODPKG).append("';\n");
		js.append("    if (fp != '') {\n");
		js.append("      modCommand = tmp + fp;\n");
		js.append("    }\n");
		js.append("  }\n");
		js.append("  var cmd = document.getElementById('").
			append(MOD_COMMAND_LABEL).append("');\n");
		js.append("  cmd.value = modCommand;\n");

		return js.toString();
	}

	protected Command invokeCommand(Context context, DatamodelIF dataModel,
									ActionHelper helper)
		throws AdminOperationException
	{
		// Each selected name is copied into failoverPkgNames. If none were selected, the method
		// returns null without invoking any operation.
		String[] newPkgNames = getPkgNames(context, dataModel, helper);

		Map pkgs = dataModel.getLocalSystem().getCluster().getPackages();
		ArrayList<String> failoverPkgNames = new ArrayList<String>();
		for (String newPkgName : newPkgNames) {
			SGPackage pkg = (SGPackage) pkgs.get(newPkgName);

			assert (pkg != null);

			failoverPkgNames.add(newPkgName);
		}

		AdminSandbox asb = dataModel.getAdminSandbox();
		Command cmd = null;

		if (!failoverPkgNames.isEmpty()) {
			PackageDisableMaintenanceAdminOperation modOp =
				asb.getPackageDisableMaintenanceAdminOperation();
			modOp.setPackageNames(failoverPkgNames.toArray(new
														   String[failoverPkgNames.size()]));
			cmd = modOp.invoke(false);
		}

		return cmd;
	}
}
