/*
 * Builds the admin page that starts a package which is down and in maintenance mode on one chosen
 * node. It can run the package's whole module operation sequence, or only part of it: up to a
 * chosen module, or skipping a chosen module. The layout holds a package table, a node table, an
 * options table of three checkbox rows and some notes. Every checkbox and combo runs the
 * browser-side updateCommand script from getUpdateCommandJS, which rebuilds the preview text. On
 * the server, getCommandString builds the same "cmrunpkg -v" line from the submitted form, and
 * invokeCommand passes the same choices to a PackageRunAdminOperation. Module choices are read
 * back from the request on every rebuild, and are honoured only while the chosen module is still
 * in the selected package's sequence.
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
import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;
import com.hp.sgmgr.interfaces.datamodel.PackageRunAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.vse.ui.conditions.And;
import com.hp.vse.ui.conditions.IsCheckBoxChecked;
import com.hp.vse.ui.conditions.Not;
import com.hp.vse.ui.glib.CheckBoxG;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.SelectG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.notifiers.CheckBoxNotifier;
import com.hp.vse.ui.notifiers.ConditionalNotifier;
import com.hp.vse.ui.notifiers.SimpleNotifier;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class PackageRunMaintenancePageG extends PackageAdminPageG {

    /**
     * These labels serve three purposes at once: gadget names, the form field names read back
     * through CheckBoxG.isSelected and Gadget.get, and the DOM element ids used by the generated
     * script and the IsCheckBoxChecked conditions. A rename must therefore be kept consistent
     * across all of them.
     */
    protected static final String ALL_MODULES_CHECKBOX_LABEL = "allModulesCheck";
    protected static final String UPTO_MODULE_CHECKBOX_LABEL = "upToModuleCheck";
    protected static final String UPTO_MODULE_COMBO_LABEL = "upToModuleCombo";
    protected static final String EXCLUDE_MODULE_CHECKBOX_LABEL = "excludeModuleCheck";
    protected static final String EXCLUDE_MODULE_COMBO_LABEL = "excludeModuleCombo";
    protected static final String OPTIONS_TABLE_LABEL = "optionsTable";

    /**
     * Base command shared by getCommandString and the generated script; both append the flags -m,
     * -e and -n after it, with the package name last.
     */
    private final static String CMRUNPKG = "cmrunpkg -v";

    public PackageRunMaintenancePageG(Context context, Session session, String packageId) {
        super(context, session, PageId.PACKAGE_RUN_MAINTENANCE, packageId);
        setHelpTopic("Administering_Run_Package_In_Maintenance");
        setPreviewSupported(false);
        createLayout(context);
    }

    /**
     * A package is offered only when its status is DOWN and its state is MAINTENANCE. For example,
     * a DOWN package in any other state is skipped, and so is a package that is up, whatever its
     * state.
     */
    protected boolean skipPackage(SGPackage pkg) {
        if (!pkg.getStatus().equals(Status.DOWN)) {
            return true;
        }
        if (!pkg.getState().equals(SGPackage.State.MAINTENANCE)) {
            return true;
        }
        return false;
    }

    /**
     * Checks run in the same order as in skipPackage, so a package that is neither DOWN nor in
     * maintenance reports invalidPkg, not pkgNotInMaintenance.
     */
    protected String getSkippedPackageErrorKey(SGPackage pkg) {
        if (!pkg.getStatus().equals(Status.DOWN)) {
            return "invalidPkg";
        }
        return "pkgNotInMaintenance";
    }

    protected LayoutG getSimpleLayout(Context context) {
        return null;
    }

    /**
     * The sort order is fixed and the user cannot change it, so the rows stay in the order all
     * modules, up to module, exclude module. Row checkboxes and radio buttons are off because each
     * row carries its own checkbox gadget.
     */
    protected Gadget getOptions(Context context) {
        ColumnTableG optionsTable = new ColumnTableG(context, OPTIONS_TABLE_LABEL, 2);
        optionsTable.setDefaultSortOrder(-1);
        optionsTable.setUserCanChangeSortOrder(false);
        optionsTable.setCheckboxes(false);
        optionsTable.setRadioButtons(false);
        optionsTable.setCaption(helper.getResourceString("pkg", "options"));
        optionsTable.setTableHeaders(new String[] {"", helper.getResourceString("pkg", "partialStart")});
        Object[] allModulesRow = getAllModulesOption(context);
        Object[] upToModuleRow = getUpToModuleOption(context);
        Object[] excludeModuleRow = getExcludeModuleOption(context);
        // Both partial-start rows are null only when getSelectedPackage finds no package, and in
        // that case the all-modules row is null as well. The page then gets no options table at
        // all, rather than rows with null cells.
        if (upToModuleRow == null && excludeModuleRow == null) {
            return null;
        }
        else {
            // The notifiers are wired before the rows are added. This step casts element 0 of each
            // row, so it needs all three rows to be non-null, which the check above ensures.
            setSelectionRelationships(allModulesRow, upToModuleRow, excludeModuleRow);
            optionsTable.addRow(allModulesRow);
            optionsTable.addRow(upToModuleRow);
            optionsTable.addRow(excludeModuleRow);
            return optionsTable;
        }
    }

    private Object[] getAllModulesOption(Context context) {
        String pkgName = getSelectedPackage(context);
        if (pkgName == null) {
            return null;
        }
        CheckBoxG allModulesCheckbox = new CheckBoxG(context, ALL_MODULES_CHECKBOX_LABEL, " ");
        StringG allModulesLabel = new StringG(context, helper.autoName(),
                helper.getResourceString0("pkg", "allModules"));
        // Both directions fire updateCommand, so the command preview is rebuilt whenever this box
        // changes.
        allModulesCheckbox.addDeselectNotifier(new SimpleNotifier("updateCommand()"));
        allModulesCheckbox.addSelectNotifier(new SimpleNotifier("updateCommand()"));

        // The two partial-start checks return false when the remembered module is no longer in the
        // package's sequence. A stale partial choice therefore also falls back to selecting all
        // modules.
        boolean isUpToModuleCheckboxCurrentlySelected = isUpToModuleSelected(context);
        boolean isExcludeModuleCheckboxCurrentlySelected = isExcludeModuleSelected(context);
        boolean isAllModulesCheckboxCurrentlySelected = isAllModulesSelected(context);
        //Set the all modules checkbox to selected if it was previously selected
        //or if neither of the other options is selected
        boolean selectAllModules = false;
        if (isAllModulesCheckboxCurrentlySelected) {
            selectAllModules = true;
        }
        if (!isUpToModuleCheckboxCurrentlySelected && !isExcludeModuleCheckboxCurrentlySelected) {
            selectAllModules = true;
        }
        allModulesCheckbox.setSelected(selectAllModules);
        return new Object[] {allModulesCheckbox, allModulesLabel};
    }

    /**
     * Builds the up-to row: a checkbox plus a combo listing the selected package's module
     * operation sequence in order. State from the previous request is restored only when it is
     * still valid.
     */
    private Object[] getUpToModuleOption(Context context) {
        String pkgName = getSelectedPackage(context);
        if (pkgName == null) {
            return null;
        }
        SGPackage pkg = cluster.getPackage(pkgName);
        boolean isUpToModuleCheckboxCurrentlySelected = isUpToModuleSelected(context);
        String currentUpToModuleSelection = getSelectedUpToModule(context);
        CheckBoxG upToModuleCheckbox = new CheckBoxG(context, UPTO_MODULE_CHECKBOX_LABEL, " ");
        upToModuleCheckbox.addDeselectNotifier(new SimpleNotifier("updateCommand()"));
        upToModuleCheckbox.addSelectNotifier(new SimpleNotifier("updateCommand()"));
        //Set the up to module checkbox  to selected if it was  previously selected
        //and if the selected previously module still exists
        if (isUpToModuleCheckboxCurrentlySelected
                && pkg.getModuleOperationSequence().contains(currentUpToModuleSelection)) {
            upToModuleCheckbox.setSelected(isUpToModuleCheckboxCurrentlySelected);
        }
        else {
            upToModuleCheckbox.setSelected(false);
        }
        // With no modules there is nothing to stop at, so the checkbox is disabled and the user
        // cannot tick it.
        if (pkg.getModuleOperationSequence().isEmpty()) {
            upToModuleCheckbox.setDisabled(true);
        }


        SelectG upToModuleCombo = 
            new SelectG(context, UPTO_MODULE_COMBO_LABEL, 
                        helper.getResourceString("pkg", "upToModule"), 1);
        for (Iterator it = pkg.getModuleOperationSequence().iterator(); it.hasNext();) {
            String module = (String)it.next();
            upToModuleCombo.addOption(module, module);
        }
        // An empty sequence still gets one placeholder option so the combo is not blank. The
        // placeholder is never in the sequence, so isUpToModuleSelected stays false and no -m flag
        // is emitted for it.
        if (pkg.getModuleOperationSequence().isEmpty()) {
            String noModules = helper.getResourceString0("pkg", "emptyOperationSequence");
            upToModuleCombo.addOption(noModules, noModules);
        }
        // The combo defaults to the first module when nothing was submitted before. Otherwise the
        // previously submitted value is put back, for example "m2" stays selected after the page
        // is rebuilt.
        if (!pkg.getModuleOperationSequence().isEmpty()) {
            if (currentUpToModuleSelection == null) {
                upToModuleCombo
                    .setValue(pkg.getModuleOperationSequence().get(0));
            }
            else {
                upToModuleCombo
                    .setValue(currentUpToModuleSelection);
            }
        }
        // Changing the module only changes the command when the checkbox is ticked, but the script
        // re-reads both on each change.
        upToModuleCombo.setOnchangeJS("updateCommand()");
        return new Object[] {upToModuleCheckbox, upToModuleCombo};
    }

    /**
     * Mirrors getUpToModuleOption for the exclude row. It uses the same restore, disable and
     * placeholder rules, and it feeds the -e flag instead of -m.
     */
    private Object[] getExcludeModuleOption(Context context) {
        String pkgName = getSelectedPackage(context);
        if (pkgName == null) {
            return null;
        }
        SGPackage pkg = cluster.getPackage(pkgName);
        boolean isExcludeModuleCheckboxCurrentlySelected = isExcludeModuleSelected(context);
        String currentExcludeModuleSelection = getSelectedExcludeModule(context);
        CheckBoxG excludeModuleCheckbox = new CheckBoxG(context, 
                EXCLUDE_MODULE_CHECKBOX_LABEL, " ");
        excludeModuleCheckbox.addDeselectNotifier(new SimpleNotifier("updateCommand()"));
        excludeModuleCheckbox.addSelectNotifier(new SimpleNotifier("updateCommand()"));
        //Set the exclude module checkbox  to selected if it was  previously selected
        //and if the selected previously module still exists
        if (isExcludeModuleCheckboxCurrentlySelected
                && pkg.getModuleOperationSequence().contains(currentExcludeModuleSelection)) {
            excludeModuleCheckbox.setSelected(isExcludeModuleCheckboxCurrentlySelected);
        }
        else {
            excludeModuleCheckbox.setSelected(false);
        }
        // An empty sequence leaves nothing to exclude, so the box is disabled; the placeholder
        // added below keeps isExcludeModuleSelected false.
        if (pkg.getModuleOperationSequence().isEmpty()) {
            excludeModuleCheckbox.setDisabled(true);
        }

        SelectG excludeModuleCombo = 
            new SelectG(context, EXCLUDE_MODULE_COMBO_LABEL, 
                        helper.getResourceString("pkg", "excludeModule"), 1);
        for (Iterator it = pkg.getModuleOperationSequence().iterator(); it.hasNext();) {
            String module = (String)it.next();
            excludeModuleCombo.addOption(module, module);
        }
        if (pkg.getModuleOperationSequence().isEmpty()) {
            String noModules = helper.getResourceString0("pkg", "emptyOperationSequence");
            excludeModuleCombo.addOption(noModules, noModules);
        }
        if (!pkg.getModuleOperationSequence().isEmpty()) {
            if (currentExcludeModuleSelection == null) {
                excludeModuleCombo
                    .setValue(pkg.getModuleOperationSequence().get(0));
            }
            else {
                excludeModuleCombo
                    .setValue(currentExcludeModuleSelection);
            }
        }
        excludeModuleCombo.setOnchangeJS("updateCommand()");
        return new Object[] {excludeModuleCheckbox, excludeModuleCombo};
    }

    //Select or deselect the checkboxes in the option table as necessary
    private void setSelectionRelationships(Object[] allModulesRow,
            Object[] upToModuleRow, Object[] excludeModuleRow) {
        CheckBoxG allModulesCheckbox = (CheckBoxG)allModulesRow[0];
        CheckBoxG upToModuleCheckbox = (CheckBoxG)upToModuleRow[0];
        CheckBoxG excludeModuleCheckbox = (CheckBoxG)excludeModuleRow[0];

        // Ticking all modules unticks both partial options in the browser, since a full start and
        // a partial start cannot both be requested.
        allModulesCheckbox.addSelectNotifier(
                new CheckBoxNotifier(upToModuleCheckbox, false));
        allModulesCheckbox.addSelectNotifier(
                new CheckBoxNotifier(excludeModuleCheckbox, false));

        // Ticking either partial option unticks all modules. The two partial options are not made
        // exclusive of each other, so -m and -e can both be set.
        upToModuleCheckbox.addSelectNotifier(
                new CheckBoxNotifier(allModulesCheckbox, false));
        excludeModuleCheckbox.addSelectNotifier(
                new CheckBoxNotifier(allModulesCheckbox, false));

        // After any box is unticked, all modules is ticked again if neither partial box is still
        // ticked, so at least one option always shows as chosen. For example, unticking up-to
        // while exclude is ticked leaves all modules unticked. Unticking all modules itself while
        // both partial boxes are clear ticks it straight back.
        allModulesCheckbox.addDeselectNotifier(
                new ConditionalNotifier(new And(
                        new Not(new IsCheckBoxChecked(EXCLUDE_MODULE_CHECKBOX_LABEL)),
                        new Not(new IsCheckBoxChecked(UPTO_MODULE_CHECKBOX_LABEL))
                ), new CheckBoxNotifier(allModulesCheckbox, true)));
        excludeModuleCheckbox.addDeselectNotifier(
                new ConditionalNotifier(new And(
                        new Not(new IsCheckBoxChecked(EXCLUDE_MODULE_CHECKBOX_LABEL)),
                        new Not(new IsCheckBoxChecked(UPTO_MODULE_CHECKBOX_LABEL))
                ), new CheckBoxNotifier(allModulesCheckbox, true)));
        upToModuleCheckbox.addDeselectNotifier(
                new ConditionalNotifier(new And(
                        new Not(new IsCheckBoxChecked(EXCLUDE_MODULE_CHECKBOX_LABEL)),
                        new Not(new IsCheckBoxChecked(UPTO_MODULE_CHECKBOX_LABEL))
                ), new CheckBoxNotifier(allModulesCheckbox, true)));
    }

    /**
     * Takes the first selected row of pkgTable from the request, or, when nothing was submitted,
     * the first entry of pkgNames. It returns null only when both are empty, and every option
     * builder and the command string depend on that null.
     */
    private String getSelectedPackage(Context context) {
        Collection selection = ColumnTableG.getSelection(context, "pkgTable");
        if (selection != null && !selection.isEmpty()) {
            return (String)selection.iterator().next();
        }
        else if (pkgNames != null && pkgNames.length > 0) {
            return pkgNames[0];
        }
        else {
            return null;
        }
    }

    /**
     * Same rule as getSelectedPackage, applied to nodesTable and nodeNames; a null result makes
     * getCommandString return the select-node message.
     */
    private String getSelectedNode(Context context) {
        Collection selection = ColumnTableG.getSelection(context, "nodesTable");
        if (selection != null && !selection.isEmpty()) {
            return (String)selection.iterator().next();
        }
        else if (nodeNames != null && nodeNames.length > 0) {
            return nodeNames[0];
        }
        else {
            return null;
        }
    }

    /**
     * This is the raw submitted combo value. Callers check it against the module sequence before
     * using it.
     */
    private String getSelectedExcludeModule(Context context) {
        return Gadget.get(context, EXCLUDE_MODULE_COMBO_LABEL);
    }

    /**
     * True only when the box was submitted as ticked, a package is resolved, and the submitted
     * module is in that package's sequence. A stale or placeholder value therefore yields false
     * and no -e flag, both in the command string and in the operation.
     */
    private boolean isExcludeModuleSelected(Context context) {
        if (!CheckBoxG.isSelected(context, EXCLUDE_MODULE_CHECKBOX_LABEL)) {
            return false;
        }
        String pkgName = getSelectedPackage(context);
        if (pkgName == null) {
            return false;
        }
        SGPackage pkg = cluster.getPackage(pkgName);
        return pkg.getModuleOperationSequence().contains(getSelectedExcludeModule(context));
    }

    private String getSelectedUpToModule(Context context) {
        return Gadget.get(context, UPTO_MODULE_COMBO_LABEL);
    }

    /**
     * Same three conditions as isExcludeModuleSelected, but for the up-to checkbox and combo that
     * drive the -m flag.
     */
    private boolean isUpToModuleSelected(Context context) {
        if (!CheckBoxG.isSelected(context, UPTO_MODULE_CHECKBOX_LABEL)) {
            return false;
        }
        String pkgName = getSelectedPackage(context);
        if (pkgName == null) {
            return false;
        }
        SGPackage pkg = cluster.getPackage(pkgName);
        return pkg.getModuleOperationSequence().contains(getSelectedUpToModule(context));
    }

    /**
     * Unlike the partial checks, there is no module to verify here. It only requires that the
     * ticked box and the resolved package name still map to a package in the cluster.
     */
    private boolean isAllModulesSelected(Context context) {
        if (!CheckBoxG.isSelected(context, ALL_MODULES_CHECKBOX_LABEL)) {
            return false;
        }
        String pkgName = getSelectedPackage(context);
        if (pkgName == null) {
            return false;
        }
        SGPackage pkg = cluster.getPackage(pkgName);
        return pkg != null;
    }

    /**
     * These six headers must stay in the same order as the six cells returned by getPkgTableRow.
     */
    protected String[] getPkgTableHeaders() {
        return new String[] {
                helper.getResourceString("pkg", "name"),
                helper.getResourceString("pkg", "status"),
                helper.getResourceString("pkg", "type"),
                helper.getResourceString("pkg", "primary"),
                helper.getResourceString("pkg", "nodes"),
                helper.getResourceString("pkg", "dep")
        };
    }

    /**
     * Builds one row per package. The configured-nodes cell lists one line per node with its
     * status, and DOWN nodes also show whether switching is enabled or disabled. Primary is filled
     * only for failover packages.
     */
    protected Object[] getPkgTableRow(Context context, SGPackage pkg) {
        String primary = "";
        StringG confNodes = new StringG(context, helper.autoName(), (String) null);
        for (PackageOnNode node : pkg.getNodes().values()) {
            if (pkg.isFailoverPackage() && node.getType() == PackageOnNode.TYPE.PRIMARY) {
                // A failover package is expected to have at most one primary node, so primary must
                // still be empty when one is found.
                assert primary.equals("");
                primary = node.getNode().getName();
            }
            String status = helper.getLabel(node.getStatus());
            if (node.getStatus() == Status.DOWN) {
                status += " (" + helper.getResourceString("pkg", node.isSwitchingEnabled() ? "enabled" : "disabled") + ")";
            }
            confNodes.append(helper.getResourceString("pkg", "currStatus", new String[] {status,
                    node.getNode().getName()}));
            confNodes.addLineBreak();
        }
        /*
         * If pkg is in maintenance mode, create a maintenance status label.
         * Else if the pkg is down, then create a label reflecting its state.
         * Else, create a label reflecting its status.
         */
        Gadget statusState = pkg.isInMaintenanceMode() ? helper
                .createMaintenanceStatus(pkg.getStatus()) : pkg.getStatus().equals(Status.DOWN) ? helper
                .createIconString(pkg.getState()) : helper.createIconString(pkg.getStatus());
        // Holds one line per outgoing dependency, naming the package this one depends on.
        StringG deps = new StringG(context, helper.autoName(), (String) null);
        // get the outgoing dependencies
        for (PackageDependency dep : pkg.getOutgoingDependencies().values()) {
            deps.append(dep.getDependee());
            deps.addLineBreak();
        }
        return new Object[] {pkg.getName(), statusState,
                helper.getLabel(pkg.getPackageType()), primary, confNodes, deps};
    }

    /**
     * The selection submitted with the request is applied again, so the chosen package survives
     * the page rebuild that getSelectedPackage and the option rows rely on.
     */
    protected ColumnTableG getPkgTable(Context context, Map pkgs) {
        ColumnTableG pkgTable = super.getPkgTable(context, pkgs, false);
        pkgTable.setOnClick(true);
        Collection selection = ColumnTableG.getSelection(context, pkgTable.getName());
        if (selection != null && !selection.isEmpty()) {
            pkgTable.setSelection(selection);
        }
        return pkgTable;
    }

    protected String[] getNodesTableHeaders() {
        return new String[] {
            helper.getResourceString("node", "name"),
            helper.getResourceString("node", "status")
        };
    }

    /**
     * Two cells, name and status label, matching the two headers from getNodesTableHeaders.
     */
    protected Object[] getNodesTableRow(Context context, Node node) {
        return new String[] {
            node.getName(),
            helper.getLabel(node.getStatus()) 
        };
    }

    /**
     * Restores the submitted node selection for the same reason getPkgTable restores the package
     * selection.
     */
    protected ColumnTableG getNodesTable(Context context, Map nodes) {
        ColumnTableG nodesTable = super.getNodesTable(context, nodes, false);
        Collection selection = ColumnTableG.getSelection(context, nodesTable.getName());
        if (selection != null && !selection.isEmpty()) {
            nodesTable.setSelection(selection);
        }
        return nodesTable;
    }

    /**
     * One-column layout: a bold title row followed by two rows of dependency notes.
     */
    protected LayoutG getNotes(Context context) {
        LayoutG layout = new LayoutG(context, helper.autoName(), 1);
        layout.setCell(0, 0, helper.createFieldLabel(helper.getResourceString("note", "title"), false, true));
        layout.setCell(1, 0, helper.createString(helper.getResourceString("note", "deps1")));
        layout.setCell(2, 0, helper.createString(helper.getResourceString("note", "deps2")));
        return layout;
    }

    /**
     * When no package or node can be resolved, it returns an error message in place of a command.
     * Otherwise flags are added in the order -m, -e, -n, with the package last; for example,
     * package pkgA, node n1 and up-to m2 give "cmrunpkg -v -m m2 -n n1 pkgA". Only the first
     * selected package and node are used.
     */
    protected String getCommandString(boolean isPreview) {
        String pkgName = getSelectedPackage(context);
        String nodeName = getSelectedNode(context);
        if (pkgName == null) {
            return helper.getResourceString("error", "selPkg");
        }
        if (nodeName == null) {
            return helper.getResourceString("error", "selNode");
        }

        StringBuilder command = new StringBuilder(getCommand(false));
        if (isUpToModuleSelected(context)) {
            command.append(" -m ").append(getSelectedUpToModule(context));
        }
        if (isExcludeModuleSelected(context)) {
            command.append(" -e ").append(getSelectedExcludeModule(context));
        }
        command.append(" -n ").append(nodeName);
        command.append(" ").append(pkgName);
        return command.toString();
    }

    protected String getCommand(boolean isPreview) {
        return CMRUNPKG;
    }

    /**
     * The generated JavaScript starts from the no-package message and reads the comma-separated
     * row selections from the "pkgTable.rs" and "nodesTable.rs" form values. When both are present
     * it writes the full command into the "command" element. It adds -m or -e from the ticked
     * boxes without checking module membership, one -n per node, and every package; for example,
     * packages "a,b" and node "n1" give "cmrunpkg -v -n n1 a b".
     */
    protected String getUpdateCommandJS() {
        String noPkgMsg = helper.getResourceString("error", "selPkg");
        String noNodeMsg = helper.getResourceString("error", "selNode");

        return new StringBuilder()
            .append("  var command = '").append(noPkgMsg).append("';\n")
            .append("  var pkgStr = getFormValue('").append("pkgTable").append(".rs');\n")
            .append("  var upToCkBox = document.getElementById('").append(UPTO_MODULE_CHECKBOX_LABEL).append("');\n")
            .append("  var excludeCkBox = document.getElementById('").append(EXCLUDE_MODULE_CHECKBOX_LABEL).append("');\n")
            .append("  if (pkgStr != '') {\n")
            .append("    var pkgs = pkgStr.split(',');\n")
            .append("    var nodeStr = getFormValue('").append("nodesTable").append(".rs');\n")
            .append("    if (nodeStr != '') {\n")
            .append("      command = '").append(getCommand(false)).append("';\n")
            .append("      if (upToCkBox.checked) {\n")
            .append("        var upToModule = document.getElementById('").append(UPTO_MODULE_COMBO_LABEL).append("').value;\n")
            .append("        command += ' -m ' + upToModule;\n")
            .append("      }\n")
            .append("      if (excludeCkBox.checked) {\n")
            .append("        var excludeModule = document.getElementById('").append(EXCLUDE_MODULE_COMBO_LABEL).append("').value;\n")
            .append("        command += ' -e ' + excludeModule;\n")
            .append("      }\n")
            .append("      var nodes = nodeStr.split(',');\n")
            .append("      for (var i=0 ; i<nodes.length ; i++) {\n")
            .append("        command += ' -n ' + nodes[i];\n")
            .append("      }\n")
            .append("      for (var i=0 ; i<pkgs.length ; i++) {\n")
            .append("        command += ' ' + pkgs[i];\n")
            .append("      }\n")
            .append("    }\n")
            .append("    else {\n")
            .append("      command = '").append(noNodeMsg).append("';\n")
            .append("    }\n")
            .append("  }\n")
            .append("  document.getElementById('").append("command").append("').value = command;\n")
            .toString();
    }

    /**
     * Takes package and node names from getPkgNames and getNodeNames rather than from the
     * single-selection helpers. It sets the module limits only when the submitted choice is still
     * valid for the package, then applies the page's preview flag before invoking.
     */
    protected Command invokeCommand(Context context, DatamodelIF dataModel,
            ActionHelper helper) throws AdminOperationException {
        AdminSandbox asb = dataModel.getAdminSandbox();
        String[] newPkgNames = getPkgNames(context, dataModel, helper);
        String[] newNodeNames = getNodeNames(context, dataModel, helper);
        PackageRunAdminOperation adminOp = asb
            .getPackageRunAdminOperation();
        adminOp.setPackageNames(newPkgNames);
        adminOp.setNodeNames(newNodeNames);
        if (isUpToModuleSelected(context)) {
            adminOp.setUpToModule(getSelectedUpToModule(context));
        }
        if (isExcludeModuleSelected(context)) {
            adminOp.setExcludeModule(getSelectedExcludeModule(context));
        }
        adminOp.setPreview(isPreview(context, dataModel));
        return adminOp.invoke(false);
    }
}
