/*
 * Builds the admin page that moves selected failover packages to another node and shows the halt,
 * run and re-enable (cmmodpkg -e) commands that make up the move. The constructor restores the
 * re-enable choice from the admin sandbox's custom data before createLayout, and invokeCommand
 * writes the new choice back under the same "isReenable" key. Server-side builders render the
 * initial command text from pkgNames and nodeNames. The script from getUpdateCommandJS rebuilds
 * all three text areas in the browser as the table selections or the checkbox change. On submit,
 * the package names, the first selected node, the re-enable flag and the preview flag go to the
 * sandbox's package move operation.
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
import com.hp.sgmgr.interfaces.datamodel.PackageMoveAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;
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
import com.hp.vse.ui.notifiers.SimpleNotifier;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PackageMovePageG extends PackageAdminPageG
{
    /**
     * Defaults to true when the sandbox holds no saved choice; otherwise the constructor
     * overwrites it with the value a previous invokeCommand stored.
     */
    private boolean isReenable=true;

    /**
     * Name of the re-enable checkbox; the update script looks it up by this id and invokeCommand
     * reads its selection by it.
     */
    private static final String RE_ENABLE_LABEL="reenable";
    /**
     * These three names label the command text areas and are also used as JavaScript variable
     * names and element ids in getUpdateCommandJS, so they must stay valid script identifiers.
     */
    private static final String HALT_COMMAND_LABEL="haltCommand";
    private static final String RUN_COMMAND_LABEL="runCommand";
    private static final String MOD_COMMAND_LABEL="modCommand";

    /**
     * Command prefixes shared by the server-rendered text and the update script; package names,
     * and for the run command -n node options, are appended after them.
     */
    private static final String CMHALTPKG="cmhaltpkg -v";
    private static final String CMRUNPKG="cmrunpkg -v";
    private static final String CMMODPKG="cmmodpkg -v -e";

    private static final String TOPT=" -t";

    public PackageMovePageG(Context context, Session session, List packages)
    {
        super(context, session, PageId.PACKAGE_MOVE, packages);
        setHelpTopic("Administering_Packages_Move_Package"); 
        // The cast assumes any stored "isReenable" value is a Boolean, which holds for the boolean
        // that invokeCommand puts under this key.
        Map data = modules.getDatamodel().getAdminSandbox().getCustomData();
        if(data.containsKey("isReenable")) {
            isReenable = ((Boolean) data.get("isReenable")).booleanValue();
        }
        setPreviewSupported(false);
        // Runs after the restore above, so any getOptions call made while laying out the page sees
        // the saved choice.
        createLayout(context);
    }

    /**
     * @see com.hp.sgmgr.admin.pkg.PackageAdminPageG#skipPackage(com.hp.sgmgr.interfaces.datamodel.SGPackage)
     */
    @Override
    protected boolean skipPackage(SGPackage pkg)
    {
        // Skips every package that is not a failover package, and also failover packages in
        // MAINTENANCE state; getSkippedPackageErrorKey gives the latter their own message key.
        return !pkg.isFailoverPackage() || pkg.getState().equals(SGPackage.State.MAINTENANCE);
    }

    /**
     * @see com.hp.sgmgr.admin.pkg.PackageAdminPageG#getSkippedPackageErrorKey(com.hp.sgmgr.interfaces.datamodel.SGPackage)
     */
    @Override
    protected String getSkippedPackageErrorKey(SGPackage pkg)
    {
        // Maintenance is checked first, so a non-failover package that is also in maintenance gets
        // "pkgInMaintenance" rather than the base key.
        if (pkg.getState().equals(SGPackage.State.MAINTENANCE))
        {
            return "pkgInMaintenance";
        }
        else
        {
            return super.getSkippedPackageErrorKey(pkg);
        }
    }

    /**
     * @see com.hp.vse.ui.glib.PageG#getSimpleLayout(com.hp.vse.ui.glib.Context)
     */
    @Override
    protected LayoutG getSimpleLayout(Context context)
    {
        // not supported
        return null;
    }

    /**
     * @see com.hp.sgmgr.admin.pkg.PackageAdminPageG#getNotes(com.hp.vse.ui.glib.Context)
     */
    @Override
    protected LayoutG getNotes(Context context)
    {
        LayoutG layout = new LayoutG(context,helper.autoName(),1); 

        StringG warning = new StringG(context,helper.autoName(),helper.getResourceString("warn","dep"));
        warning.setBold(true);
        layout.setCell(0,0,warning);

        return layout;
    }

    /**
     * @see com.hp.sgmgr.admin.pkg.PackageAdminPageG#getOptions(com.hp.vse.ui.glib.Context)
     */
    @Override
    protected Gadget getOptions(Context context)
    {
        CheckBoxG reenable = new CheckBoxG(context, RE_ENABLE_LABEL, helper.getResourceString("pkg", "reenable"));
        // Both toggle directions call the page script's updateCommand(), so the modify command
        // text switches between the cmmodpkg line and the noReenable message at once.
        reenable.addSelectNotifier(new SimpleNotifier("updateCommand()"));
        reenable.addDeselectNotifier(new SimpleNotifier("updateCommand()"));
        reenable.setSelected(isReenable);
        return reenable;
    }

    /**
     * @see com.hp.sgmgr.admin.pkg.PackageAdminPageG#getPkgTableHeaders()
     */
    @Override
    protected String[] getPkgTableHeaders()
    {
        // Four columns, matching the four cells returned by getPkgTableRow: name, primary node,
        // per-node status text and dependencies.
        return new String[] {helper.getResourceString("pkg","name") ,
                             helper.getResourceString("pkg","primary") ,
                             helper.getResourceString("pkg","nodes"),
                             helper.getResourceString("pkg","dep"),};
    }
    
    /**
     * @see com.hp.sgmgr.admin.pkg.PackageAdminPageG#getPkgTableRow(com.hp.vse.ui.glib.Context, com.hp.sgmgr.interfaces.datamodel.SGPackage)
     */
    @Override
    protected Object[] getPkgTableRow(Context context, SGPackage pkg)
    {
        // Stays empty if no configured node is of PRIMARY type; the assert only records that at
        // most one primary is expected and has no effect unless assertions are enabled.
        String primary = "";
        StringG confNodes = new StringG(context,helper.autoName(),(String) null);
        StringBuffer deps;

        for(Iterator i=pkg.getNodes().values().iterator(); i.hasNext(); ) {
            PackageOnNode node = (PackageOnNode)i.next();
            if (node.getType() == PackageOnNode.TYPE.PRIMARY)
            {
              assert primary.equals(""); // Should only have one primary...
              primary = node.getNode().getName();
            }
            String status = helper.getLabel(node.getStatus());
            // Switching state is appended only for DOWN nodes; for example, a down node with
            // switching disabled shows its status label followed by " (", the "disabled" resource
            // text and ")".
            if (node.getStatus() == Status.DOWN) {
                status += " (" + helper.getResourceString("pkg",node.isSwitchingEnabled() ? "enabled" : "disabled") + ")";
            }
            // One line per configured node, formatted by the "currStatus" resource from the status
            // text and the node name.
            confNodes.append(helper.getResourceString("pkg","currStatus",new String[]{status, node.getNode().getName()}));
            confNodes.addLineBreak();
        }

        deps=new StringBuffer();
        boolean first=true;
        for(Iterator i=pkg.getOutgoingDependencies().values().iterator(); i.hasNext(); ) {
            PackageDependency dep = (PackageDependency)i.next();
            // Separates dependee names with commas, so dependees a and b give "a, b"; a package
            // with no outgoing dependencies yields an empty string.
            if(!first) deps.append(", ");
            first=false;
            deps.append(dep.getDependee());
        }
		
        return new Object[] { pkg.getName(), primary, confNodes, deps.toString() };
    }

    /**
     * Create a table detailing the nodes in the cluster
     */
    @Override
    protected ColumnTableG getNodesTable(Context context, Map nodes)
    {
       return super.getNodesTable(context,nodes,false);
    }

    /**
     * @see com.hp.sgmgr.admin.pkg.PackageAdminPageG#getNodesTableHeaders()
     */
    @Override
    protected String[] getNodesTableHeaders()
    {
        return new String[] {helper.getResourceString("node","name") ,
                             helper.getResourceString("node","status")};
    }

    /**
     * @see com.hp.sgmgr.admin.pkg.PackageAdminPageG#getNodesTableRow(com.hp.vse.ui.glib.Context, com.hp.sgmgr.interfaces.datamodel.Node)
     */
    @Override
    protected Object[] getNodesTableRow(Context context, Node node)
    {
        // Two cells, matching the name and status headers above.
        return new String[] {
            node.getName(),helper.getLabel(node.getStatus())
        };
    }

    /**
     * Returns the layout showing the halt, run and modify commands
     */
    @Override
    protected LayoutG getCommandLayout(Context context)
    {
        // Each text area is display-only, 80 columns by one row, and is named with the constant
        // that the update script uses as its element id.
        TextAreaG haltCommand = new TextAreaG(context, HALT_COMMAND_LABEL, "", 80, 1);
        haltCommand.setDisplayOnly(true);
        // The initial text comes from the server-side builders; the update script overwrites it
        // once the selections change.
        haltCommand.setText(getHaltCommandString(isPreview));

        TextAreaG runCommand = new TextAreaG(context, RUN_COMMAND_LABEL, "", 80, 1);
        runCommand.setDisplayOnly(true);
        runCommand.setText(getRunCommandString(isPreview));

        TextAreaG modCommand = new TextAreaG(context, MOD_COMMAND_LABEL, "", 80, 1);
        modCommand.setDisplayOnly(true);
        modCommand.setText(getModCommandString(isPreview));

        LayoutG layout = new LayoutG(context, helper.autoName(), 1);
        // Six rows in one column, with each command's label directly above its text area, in halt,
        // run, modify order.
        layout.setCell(0,0, helper.createFieldLabel(helper.getResourceString("main", HALT_COMMAND_LABEL), false));
        layout.setCell(1,0, haltCommand);
        layout.setCell(2,0, helper.createFieldLabel(helper.getResourceString("main", RUN_COMMAND_LABEL), false));
        layout.setCell(3,0, runCommand);
        layout.setCell(4,0, helper.createFieldLabel(helper.getResourceString("main", MOD_COMMAND_LABEL), false));
        layout.setCell(5,0, modCommand);
        return layout;
    }

    protected String getHaltCommandString(boolean isPreview)
    {
        // Here and in the other two builders, a page with no packages selected shows the "selPkg"
        // error message instead of a command.
        if (pkgNames == null)
        {
            return helper.getResourceString("error","selPkg");
        }
        StringBuffer cmdBuffer = new StringBuffer(CMHALTPKG);
        // For example, packages p1 and p2 give "cmhaltpkg -v p1 p2".
        for (int i=0; i<pkgNames.length; i++)
        {
            cmdBuffer.append(" " + pkgNames[i]);
        }
        return cmdBuffer.toString();
    }

    protected String getRunCommandString(boolean isPreview)
    {
        if (pkgNames == null)
        {
            return helper.getResourceString("error","selPkg");
        }
        StringBuffer cmdBuffer = new StringBuffer(CMRUNPKG);
        // Packages are checked first, so with neither packages nor nodes the package message wins;
        // with packages but no nodes the "selNode" message is returned.
        if (nodeNames!=null)
        {
            for (int i=0; i<nodeNames.length; i++)
            {
                // Each node gets its own -n option, placed before the package names; node n1 with
                // packages p1 and p2 gives "cmrunpkg -v -n n1 p1 p2".
                cmdBuffer.append(" -n " + nodeNames[i]);
            }
            for (int i=0; i<pkgNames.length; i++)
            {
                cmdBuffer.append(" " + pkgNames[i]);
            }
            return cmdBuffer.toString();
        }
        else
        {
            return helper.getResourceString("error","selNode");
        }
    }

    protected String getModCommandString(boolean isPreview)
    {
        if (pkgNames == null)
        {
            return helper.getResourceString("error","selPkg");
        }
        // This server-side text does not consult isReenable; only the update script replaces this
        // line with the noReenable message.
        StringBuffer cmdBuffer = new StringBuffer(CMMODPKG);
        for (int i=0; i<pkgNames.length; i++)
        {
            cmdBuffer.append(" " + pkgNames[i]);
        }
        return cmdBuffer.toString();
    }


    /**
     * @see com.hp.sgmgr.admin.pkg.PackageAdminPageG#getCommand(boolean)
     */
    @Override
    protected String getCommand(boolean isPreview)
    {
        return null;
    }

    /**
     * @see com.hp.sgmgr.admin.pkg.PackageAdminPageG#getUpdateCommandJS()
     */
    @Override
    protected String getUpdateCommandJS()
    {
        // The three messages are placed inside single-quoted script literals and serve as the
        // initial values and fallbacks in the browser.
        String noPkgMsg = helper.getResourceString("error","selPkg");
        String noNodeMsg = helper.getResourceString("error","selNode");
        String noReenableMsg = helper.getResourceString("error","noReenable");

        // All three commands start as the no-package message. When the package table selection
        // ("pkgTable.rs") is non-empty, it is split on commas and each name is appended to the
        // halt and modify prefixes. The run command also needs a node selection and puts the whole
        // "nodesTable.rs" value after a single -n, so node n1 with packages p1,p2 gives "cmrunpkg
        // -v -n n1 p1 p2". An unchecked re-enable box then replaces the modify command with the
        // noReenable message even when no package is selected, and the three results are written
        // into the text areas by id.
        return
            "  var "+HALT_COMMAND_LABEL+" = '"+noPkgMsg+"';\n"+
            "  var "+RUN_COMMAND_LABEL+" = '"+noPkgMsg+"';\n"+
            "  var "+MOD_COMMAND_LABEL+" = '"+noPkgMsg+"';\n"+
            "  var pkgStr = getFormValue('"+"pkgTable"+".rs');\n"+
            "  if (pkgStr != '') {\n"+
            "    "+HALT_COMMAND_LABEL+" = '"+CMHALTPKG+"';\n"+
            "    "+MOD_COMMAND_LABEL+" = '"+CMMODPKG+"';\n"+
            "    var pkgs = pkgStr.split(',');\n"+
            "    for (var i=0 ; i<pkgs.length ; i++) {\n"+
            "      "+HALT_COMMAND_LABEL+" += ' ' + pkgs[i];\n"+
            "      "+MOD_COMMAND_LABEL+" += ' ' + pkgs[i];\n"+
            "    }\n"+
            "    var nodeStr = getFormValue('"+"nodesTable"+".rs');\n"+
            "    if (nodeStr != '') {\n"+
            "      "+RUN_COMMAND_LABEL+" = '"+CMRUNPKG+
            " -n ' + nodeStr;\n"+
            "      for (var i=0 ; i<pkgs.length ; i++) {\n"+
            "        "+RUN_COMMAND_LABEL+" += ' ' + pkgs[i];\n"+
            "      }\n"+
            "    }\n"+
            "    else {\n"+
            "      "+RUN_COMMAND_LABEL+" = '"+noNodeMsg+"';\n"+
            "    }\n"+
            "  }\n"+
            "  var reenable = document.getElementById('"+RE_ENABLE_LABEL+"');\n"+
            "  if (!reenable.checked) {\n"+
            "    "+MOD_COMMAND_LABEL+" = '"+noReenableMsg+"';\n"+
            "  }\n"+
            "  var cmd = document.getElementById('"+HALT_COMMAND_LABEL+"');\n"+
            "  cmd.value = "+HALT_COMMAND_LABEL+";\n"+
            "  cmd = document.getElementById('"+RUN_COMMAND_LABEL+"');\n"+
            "  cmd.value = "+RUN_COMMAND_LABEL+";\n"+
            "  cmd = document.getElementById('"+MOD_COMMAND_LABEL+"');\n"+
            "  cmd.value = "+MOD_COMMAND_LABEL+";\n"
            ;              
    }

    /**
     * @see com.hp.sgmgr.admin.pkg.PackageAdminPageG#invokeCommand(com.hp.vse.ui.glib.Context,com.hp.sgmgr.interfaces.DatamodelIF,com.hp.sgmgr.utils.actions.ActionHelper)
     */
    @Override
    protected Command invokeCommand(Context context, DatamodelIF dataModel, ActionHelper helper) 
           throws AdminOperationException
    {
        // The checkbox choice is saved into the sandbox before the operation runs, so a page
        // rebuilt later restores it in the constructor.
        AdminSandbox asb = dataModel.getAdminSandbox();
        boolean newIsReenable = CheckBoxG.isSelected(context,RE_ENABLE_LABEL);
        asb.getCustomData().put("isReenable",newIsReenable);
        String[] newPkgNames = getPkgNames(context, dataModel, helper);
        // Only the first selected node name is used as the move target; indexing [0] assumes
        // getNodeNames returns at least one entry.
        String newNodeName = getNodeNames(context, dataModel, helper)[0];
        PackageMoveAdminOperation adminOp =  asb.getPackageMoveAdminOperation();
        adminOp.setPackageNames(newPkgNames);
        adminOp.setNodeName(newNodeName);
        adminOp.setReenableAutorun(newIsReenable);
        adminOp.setPreview(isPreview(context,dataModel));
        return adminOp.invoke(false);
    }
}
