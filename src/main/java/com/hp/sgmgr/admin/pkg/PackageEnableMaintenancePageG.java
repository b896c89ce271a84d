/*
 * Builds a page that lists packages able to enter maintenance mode, shows the matching command
 * line, and on submit hands the chosen packages to the sandbox's enable-maintenance operation. The
 * base page is driven through the overridden hooks: skipPackage filters packages, getOptions,
 * getPkgTableRow, getNotes and getCommandLayout supply gadgets, and the node-table hooks return
 * null. The enable checkbox state passes between requests through the admin sandbox's custom data
 * under the key isEnable: invokeCommand writes it and the constructor reads it back. The shown
 * command is built on the server by getModCommandString and rebuilt in the browser by the script
 * from getUpdateCommandJS.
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
import com.hp.sgmgr.interfaces.datamodel.PackageEnableMaintenanceAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.vse.ui.glib.CheckBoxG;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.TextAreaG;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PackageEnableMaintenancePageG extends PackageAdminPageG {

    /**
     * Starting state of the enable checkbox; true unless the sandbox custom data holds a stored
     * false.
     */
    private boolean isEnable;

    private static final String ENABLE_LABEL = "enable";

    private static final String MOD_COMMAND_LABEL = "modCommand";
    private static final String CMMODPKG = "cmmodpkg -v -m on";

    /**
     * When false, getPkgTable re-applies the selection posted with the request, so a redisplayed
     * page keeps the user's chosen rows.
     */
    private boolean isFirstTimeCreatingPage = true;


    /**
     * Create the page for enabling package maintenance mode.
     */
    public PackageEnableMaintenancePageG(Context context, Session session, List packages, boolean isFirstTimeCreatingPage) {
        super(context, session, PageId.PACKAGE_ENABLE_MAINTENANCE, packages);

        this.isFirstTimeCreatingPage = isFirstTimeCreatingPage;

        // A missing isEnable key leaves the checkbox selected by default, and a Boolean stored by
        // invokeCommand overrides that. A non-Boolean value under the key would throw a
        // ClassCastException at the cast.
        Map customData = modules.getDatamodel().getAdminSandbox().getCustomData();
        isEnable = !customData.containsKey("isEnable") ||
                   ((Boolean)customData.get("isEnable")).booleanValue();

        setHelpTopic("Administering_Enable_Package_Maintenance");
        setPreviewSupported(false);
        // Kept after the assignments above, because this class's layout hooks read isEnable and
        // isFirstTimeCreatingPage.
        createLayout(context);
    }


    /**
     * Skip packages that are not down, have auto run enabled, are already
     * in maintenance, are legacy or are multi-node packages.
     */
    protected boolean skipPackage(SGPackage pkg) {
        // A package qualifies only if it is down, has auto run off, is not already in maintenance,
        // and is neither legacy, multi-node nor system multi-node. The first test that fails
        // returns true.
        if (!pkg.getStatus().equals(Status.DOWN)) {
            return true;
        }
        if (pkg.isAutoRunEnabled()) {
            return true;
        }
        if (pkg.getState().equals(SGPackage.State.MAINTENANCE)) {
            return true;
        }
        if (pkg.isLegacy()) {
            return true;
        }
        if (pkg.isMultiNodePackage()) {
            return true;
        }
        if (pkg.isSystemMultiNodePackage()) {
            return true;
        }

        return false;
    }


    /**
     * There is no simple layout for this page.
     */
    protected LayoutG getSimpleLayout(Context context) {
        return null;
    }


    /**
     * The options of the base page followed by the enable checkbox.
     */
    protected Gadget getOptions(Context context) {
        CheckBoxG enable = new CheckBoxG(context, ENABLE_LABEL, helper.getResourceString("pkg", ENABLE_LABEL));
        enable.setSelected(isEnable);

        // Single-column layout: any base options take row 0 and push the checkbox to row 1; with
        // no base options the checkbox sits in row 0.
        LayoutG results = new LayoutG(context, helper.autoName(), 1, false);
        results.addTableAttr("cellspacing", "5");
        int row = 0;
        Gadget g = super.getOptions(context);
        if (g != null) {
            results.setCell(row, 0, g);
            row++;
        }

        results.setCell(row, 0, enable);

        return results;
    }


    /**
     * The package table columns.
     */
    protected String[] getPkgTableHeaders() {
        return new String[] {
            helper.getResourceString("pkg", "name"),
            helper.getResourceString("pkg", "type"),
            helper.getResourceString("pkg", "status"),
            helper.getResourceString("pkg", "dep")
        };
    }


    /**
     * The package table rows.
     */
    protected Object[] getPkgTableRow(Context context, SGPackage pkg) {
        // Packages in maintenance mode get the maintenance status gadget, other down packages show
        // an icon for their state, and the rest show an icon for their status.
        Gadget statusState = pkg.isInMaintenanceMode() ?
                                 helper.createMaintenanceStatus(pkg.getStatus()) :
                                 pkg.getStatus().equals(Status.DOWN) ?
                                 helper.createIconString(pkg.getState()) :
                                 helper.createIconString(pkg.getStatus());

        // Lists the names of the packages that depend on this one, one per line; an empty
        // dependency map leaves the cell empty.
        StringG deps = new StringG(context, helper.autoName(), (String)null);
        for (Iterator i = pkg.getIncomingDependencies().values().iterator(); i.hasNext();) {
            PackageDependency dep = (PackageDependency)i.next();
            deps.append(dep.getDependent().getName());
            deps.addLineBreak();
        }

        return new Object[] { pkg.getName(), helper.getLabel(pkg.getPackageType()), statusState, deps };

    }


    /**
     * The package table.
     */
    protected ColumnTableG getPkgTable(Context context, Map packages, boolean isCancelOpt) {
        ColumnTableG pkgTable = super.getPkgTable(context, packages, isCancelOpt);

        // The posted selection is restored only on redisplays, so the first display keeps whatever
        // selection the base table set.
        Collection selectedItems = ColumnTableG.getSelection(context, pkgTable.getName());
        if ((selectedItems != null) && !isFirstTimeCreatingPage) {
            pkgTable.setSelection(selectedItems);
        }

        return pkgTable;
    }


    /**
     * The node table is not necessary for this page.
     */
    protected ColumnTableG getNodesTable(Context context, Map nodes) {
        // No node table is built, since invokeCommand works from package names alone.
        return null;
    }


    /**
     * There is no node table header.
     */
    protected String[] getNodesTableHeaders() {
        return null;
    }


    /**
     * There is no node table row.
     */
    protected Object[] getNodesTableRow(Context context, Node node) {
        return null;
    }


    /**
     * Generate text to display as notes to user.
     */
    protected LayoutG getNotes(Context context) {
        // Row 0 holds the title and rows 1 to 6 hold notes numbered 1 to 6, so the numbering in
        // the text matches the row index.
        LayoutG notes = new LayoutG(context, helper.autoName(), 1);
        notes.setCell(0, 0, helper.createFieldLabel(helper.getResourceString("note", "title"), false, true));
        notes.setCell(1, 0, helper.createString("1. " + helper.getResourceString("note", "deps1")));
        notes.setCell(2, 0, helper.createString("2. " + helper.getResourceString("note", "monitor")));
        notes.setCell(3, 0, helper.createString("3. " + helper.getResourceString("note", ENABLE_LABEL)));
        notes.setCell(4, 0, helper.createString("4. " + helper.getResourceString("note", "deps2")));
        notes.setCell(5, 0, helper.createString("5. " + helper.getResourceString("note", "deps3")));
        notes.setCell(6, 0, helper.createString("6. " + helper.getResourceString("note", "failure")));

        return notes;
    }


    /**
     * Show the command that will be executed.
     */
    protected LayoutG getCommandLayout(Context context) {
        // The cluster's package map is passed to getModCommandString, which looks up each selected
        // name in it.
        Map packages = modules.getDatamodel().getLocalSystem().getCluster().getPackages();

        // Given the id MOD_COMMAND_LABEL so the script from getUpdateCommandJS can find it and
        // overwrite its value; display-only, 80 columns by 1 row.
        TextAreaG modCommand = new TextAreaG(context, MOD_COMMAND_LABEL, "", 80, 1);
        modCommand.setDisplayOnly(true);
        modCommand.setText(getModCommandString(packages, isPreview));

        LayoutG layout = new LayoutG(context, helper.autoName(), 1);
        layout.setCell(0, 0, helper.createFieldLabel(helper.getResourceString("main", MOD_COMMAND_LABEL), false));
        layout.setCell(1, 0, modCommand);
        return layout;
    }


    /**
     * Generate the command which is shown to the user.
     */
    protected String getModCommandString(Map packages, boolean isPreview) {
        // When the inherited pkgNames is null, the select-a-package message is shown in place of a
        // command.
        if (pkgNames == null) {
            return helper.getResourceString("error", "selFailoverPkg");
        }
        StringBuffer cmdBuffer = new StringBuffer();
        cmdBuffer.append(CMMODPKG);
        // Appends each name after the base command, so pkgNames {a, b} gives "cmmodpkg -v -m on a
        // b". An empty array leaves only the bare command, which the test below turns into the
        // select-a-package message.
        for (int i = 0;  i < pkgNames.length;  ++i) {
            String pkgName = pkgNames[i];
            com.hp.sgmgr.interfaces.datamodel.SGPackage pkg =
                (com.hp.sgmgr.interfaces.datamodel.SGPackage) packages.get(pkgName);
            assert pkg != null; // Should only be valid packages

            cmdBuffer.append(" ").append(pkgName);
        }

        if (cmdBuffer.toString().equals(CMMODPKG) ||
            cmdBuffer.toString().equals(CMMODPKG + " -t")) {
            return helper.getResourceString("error", "selFailoverPkg");
        } else {
            return cmdBuffer.toString();
        }
    }


    /**
     * No command is passed to the summary page.
     */
    protected String getCommand(boolean isPreview) {
        return null;
    }


    /**
     * Update modCommand field on select/deselect.
     */
    protected String getUpdateCommandJS() {
        // Browser-side counterpart of getModCommandString. It splits the comma-separated
        // pkgTable.rs form value, so "a,b" becomes "cmmodpkg -v -m on a b", and it falls back to
        // the select-a-package message when the value is empty. The result goes into the element
        // whose id is MOD_COMMAND_LABEL.
        StringBuffer js = new StringBuffer();
        String noFP = helper.getResourceString("error", "selFailoverPkg");
        js.append("  var modCommand = '").append(noFP).append("';\n");
        js.append("  var pkgStr = getFormValue('").append("pkgTable").append(".rs');\n");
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
        js.append("  var cmd = document.getElementById('").append(MOD_COMMAND_LABEL).append("');\n");
        js.append("  cmd.value = modCommand;\n");
        return js.toString();
    }


    /**
     * Invoke the command and switch to the summary page.
     */
    protected Command invokeCommand(Context context, DatamodelIF dataModel, ActionHelper helper)
            throws AdminOperationException {
        // Resolves each selected name to its package object from the local cluster, keeping the
        // selection order.
        String [] newPkgNames = getPkgNames(context, dataModel, helper);

        Map packages = dataModel.getLocalSystem().getCluster().getPackages();

        ArrayList failoverPackages = new ArrayList();

        for (int i = 0;  i < newPkgNames.length;  ++i) {
            String pkgName = newPkgNames[i];
            SGPackage pkg = (SGPackage) packages.get(pkgName);
            assert pkg != null; // Should only be valid packages
            failoverPackages.add(pkg);
        }

        AdminSandbox asb = dataModel.getAdminSandbox();
        // Saves the checkbox value in sandbox custom data, so the next construction of this page
        // starts the checkbox in the same state.
        boolean newIsEnable = CheckBoxG.isSelected(context, ENABLE_LABEL);
        asb.getCustomData().put("isEnable", Boolean.valueOf(newIsEnable));

        Command cmd = null;
        // With no packages selected, no operation runs and null is returned. Otherwise the
        // checkbox value sets node switching on the operation before it is invoked with false.
        if (!failoverPackages.isEmpty()) {
            PackageEnableMaintenanceAdminOperation modOp = asb.getPackageEnableMaintenanceAdminOperation();
            modOp.setEnableNodeSwitching(newIsEnable);
            modOp.setPackages((SGPackage[])(failoverPackages.toArray(new SGPackage[failoverPackages.size()])));

            cmd = modOp.invoke(false);
        }
        return cmd;
    }
}
