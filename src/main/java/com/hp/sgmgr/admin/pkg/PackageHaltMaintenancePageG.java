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
import com.hp.vse.ui.glib.CheckBoxG;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.notifiers.SimpleNotifier;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Display a page for halting packages that are in maintenance mode.
 */
public class PackageHaltMaintenancePageG extends PackageAdminPageG {

    /** Name of the partial halt checkbox. */
    protected static final String PARTIAL_HALT_CHECKBOX_LABEL = "partialHaltCheck";

    /**
     * With getNodeNames returning an empty array here, invokeCommand never reaches this
     * comparison.
     */
    protected static final String ANY_NODE = "anyNode";

    /** What is shown for the user of what is to be executed. */
    private static final String CMHALTPKG = "cmhaltpkg -v";

    private boolean isFirstTimeCreatingPage;


    /**
     * Create the page for halting packages in maintenance mode.
     */
    public PackageHaltMaintenancePageG(Context context, Session session, List packages, boolean isFirstTimeCreatingPage) {
        super(context, session, PageId.PACKAGE_HALT_MAINTENANCE, packages);

        setHelpTopic("Administering_Halt_Package_In_Maintenance");

        this.isFirstTimeCreatingPage = isFirstTimeCreatingPage;

        // A selected package named "clog" adds a single error, because the loop stops at the first
        // match. The page is still built afterwards.
        if (pkgNames != null) {
            for (int i = 0;  i < pkgNames.length;  ++i) {
                String pkgName = pkgNames[i];

                if (pkgName.equals("clog")) {
                    String msg = helper.getResourceString("error", "clog");
                    context.addError(msg);
                    break;
                }
            }
        }

        setPreviewSupported(false);
        createLayout(context);
    }


    /**
     * Skip any packages that are down or not in maintenance mode.
     */
    protected boolean skipPackage(SGPackage pkg) {
        // Down is checked first, so a down package is skipped even if in maintenance.
        // getSkippedPackageErrorKey uses the same order.
        if (pkg.getStatus().equals(Status.DOWN)) {
            return true;
        }

        if (!pkg.getState().equals(SGPackage.State.MAINTENANCE)) {
            return true;
        }

        return false;
    }


    /**
     * Generate the key for the error message for any skipped packages.
     */
    protected String getSkippedPackageErrorKey(SGPackage pkg) {
        // Assumes the package was skipped. Anything not down is reported as not in maintenance.
        if (pkg.getStatus().equals(Status.DOWN)) {
            return "invalidPkg";
        }

        return "pkgNotInMaintenance";
    }


    /**
     * There is no simple layout for this page.
     */
    protected LayoutG getSimpleLayout(Context context) {
        return null;
    }


    /**
     * The partial halt checkbox, which updates the shown command.
     */
    protected Gadget getOptions(Context context) {
        CheckBoxG halt = new CheckBoxG(context, PARTIAL_HALT_CHECKBOX_LABEL, helper.getResourceString("pkg", "partialHalt"));
        // Both notifiers run updateCommand(), so the shown command gains or loses "-s" as the box
        // toggles.
        halt.addSelectNotifier(new SimpleNotifier("updateCommand()"));
        halt.addDeselectNotifier(new SimpleNotifier("updateCommand()"));
        // Keep the value the user last set for the checkbox.
        halt.setSelected(isPartialHalt(context));

        return halt;
    }


    /**
     * Whether the package selected for partial halt.
     */
    protected boolean isPartialHalt(Context context) {
        // Reads the submitted form value, so it is false when the request carries no checked box.
        return CheckBoxG.isSelected(context, PARTIAL_HALT_CHECKBOX_LABEL);
    }


    /**
     * The package table columns.
     */
    protected String[] getPkgTableHeaders() {
        return new String[] {
            helper.getResourceString("pkg", "name"),
            helper.getResourceString("pkg", "status"),
            helper.getResourceString("pkg", "type"),
            helper.getResourceString("pkg", "node"),
            helper.getResourceString("pkg", "dep")
       };
    }


    /**
     * The package table rows.
     */
    protected Object[] getPkgTableRow(Context context, SGPackage pkg) {
        // Lists only nodes where the package is up, comma-separated, e.g. "n1, n2". The cell is
        // empty when none are up.
        StringBuffer currNodes = new StringBuffer();
        boolean first = true;
        for (Iterator i = pkg.getNodes().values().iterator(); i.hasNext();) {
            PackageOnNode node = (PackageOnNode)i.next();
            if (node.getStatus() != Status.UP) {
                continue;
            }
            if (!first) {
                currNodes.append(", ");
            }
            first = false;
            currNodes.append(node.getNode().getName());
        }

        Gadget statusState = pkg.isInMaintenanceMode() ?
                                 helper.createMaintenanceStatus(pkg.getStatus()) :
                                 pkg.getStatus().equals(Status.DOWN) ?
                                 helper.createIconString(pkg.getState()) :
                                 helper.createIconString(pkg.getStatus());

        // Dependent package names are joined with ", ", e.g. "p1, p2", and the cell is empty with
        // no incoming dependencies.
        StringBuffer deps = new StringBuffer();
        first = true;
        for (Iterator i = pkg.getIncomingDependencies().values().iterator(); i.hasNext();) {
            PackageDependency dep = (PackageDependency)i.next();
            if (!first) {
                deps.append(", ");
            }
            first = false;
            deps.append(dep.getDependent().getName());
        }

        return new Object[] { pkg.getName(), statusState, helper.getLabel(pkg.getPackageType()), currNodes.toString(), deps.toString() };
    }


    /**
     * The package table.
     */
    protected ColumnTableG getPkgTable(Context context, Map packages, boolean isCancelOpt) {
        ColumnTableG pkgTable = super.getPkgTable(context, packages, isCancelOpt);

        Collection selectedItems = ColumnTableG.getSelection(context, pkgTable.getName());
        // The selection is restored only on rebuilds, so the first page starts from the base
        // table's selection.
        if ((selectedItems != null) && !isFirstTimeCreatingPage) {
            pkgTable.setSelection(selectedItems);
        }

        return pkgTable;
    }


    /**
     * The node table is not necessary for this page.
     */
    protected ColumnTableG getNodesTable(Context context, Map nodes) {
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
     * No nodes are selected on this page.
     */
    protected String [] getNodeNames(Context context, DatamodelIF dataModel, ActionHelper helper)
            throws AdminOperationException {
        // An empty array means invokeCommand never restricts the halt to particular nodes.
        return new String[0];
    }


    /**
     * Generate text to display as notes to user.
     */
    protected LayoutG getNotes(Context context) {
        LayoutG notes = new LayoutG(context, helper.autoName(), 1);
        notes.setCell(0, 0, helper.createFieldLabel(helper.getResourceString("note", "title"), false, true));
        notes.setCell(1, 0, helper.createString(helper.getResourceString("note", "deps")));

        return notes;
    }


    /**
     * What the command line should look like for this package admin module.
     * The command will not necessarily actually execute on the system, but is
     * used for instructing the user on how doing something on the command line
     * would be similar.  From a more implementation view, fields on the form
     * usually correspond to options of the command.
     */
    protected String getCommand(boolean isPreview) {
        String cmd = "cmhaltpkg -v";

        if (isPreview) {
            cmd = addPreviewOption(cmd);
        }

        return cmd;
    }


    /**
     * Update the command field whenever a selection is made or deselected.
     */
    protected String getUpdateCommandJS() {
        // Mirrors getCommand(false), adds " -s" when partial is checked, then appends names. For
        // example, "a,b" with partial gives "cmhaltpkg -v -s a b". The result goes into the field
        // with id "command".
        StringBuilder js = new StringBuilder();
        String noPkgMsg = helper.getResourceString("error", "selPkg");

        js.append("  var command = '" + noPkgMsg + "';\n");
        js.append("  var partial = document.getElementById('" + PARTIAL_HALT_CHECKBOX_LABEL + "');\n");
        js.append("  var pkgStr = getFormValue('" + "pkgTable" + ".rs');\n");
        js.append("  if (pkgStr != '') {\n");
        js.append("      command = '" + getCommand(false) + "';\n");
        js.append("      if (partial.checked) {\n");
        js.append("        command += ' -s';\n");
        js.append("      }\n");
        js.append("      var pkgs = pkgStr.split(',');\n");
        js.append("      for (var i=0 ; i<pkgs.length ; i++) {\n");
        js.append("        command += ' ' + pkgs[i];\n");
        js.append("      }\n");
        js.append("  }\n");
        js.append("  document.getElementById('").append("command").append("').value = command;\n");
        return js.toString();
    }


    /**
     * Do the actual operation on the data model.  In this case
     * it is the halt.
     */
    protected Command invokeCommand(Context context, DatamodelIF dataModel, ActionHelper helper)
            throws AdminOperationException {
        String [] newPkgNames = getPkgNames(context, dataModel, helper);
        String [] newNodeNames = getNodeNames(context, dataModel, helper);

        PackageHaltAdminOperation adminOp = dataModel.getAdminSandbox().getPackageHaltAdminOperation();

        adminOp.setPackageNames(newPkgNames);
        // Node names are passed only when the first one is not ANY_NODE. Otherwise the operation
        // receives none.
        if (newNodeNames.length > 0 &&
            !newNodeNames[0].equals(ANY_NODE)) {
            adminOp.setNodeNames(newNodeNames);
        }
        // The partial flag comes from the checkbox in the submitted request.
        adminOp.setPartial(isPartialHalt(context));
        adminOp.setPreview(isPreview(context, dataModel));

        return adminOp.invoke(false);
    }

}
