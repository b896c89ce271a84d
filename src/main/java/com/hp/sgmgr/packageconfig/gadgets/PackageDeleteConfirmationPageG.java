/*
 * Builds the confirmation page for deleting packages. It lists the chosen packages with their
 * status, type and incoming dependencies, and shows the deletion command line. Packages that are
 * CFS or not down are left out through skipPackage, and getSkippedPackageErrorKey picks the
 * message for each one left out. The command text comes from two places: getDeleteCommandString
 * fills it on the server, and the script from getUpdateCommandJS rewrites the same text area in
 * the browser when the selection changes. invokeCommand hands the deletion to the configuration
 * sandbox.
 */
package com.hp.sgmgr.packageconfig.gadgets;

import com.hp.sgmgr.admin.pkg.PackageAdminPageG;
import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.PackageDependency;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.TextAreaG;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PackageDeleteConfirmationPageG
    extends PackageAdminPageG {

    /**
     * Name of the command text area; the browser script finds the element by this id, so the two
     * must match.
     */
    private static final String DELETE_COMMAND_LABEL = "deleteCommand";
    /**
     * Base command; each selected package is appended to it as " -p name", both on the server and
     * in the script.
     */
    private static final String CMDELETECONF = "cmdeleteconf -f -v";

    public PackageDeleteConfirmationPageG(Context context, Session session,
                                          List packageNameList) {
        super(context, session, PageId.PACKAGE_DELETE, packageNameList);
        setHelpTopic("Deleting_Packages");
        setPreviewSupported(false);

        createLayout(context);
    }

    /**
     * A package can be deleted only when it is not a CFS package and its status is DOWN; any other
     * package returns true and is skipped.
     */
    protected boolean skipPackage(SGPackage pkg) {
        // CFS packages and packages that are not down are skipped
        if (pkg.isCFSPackage()) {
            return true;
        } else {
            return (pkg.getStatus()!=Status.DOWN);
        }
    }

    /**
     * Returns "cfsError" only for a CFS package that is down; a package that is not down, or is
     * down but not CFS, gets the superclass key.
     */
    protected String getSkippedPackageErrorKey(SGPackage pkg) {
        if (!pkg.getStatus().equals(Status.DOWN)) {
            return super.getSkippedPackageErrorKey(pkg);
        } else {
            if (pkg.isCFSPackage()) {
                return "cfsError";
            } else {
                return super.getSkippedPackageErrorKey(pkg);
            }
        }
    }

    protected LayoutG getSimpleLayout(Context context) {
        return null;
    }

    protected String[] getPkgTableHeaders() {
        return new String[] {
            helper.getResourceString("pkg", "name"),
            helper.getResourceString("pkg", "status"),
            helper.getResourceString("pkg", "type"),
            helper.getResourceString("pkg", "dep") };
    }

    /**
     * Status cell: a package in maintenance mode shows the maintenance status; otherwise a down
     * package shows its state icon and any other package shows its status icon.
     */
    protected Object[] getPkgTableRow(Context context, SGPackage pkg) {
        Gadget statusState;
        if (pkg.isInMaintenanceMode()) {
            statusState = helper.createMaintenanceStatus(pkg.getStatus());
        } else {
            statusState = pkg.getStatus().equals(Status.DOWN)?
                    helper.createIconString(pkg.getState()):helper.createIconString(pkg.getStatus());
        }
        // Dependency cell holds one line for each package that depends on this one, giving the
        // dependent's name, the dependee and the localized dependency status.
        StringG deps = new StringG(context, helper.autoName(), (String) null);
        for (Iterator iter = pkg.getIncomingDependencies().values().iterator();
                iter.hasNext();) {
            PackageDependency dep = (PackageDependency) iter.next();
            deps.append(helper.getResourceString(
                    "pkg", "depinfo",
                    new Object[] {
                        dep.getDependent().getName(),
                        dep.getDependee(),
                        dep.getStatus().toLocalizedString(helper) }));
            deps.addLineBreak();
        }
        return new Object[] {
            pkg.getName(),
            statusState,
            helper.getLabel(pkg.getPackageType()),
            deps };
    }

    /**
     * The nodes table, its headers and its rows all return null; this page builds no per-node
     * view.
     */
    protected ColumnTableG getNodesTable(Context context, Map nodes) {
        return null;
    }

    protected String[] getNodesTableHeaders() {
        return null;
    }

    protected Object[] getNodesTableRow(Context context, Node node) {
        return null;
    }

    protected LayoutG getNotes(Context context) {
        LayoutG layout = new LayoutG(context, helper.autoName(), 1);
        int row = 0;
        layout.setCell(row++, 0, helper.createFieldLabel(
                helper.getResourceString("note", "title"), false, true));
        layout.setCell(row++, 0, helper.createString(helper.getResourceString("note", "deps")));
        return layout;
    }

    protected LayoutG getCommandLayout(Context context) {
        Map pkgs = modules.getDatamodel().getLocalSystem().getCluster().getPackages();
        TextAreaG deleteCommand = new TextAreaG(context, DELETE_COMMAND_LABEL, "", 80, 1);
        deleteCommand.setDisplayOnly(true);
        deleteCommand.setText(getDeleteCommandString(pkgs));

        LayoutG layout = new LayoutG(context, helper.autoName(), 1);
        layout.setCell(0, 0, helper.createFieldLabel(
                helper.getResourceString("main", "deleteCommand"), false));
        layout.setCell(1, 0, deleteCommand);
        return layout;
    }

    /**
     * Returns the select-package error text when the name list is null or empty; an empty list
     * leaves the buffer equal to the bare base command. Example: names a and b give "cmdeleteconf
     * -f -v -p a -p b". With assertions enabled, each name must be a key in pkgs.
     */
    protected String getDeleteCommandString(Map pkgs) {
        if (pkgNames == null) {
            return helper.getResourceString("error", "selPkg");
        } else {
            StringBuffer cmdBuffer = new StringBuffer(CMDELETECONF);
            for (String pkgName : pkgNames) {
                SGPackage pkg = (SGPackage)pkgs.get(pkgName);
                assert (pkg!=null);
                cmdBuffer.append(" -p ").append(pkgName);
            }
            if (cmdBuffer.toString().equals(CMDELETECONF)) {
                return helper.getResourceString("error", "selPkg");
            } else {
                return cmdBuffer.toString();
            }
        }
    }

    protected String getCommand(boolean isPreview) {
        if (isPreview) {
            // Preview adds the preview option to the base command only; no package options are
            // included here.
            return addPreviewOption(CMDELETECONF);
        } else {
            return CMDELETECONF;
        }
    }

    /**
     * The generated script reads the selected table rows from form field pkgTable.rs as a
     * comma-separated list. Example: "a,b" yields "cmdeleteconf -f -v -p a -p b", while an empty
     * value puts the select-package error text in the text area.
     */
    protected String getUpdateCommandJS() {
        String noPkgMsg = helper.getResourceString("error", "selPkg");
        return "  var command; \n" +
            "  command = '" + getCommandString(false) + "';\n" +
            "  var pkgStr = getFormValue('" + "pkgTable" + ".rs');\n" +
            "  if (pkgStr != '') {\n" +
            "    command = '" + getCommand(false) + "';\n" +
            "    var pkgs = pkgStr.split(',');\n" +
            "    for (var i=0 ; i<pkgs.length ; i++) {\n" +
            "      command += ' -p ' + pkgs[i];\n" +
            "    }\n" +
            "  }\n" +
            "  else {\n" +
            "    command = '" + noPkgMsg + "';\n" +
            "  }\n" +
            "  document.getElementById('" + DELETE_COMMAND_LABEL + "').value = command;\n";
    }

    protected Command invokeCommand(Context context, DatamodelIF dataModel, ActionHelper helper)
            throws AdminOperationException {
        String[] pkgNames = getPkgNames(context, dataModel, helper);
        Command cmd = null;

        // Returns null when no package names come back, so an empty selection creates no command.
        if (pkgNames.length > 0) {
            cmd =
                dataModel.getPackageConfigSandbox().deletePackages(pkgNames);
        }
        return cmd;
    }
}
