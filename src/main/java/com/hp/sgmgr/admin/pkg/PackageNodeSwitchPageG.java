/*
 * Base for pages that turn package switching on or off per node, taking the command prefix from
 * getCommand. Each package row lists the nodes where switching is enabled and the nodes where it
 * is disabled, and system multi-node packages are skipped. When both packages and nodes are
 * selected, getCommandString builds the command text on the server. The script from
 * getUpdateCommandJS rebuilds it in the browser and, when preview is supported, picks between
 * getCommand(false) and getCommand(true) according to the preview checkbox. Subclasses choose
 * preview support through the constructor.
 */
package com.hp.sgmgr.admin.pkg;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.Status;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;

import java.util.Iterator;
import java.util.List;

/**
 * Base class for package node switching pages
 */
public abstract class PackageNodeSwitchPageG extends PackageAdminPageG
{
    /**
     * Protected so subclasses can build their cmmodpkg enable (-e) and disable (-d) command
     * prefixes from them.
     */
    protected final static String CMMODPKG_E = "cmmodpkg -v -e";
    protected final static String CMMODPKG_D = "cmmodpkg -v -d";

    /**
     * Constructor
     */
    public PackageNodeSwitchPageG(Context context, Session session,PageId pageID, List packages, boolean isPreviewSupported)
    {
        super(context,session,pageID,packages);
        setHelpTopic("Modify_Package_Node_Switching"); 
        // Set before createLayout so the page is built in the chosen preview mode and
        // getUpdateCommandJS later picks the matching script variant.
        setPreviewSupported(isPreviewSupported);
        createLayout(context);
    }


    /**
     * @see com.hp.sgmgr.admin.pkg.PackageAdminPageG#skipPackage(com.hp.sgmgr.interfaces.datamodel.SGPackage)
     */
    @Override
    protected boolean skipPackage(SGPackage pkg)
    {
        // Only system multi-node packages are skipped; every other package is listed.
        return pkg.isSystemMultiNodePackage();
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
     * @see com.hp.sgmgr.admin.pkg.PackageAdminPageG#getPkgTableHeaders()
     */
    @Override
    protected String[] getPkgTableHeaders()
    {
        return new String[] {helper.getResourceString("pkg","name") ,
                             helper.getResourceString("pkg","status") ,
                             helper.getResourceString("pkg","type"),
                             helper.getResourceString("pkg","enabled"),
                             helper.getResourceString("pkg","disabled"),};
    }
    
    /**
     * @see com.hp.sgmgr.admin.pkg.PackageAdminPageG#getPkgTableRow(com.hp.vse.ui.glib.Context, com.hp.sgmgr.interfaces.datamodel.SGPackage)
     */
    @Override
    protected Object[] getPkgTableRow(Context context, SGPackage pkg)
    {
        // Each configured node goes into exactly one of the two lists by its switching flag; for
        // example, n1 enabled with n2 and n3 disabled gives "n1" and "n2, n3", and a list with no
        // nodes stays "".
        StringBuffer enabledNodes = new StringBuffer();
        StringBuffer disabledNodes = new StringBuffer();
        Iterator i = pkg.getNodes().values().iterator();
        boolean enabledFirst = true;
        boolean disabledFirst = true;
        while(i.hasNext()) {
            PackageOnNode pkgNode = (PackageOnNode)i.next();
            if (pkgNode.isSwitchingEnabled()) {
                if(!enabledFirst) enabledNodes.append(", ");
                enabledFirst = false;
                enabledNodes.append(pkgNode.getNode().getName());
            }
            else {
                if(!disabledFirst) disabledNodes.append(", ");
                disabledFirst = false;
                disabledNodes.append(pkgNode.getNode().getName());
            }
        }
        Gadget statusState = null;
        // Maintenance mode takes precedence; otherwise a DOWN package shows its state instead of
        // its status, and any other status is shown as it is.
        if (pkg.isInMaintenanceMode()){
            statusState = helper.createMaintenanceStatus(pkg.getStatus());
        } else{
        	if(pkg.getStatus().equals(Status.DOWN)) statusState = helper.createIconString(pkg.getState());
        	else statusState = helper.createIconString(pkg.getStatus());
        }

        // Five cells, in the order of getPkgTableHeaders.
        return new Object[] { pkg.getName(),
                              statusState, 
                              helper.getLabel(pkg.getPackageType()), 
                              enabledNodes.toString(),
                              disabledNodes.toString()
        };
    }

    /**
     * @see com.hp.sgmgr.admin.pkg.PackageAdminPageG#getNodesTableHeaders()
     */
    @Override
    protected String[] getNodesTableHeaders()
    {
        return new String[] {helper.getResourceString("node","name") };
    }

    /**
     * @see com.hp.sgmgr.admin.pkg.PackageAdminPageG#getNodesTableRow(com.hp.vse.ui.glib.Context, com.hp.sgmgr.interfaces.datamodel.Node)
     */
    @Override
    protected Object[] getNodesTableRow(Context context, Node node)
    {
        // A single cell, matching the one name header.
        return new String[] {
            node.getName()
        };
    }

    /**
     * @see com.hp.sgmgr.admin.pkg.PackageAdminPageG#getNotes(com.hp.vse.ui.glib.Context)
     */
    @Override
    protected LayoutG getNotes(Context context)
    {
        LayoutG layout = new LayoutG(context,helper.autoName(),1); 
        
        layout.setCell(0,0,helper.createFieldLabel(helper.getResourceString("note","title"), false, true));
        layout.setCell(1,0,helper.createString(helper.getResourceString("note","failure")));

        return layout;
    }

    /**
     * @see com.hp.sgmgr.admin.pkg.PackageAdminPageG#getCommandString(boolean)
     */
    @Override
    protected String getCommandString(boolean isPreview)
    {
        // A missing package selection and a missing node selection both yield the same "selNode"
        // message, so only a complete selection reaches the base command builder.
        if ((null==pkgNames) ||(null==nodeNames))
        {
            return helper.getResourceString("error","selNode");
        }
        else
        {
            return super.getCommandString(isPreview);
        }
    }

    /*
     * @see com.hp.sgmgr.admin.pkg.PackageAdminPageG#getUpdateCommandJS()
     */
    @Override
    protected String getUpdateCommandJS()
    {
        String noPkgMsg = helper.getResourceString("error","selPkg");
        String noNodeMsg = helper.getResourceString("error","selNode");

        // Both variants start from the no-package message, then append a -n option for each
        // selected node followed by the package names; prefix X with nodes n1,n2 and package p1
        // gives "X -n n1 -n n2 p1". With packages but no nodes, the command becomes the no-node
        // message.
        if (isPreviewSupported)
        {
            // Reads the "preview" checkbox only when packages are selected and uses
            // getCommand(true) as the prefix when it is checked, otherwise getCommand(false); both
            // prefixes are computed on the server when the script is generated.
            return
                "  var command = '"+noPkgMsg+"';\n"+
                "  var preview = document.getElementById('"+"preview"+"');\n"+
                "  var pkgStr = getFormValue('"+"pkgTable"+".rs');\n"+
                "  if (pkgStr != '') {\n"+
                "     if (!preview.checked) {\n"+
                "       command = '"+getCommand(false)+"';\n"+
                "     } else {\n"+
                "       command = '"+getCommand(true)+"';\n"+
                "     }\n"+
                "    var nodeStr = getFormValue('"+"nodesTable"+".rs');\n"+
                "    if (nodeStr != '') {\n"+
                "      var nodes = nodeStr.split(',');\n"+
                "      for (var i=0 ; i<nodes.length ; i++) {\n"+
                "        command += ' -n ' + nodes[i];\n"+
                "      }\n"+
                "      var pkgs = pkgStr.split(',');\n"+
                "      for (var i=0 ; i<pkgs.length ; i++) {\n"+
                "        command += ' ' + pkgs[i];\n"+
                "      }\n"+
                "    }\n"+
                "    else {\n"+
                "      command = '"+noNodeMsg+"';\n"+
                "    }\n"+
                "  }\n"+
                "  document.getElementById('"+"command"+"').value = command;\n"; 

        }
        else
        {
            // Without preview support, the prefix is always getCommand(false).
            return
                "  var command = '"+noPkgMsg+"';\n"+
                "  var pkgStr = getFormValue('"+"pkgTable"+".rs');\n"+
                "  if (pkgStr != '') {\n"+
                "    command = '"+getCommand(false)+"';\n"+
                "    var nodeStr = getFormValue('"+"nodesTable"+".rs');\n"+
                "    if (nodeStr != '') {\n"+
                "      var nodes = nodeStr.split(',');\n"+
                "      for (var i=0 ; i<nodes.length ; i++) {\n"+
                "        command += ' -n ' + nodes[i];\n"+
                "      }\n"+
                "      var pkgs = pkgStr.split(',');\n"+
                "      for (var i=0 ; i<pkgs.length ; i++) {\n"+
                "        command += ' ' + pkgs[i];\n"+
                "      }\n"+
                "    }\n"+
                "    else {\n"+
                "      command = '"+noNodeMsg+"';\n"+
                "    }\n"+
                "  }\n"+
                "  document.getElementById('"+"command"+"').value = command;\n"; 
        }
    }


}
