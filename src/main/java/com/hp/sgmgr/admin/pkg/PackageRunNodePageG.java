/*
 * Builds the admin page that runs the selected packages on chosen nodes with cmrunpkg -v, filling
 * the page hooks of PackageAdminPageG. The constructor restores the enable checkbox from the
 * sandbox custom data and then builds the page. The option, table, notes and command hooks shape
 * what is shown. getUpdateCommandJS gives the browser a script that rebuilds the command text as
 * rows are picked. invokeCommand turns the submitted form into a PackageRunAdminOperation and
 * saves the checkbox back under the same "isEnable" key for the next visit.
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
import com.hp.vse.ui.glib.CheckBoxG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.notifiers.CheckBoxNotifier;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PackageRunNodePageG extends PackageAdminPageG {
    
    /**
     * Starting state of the enable checkbox. It is set only in the constructor, and invokeCommand
     * hands the submitted value to the operation as the node-switching flag.
     */
    private boolean isEnable;
    
    private static final String ENABLE_LABEL = "enable";

    private static final String CMRUNPKG = "cmrunpkg -v";

    public PackageRunNodePageG(Context context, Session session, List packages) {
        super(context, session, PageId.PACKAGE_RUN_NODE, packages);
        setHelpTopic("Administering_Packages_run_halt");
        Map data = modules.getDatamodel().getAdminSandbox().getCustomData();
        // A value saved by an earlier invokeCommand wins; with no saved entry the box starts
        // checked. The cast relies on the entry being a Boolean, which is how invokeCommand stores
        // it.
        isEnable = data.containsKey("isEnable")?
            ((Boolean)data.get("isEnable")).booleanValue():
            true;
        // In preview mode the enable box starts cleared, even when the saved value was true.
        if (isEnable && isPreview) {
            isEnable = false;
        }
        // isEnable is settled before createLayout runs, and getOptions reads it to preselect the
        // checkbox.
        createLayout(context);
    }

    /**
     * Returns true for packages this page will not offer: system multi-node packages, packages in
     * MAINTENANCE state, and packages with nothing down. A multi-node package is kept if at least
     * one node reports DOWN, so nodes UP and DOWN keep it while all UP skips it. Any other package
     * is kept only when its own status is DOWN.
     */
    @Override
    protected boolean skipPackage(SGPackage pkg) {
       // skip SMNP packages
       if (pkg.isSystemMultiNodePackage()) {
           return true;
       }
       // skip MAINTENANCE state packages
       if (pkg.getState().equals(SGPackage.State.MAINTENANCE)) {
           return true;
       }
       // Skip down status packages for MCF pkgs ad additional check is required at node level
       if (pkg.isMultiNodePackage()) {
           for (Iterator i = pkg.getNodes().values().iterator(); i.hasNext(); ) {
               PackageOnNode node = (PackageOnNode)i.next();
               if(node.getStatus() == Status.DOWN) {
                   // not skipping packages that are down on some node
                   return false;
               }
           }
           return true;
       }
       return (pkg.getStatus() != Status.DOWN);

    }

    /**
     * Chooses the message key for a skipped package. Only a package that is not UP and is in
     * MAINTENANCE state gets pkgInMaintenance; every other case uses the parent's key.
     */
    protected String getSkippedPackageErrorKey(SGPackage pkg) {
       if (pkg.getStatus().equals(Status.UP)) {
           return super.getSkippedPackageErrorKey(pkg);
       } else {
           if (pkg.getState().equals(SGPackage.State.MAINTENANCE)) {
               return "pkgInMaintenance";
           }
           return super.getSkippedPackageErrorKey(pkg);
       }
       
    }
    
    protected LayoutG getSimpleLayout(Context c) {
        return null;
    }
    
    /**
     * Stacks the parent's options, when present, above the enable checkbox in a one-column layout.
     * row advances only when a parent gadget was placed, so enable lands in row 0 or row 1.
     */
    protected Gadget getOptions(Context context) {
        CheckBoxG enable = new CheckBoxG(context, ENABLE_LABEL, helper.getResourceString("pkg", ENABLE_LABEL));
        enable.setSelected(isEnable);
        LayoutG layout = new LayoutG(context, helper.autoName(), 1, false);
        layout.addTableAttr("cellspacing", "5");
        int row = 0;
        Gadget parentOptions = super.getOptions(context);
        if (parentOptions != null) {
            layout.setCell(row++, 0, parentOptions);
        }
        layout.setCell(row, 0, enable);

        // Add notifiers
        getPreviewOption(context).addSelectNotifier(new CheckBoxNotifier(enable, false));
        enable.addSelectNotifier(new CheckBoxNotifier(getPreviewOption(context), false));
        
        return layout;
    }
    
    protected String[] getPkgTableHeaders() {
        // Column order must match the cell order returned by getPkgTableRow.
        String[] id = {helper.getResourceString("pkg", "name"),
                        helper.getResourceString("pkg", "status"),
                        helper.getResourceString("pkg", "type"),
                        helper.getResourceString("pkg", "primary"),
                        helper.getResourceString("pkg", "nodes"),
                        helper.getResourceString("pkg", "dep")};
        return id;
    }
    
    /**
     * Builds one package row: name, status icon, type, primary node, per-node status lines and
     * dependees. Only failover packages get a primary, taken from their PRIMARY node; the assert
     * catches a second PRIMARY node when assertions are enabled.
     */
    protected Object[] getPkgTableRow(Context context, SGPackage pkg) {
        String primary = "";
        StringG confNodes = new StringG(context, helper.autoName(), (String)null);
        for (Iterator i = pkg.getNodes().values().iterator(); i.hasNext(); ) {
            PackageOnNode node = (PackageOnNode)i.next();
            if (pkg.isFailoverPackage() && node.getType() == PackageOnNode.TYPE.PRIMARY) {
                assert primary.equals("");
                primary = node.getNode().getName();
            }
            String status = helper.getLabel(node.getStatus());
            if(node.getStatus() == Status.DOWN) {
                // If node status is DOWN then display Node Switching Enabled/Disabled
                status += " (" +
                    helper.getResourceString("pkg", node.isSwitchingEnabled()? "enabled":"disabled") +
                    ")";
            }
            // Adds one line per configured node, formatted by the currStatus resource from the
            // status text and the node name.
            confNodes.append(helper.getResourceString("pkg", "currStatus", new String[] {
                status, node.getNode().getName() }));
            confNodes.addLineBreak();
        }
        
        // Maintenance mode takes precedence. Otherwise a DOWN package shows an icon for its state,
        // and any other package shows an icon for its status.
        Gadget statusState = pkg.isInMaintenanceMode() ?  
                helper.createMaintenanceStatus(pkg.getStatus()):
                    pkg.getStatus().equals(Status.DOWN) ?
                        helper.createIconString(pkg.getState()):
                            helper.createIconString(pkg.getStatus());
        
        StringG deps = new StringG(context, helper.autoName(), (String)null);
        // Lists the dependee of each outgoing dependency, one per line.
        for (Iterator i = pkg.getOutgoingDependencies().values().iterator(); i.hasNext(); ) {
            PackageDependency dep = (PackageDependency)i.next();
            deps.append(dep.getDependee());
            deps.addLineBreak();
        }
                
        Object[] row = {pkg.getName(), statusState, 
                helper.getLabel(pkg.getPackageType()),
                primary,
                confNodes,
                deps};
        return row;
    }
    
    protected String[] getNodesTableHeaders() {
        String[] id = {helper.getResourceString("node", "name"),
                        helper.getResourceString("node", "status")};
        return id;
    }

    protected Object[] getNodesTableRow(Context context, Node node) {
        String[] row = {node.getName(), helper.getLabel(node.getStatus())};
        return row;
    }
    
    /**
     * Shows a title row followed by three numbered notes read from the note resources.
     */
    protected LayoutG getNotes(Context context) {
        LayoutG layout = new LayoutG(context, helper.autoName(), 1);
        layout.setCell(0, 0, helper.createFieldLabel(helper.getResourceString("note", "title"), false, true));
        layout.setCell(1, 0, helper.createString("1. " + helper.getResourceString("note", "deps")));
        layout.setCell(2, 0, helper.createString("2. " + helper.getResourceString("note", "oneNode")));
        layout.setCell(3, 0, helper.createString("3. " + helper.getResourceString("note", "autoRun")));
        return layout;
    }
    
    /**
     * While the inherited pkgNames or nodeNames is still null, the command text shows the selNode
     * error instead of a command; otherwise the parent builds it.
     */
    protected String getCommandString(boolean isPreview) {
        if(pkgNames == null || nodeNames == null) {
            return helper.getResourceString("error", "selNode");
        } else {
            return super.getCommandString(isPreview);
        } 
    }

    /**
     * Returns the base command, with the preview option added by addPreviewOption when previewing.
     * Node and package arguments are appended by the script from getUpdateCommandJS.
     */
    protected String getCommand(boolean isPreview) {
        if (isPreview) {
            return addPreviewOption(CMRUNPKG);
        } else {
            return CMRUNPKG;
        }
    }
    
    /**
     * Emits JavaScript that fills the command element from the comma-separated selections in
     * pkgTable.rs and nodesTable.rs. With no packages it shows the selPkg message, and with
     * packages but no nodes it shows selNode. Otherwise nodes come before packages: packages p1,p2
     * and node n1 with preview off give cmrunpkg -v -n n1 p1 p2.
     */
    protected String getUpdateCommandJS() {
        String noPkgMsg = helper.getResourceString("error", "selPkg");
        String noNodeMsg = helper.getResourceString("error", "selNode");
        StringBuffer sb = new StringBuffer();
        sb.append("  var command = '").append(noPkgMsg).append("';\n").
        append("  var preview = document.getElementById('").append("preview").append("');\n").
        append("  var pkgStr = getFormValue('").append("pkgTable").append(".rs');\n").
          append("  if (pkgStr != '') {\n").
          append("    var pkgs = pkgStr.split(',');\n").
            append("    var nodeStr = getFormValue('").append("nodesTable").append(".rs');\n").
            append("    if (nodeStr != '') {\n").
            append("      if (!preview.checked) {\n").
            append("       command = '").append(getCommand(false)).append("';\n").
            append("      } else {\n").
            append("       command = '").append(getCommand(true)).append("';\n").
            append("      }\n").
              append("      var nodes = nodeStr.split(',');\n").
              append("      for (var i=0 ; i<nodes.length ; i++) {\n").
              append("        command += ' -n ' + nodes[i];\n").
              append("      }\n").
              append("      for (var i=0 ; i<pkgs.length ; i++) {\n").
              append("        command += ' ' + pkgs[i];\n").
              append("      }\n").
            append("    }\n").
            append("    else {\n").
            append("      command = '").append(noNodeMsg).append("';\n").
            append("    }\n").
          append("  }\n").
          append("  document.getElementById('").append("command").append("').value = command;\n");
        return sb.toString();
    }

    /**
     * The checkbox is saved under isEnable first, so the next page constructor starts from the
     * submitted value.
     */
    protected Command invokeCommand(Context context, DatamodelIF dataModel, ActionHelper helper) throws AdminOperationException {
        AdminSandbox asb = dataModel.getAdminSandbox();
        boolean newIsEnable = CheckBoxG.isSelected(context, ENABLE_LABEL);
        asb.getCustomData().put("isEnable", newIsEnable);
        
        // Names come from the submitted form through the parent's getters. invoke(false) runs the
        // operation and returns its Command.
        String[] newPkgNames = getPkgNames(context, dataModel, helper);
        String[] newNodeNames = getNodeNames(context, dataModel, helper);
        PackageRunAdminOperation adminOp = asb.getPackageRunAdminOperation();
        adminOp.setPackageNames(newPkgNames);
        adminOp.setNodeNames(newNodeNames);
        adminOp.setEnableNodeSwitching(newIsEnable);
        adminOp.setPreview(isPreview(context, dataModel));
        return adminOp.invoke(false);
    }
}
