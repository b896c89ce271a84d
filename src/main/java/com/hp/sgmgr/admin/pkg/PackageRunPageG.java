/*
 * Builds the admin page that runs the selected packages with cmrunpkg -v -a, filling the page
 * hooks of PackageAdminPageG. The user picks only packages; the node table hooks return null and
 * no nodes are named. getCommandLayout shows the resulting command in a display-only text area
 * labelled runCommand. getUpdateCommandJS rewrites that text in the browser as packages are
 * picked. invokeCommand saves the enable checkbox under "isEnable" and runs a
 * PackageRunAdminOperation with auto-run and any-viable-node set.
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
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.TextAreaG;
import com.hp.vse.ui.notifiers.CheckBoxNotifier;

import java.util.List;
import java.util.Map;

public class PackageRunPageG extends PackageAdminPageG {
    
    /**
     * Starting state of the enable checkbox; invokeCommand passes the submitted value on as the
     * auto-run flag.
     */
    private boolean isEnable;
    
    private static final String RUN_COMMAND_LABEL = "runCommand";
    private static final String CMRUNPKG = "cmrunpkg -v -a";
    private static final String ENABLE_LABEL = "enable";
    

    public PackageRunPageG(Context context, Session session, List packages) {
        super(context, session, PageId.PACKAGE_RUN, packages);
        setHelpTopic("Administering_Packages_run_halt");
        
        Map data = modules.getDatamodel().getAdminSandbox().getCustomData();
        // The value saved by a previous invokeCommand is used if present; otherwise the box starts
        // checked. A preview page then forces it off.
        isEnable = data.containsKey("isEnable")?
            ((Boolean)data.get("isEnable")).booleanValue():
            true;
         
        if (isEnable && isPreview) {
            isEnable = false;
        }
        createLayout(context);
    }

    /**
     * Returns true for packages in MAINTENANCE state and for packages with nothing down. A
     * multi-node package stays if any node reports DOWN, so one UP on both of its nodes is
     * skipped. Any other package stays only when its own status is DOWN.
     */
    protected boolean skipPackage(SGPackage pkg) {
       // skip MAINTENANCE state packages
       if (pkg.getState().equals(SGPackage.State.MAINTENANCE)) {
           return true;
       }
       // Skip down pkgs that are not ready at pkg level and node level also
       if (pkg.isMultiNodePackage()) {
           for(PackageOnNode node : pkg.getNodes().values()) {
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
     * Only a package that is not UP and is in MAINTENANCE state gets pkgInMaintenance; all other
     * skipped packages use the parent's key.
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
    
    /**
     * Puts the parent's options, when present, in row 0 and the enable checkbox below them, in a
     * one-column layout with 5-pixel cell spacing.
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
    
    protected LayoutG getSimpleLayout(Context c) {
        return null;
    }
    
    protected String[] getPkgTableHeaders() {
        String[] id = {helper.getResourceString("pkg", "name"),
                        helper.getResourceString("pkg", "status"),
                        helper.getResourceString("pkg", "type"),
                        helper.getResourceString("pkg", "primary"),
                        helper.getResourceString("pkg", "nodes"),
                        helper.getResourceString("pkg", "dep")};
        return id;
    }
    
    /**
     * Builds one row in the order of getPkgTableHeaders. The status cell is a maintenance status
     * in maintenance mode, a state icon when the package is DOWN, and a status icon otherwise.
     */
    protected Object[] getPkgTableRow(Context context, SGPackage pkg) {
        String primary = "";
        StringG confNodes = new StringG(context, helper.autoName(), (String)null);
        Gadget statusState = pkg.isInMaintenanceMode() ?  
                helper.createMaintenanceStatus(pkg.getStatus()):
                    pkg.getStatus().equals(Status.DOWN) ?
                        helper.createIconString(pkg.getState()):
                            helper.createIconString(pkg.getStatus());
        // Only failover packages get a primary, taken from the node typed PRIMARY; the assert
        // catches a second one when assertions are enabled.
        for(PackageOnNode node : pkg.getNodes().values() ) { 
            if (pkg.isFailoverPackage() && node.getType() == PackageOnNode.TYPE.PRIMARY) {
                assert primary.equals("");
                primary = node.getNode().getName();
            }
            String status = helper.getLabel(node.getStatus());
            // A DOWN node's status label gets its switching setting added in parentheses, read
            // from the enabled or disabled resource.
            if(node.getStatus() == Status.DOWN) {
                status += " (" +
                    helper.getResourceString("pkg", node.isSwitchingEnabled()? "enabled":"disabled") +
                    ")";
            }
            confNodes.append(helper.getResourceString("pkg", "currStatus", 
                    new String[] { status, node.getNode().getName() }));
            confNodes.addLineBreak();
        }
                
        StringG deps = new StringG(context, helper.autoName(), (String)null);
        // Each outgoing dependency contributes its dependee on its own line.
        for(PackageDependency dep : pkg.getOutgoingDependencies().values() ) {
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
    
    /**
     * The node table hooks return null here. getRunCommandString and invokeCommand name no nodes
     * and instead rely on -a and setRunOnAnyViableNode(true).
     */
    protected ColumnTableG getNodesTable(Context context, Map nodes) {
        // Don't need this.
        return null;
    }
    
    protected String[] getNodesTableHeaders() {
        // Don't need this.
        return null;
    }

    protected Object[] getNodesTableRow(Context context, Node node) {
        // Don't need this.
        return null;
    }

    /**
     * Shows a title row followed by two numbered notes read from the note resources.
     */
    protected LayoutG getNotes(Context context) {
        LayoutG layout = new LayoutG(context, helper.autoName(), 1);
        layout.setCell(0, 0, helper.createFieldLabel(helper.getResourceString("note", "title"), false, true));
        layout.setCell(1, 0, helper.createString("1. " + helper.getResourceString("note", "deps")));
        layout.setCell(2, 0, helper.createString("2. " + helper.getResourceString("note", "failure")));
        return layout;
    }
    /**
     * Shows the command as display-only text, 80 columns by 1 row. Its label, runCommand, is the
     * element id that the script from getUpdateCommandJS writes to.
     */
    protected LayoutG getCommandLayout(Context context) {
        Map pkgs = modules.getDatamodel().getLocalSystem().getCluster().getPackages();
        TextAreaG runCommand = new TextAreaG(context, RUN_COMMAND_LABEL, "", 80, 1);
        runCommand.setDisplayOnly(true);
        
        runCommand.setText(getRunCommandString(pkgs, isPreview));
        
        LayoutG layout = new LayoutG(context, helper.autoName(), 1);

        layout.setCell(0, 0, helper.createFieldLabel(helper.getResourceString("main", "runCommand"), false));
        layout.setCell(1, 0, runCommand);

        return layout;
    }
    
    /**
     * Builds the server-side command text from the inherited pkgNames, with -t added for preview.
     * For example, pkgNames {a, b} with preview give cmrunpkg -v -a -t a b. A null pkgNames
     * returns the selPkg error.
     */
    protected String getRunCommandString(Map pkgs, boolean isPreview) {
        if(pkgNames == null) {
            return helper.getResourceString("error", "selPkg");
        }

        StringBuffer cmdBuffer = new StringBuffer(CMRUNPKG);
        
        if (isPreview) {
            cmdBuffer.append(" -t");    
        }
        
        for(String pkgName : pkgNames ) { 
            SGPackage pkg = (SGPackage)pkgs.get(pkgName);
            // Each name is expected in the cluster's package map, but the assert checks this only
            // when assertions are enabled; the name is appended either way.
            assert pkg != null;
            cmdBuffer.append(" ").append(pkgName);
        }
        
        // An empty pkgNames appends nothing, so the buffer still equals the bare command, with or
        // without -t, and the selPkg error is returned.
        if(cmdBuffer.toString().equals(CMRUNPKG) || 
                cmdBuffer.toString().equals(CMRUNPKG + " -t") ) {
            return helper.getResourceString("error", "selPkg");
        } else {
            return cmdBuffer.toString();
        }
    }
    
    /**
     * Returns the base command, with the preview option added by the parent's addPreviewOption
     * when previewing. The script appends the package names.
     */
    protected String getCommand(boolean isPreview) {
        if (isPreview) {
            return addPreviewOption(CMRUNPKG);
        } else {
            return CMRUNPKG;
        }
    }

    /**
     * Emits JavaScript that rewrites the runCommand element from the comma-separated selection in
     * pkgTable.rs. With packages, the preview checkbox picks the base command and each name is
     * appended, so a,b with preview off gives cmrunpkg -v -a a b. With no packages it shows the
     * selPkg message.
     */
    protected String getUpdateCommandJS() {
        String noPkgMsg = helper.getResourceString("error", "selPkg");
        StringBuffer sb = new StringBuffer();
        sb.append("  var command; \n").
            append("  var preview = document.getElementById('").append("preview").append("');\n").
            append("  if (!preview.checked) {\n").
            append("    command = '").append(getCommandString(false)).append("';\n").
            append("  } else {\n").
            append("    command = '").append(getCommandString(true)).append("';\n").
            append("  }\n").
            append("  var pkgStr = getFormValue('").append("pkgTable").append(".rs');\n").
            append("  if (pkgStr != '') {\n").
            append("     if (!preview.checked) {\n").
            append("       command = '").append(getCommand(false)).append("';\n").
            append("     } else {\n").
            append("       command = '").append(getCommand(true)).append("';\n").
            append("     }\n").
            append("    var pkgs = pkgStr.split(',');\n").
            append("    for (var i=0 ; i<pkgs.length ; i++) {\n").
            append("      command += ' ' + pkgs[i];\n").
            append("    }\n").
            append("  }\n").
            append("  else {\n").
            append("    command = '").append(noPkgMsg).append("';\n").
            append("  }\n").
            append("  document.getElementById('").append(RUN_COMMAND_LABEL).append("').value = command;\n");
        return sb.toString();
    }

    /**
     * The checkbox is stored under isEnable before anything else, so it is saved even when no
     * package was selected.
     */
    protected Command invokeCommand(Context context, DatamodelIF dataModel, ActionHelper helper) throws AdminOperationException {
        String[] newPkgNames = getPkgNames(context, dataModel, helper);
        AdminSandbox asb = dataModel.getAdminSandbox();
        boolean newIsEnable = CheckBoxG.isSelected(context, ENABLE_LABEL);
        asb.getCustomData().put("isEnable", newIsEnable);

        Command cmd = null;
        // With no packages selected, no operation is built and null is returned.
        if(newPkgNames.length > 0) {

            PackageRunAdminOperation runOp = asb.getPackageRunAdminOperation();
            runOp.setPackageNames(newPkgNames);
            runOp.setEnableAutoRun(newIsEnable);
            runOp.setPreview(isPreview(context, dataModel));
            // This matches the -a flag in the displayed command, since this page names no nodes.
            runOp.setRunOnAnyViableNode(true);
            cmd = runOp.invoke(false);
        }
        return cmd;
    }
}
