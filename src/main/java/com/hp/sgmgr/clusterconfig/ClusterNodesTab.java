package com.hp.sgmgr.clusterconfig;

import com.hp.sgmgr.datamodel.ClusterImpl;
import com.hp.sgmgr.datamodel.LocalSystemImpl;
import com.hp.sgmgr.datamodel.NodeImpl;
import com.hp.sgmgr.datamodel.cmds.CmdHelper;
import com.hp.sgmgr.interfaces.GenericError;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.ComputerSystem;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.LocalSystem;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.ValidationResult;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.CheckBoxG;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.HideableG;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.PopupContentG;
import com.hp.vse.ui.glib.SpacerG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.TextEditG;
import com.hp.vse.ui.glib.TrayContainerG;
import com.hp.vse.ui.notifiers.HideNotifier;
import com.hp.vse.ui.notifiers.ShowNotifier;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * The nodes tab in the cluster config page.
 */

public class ClusterNodesTab extends TabPane {
    private static final String NODE_NAME_LABEL = "editNodeName";
    private LocalSystem LS;
    private CreateModifyClusterPageG page;
    private ColumnTableG nodesTable;
    /**
     * The same row counter is used for the tab grid and for the nodes layout, so it keeps
     * increasing across both.
     */
    private int row = 0;
    TextEditG editNodeName;
    private CmdHelper cmdHelper;
    private boolean isAdvancedSelected = false;
    private boolean fullNetworkProbing = true;
    private CheckBoxG option_w;

    private final String CROSSSUBNETS_LABEL = "CrossSubnetNodes";
    private PageHelper helper;

     /**
     * ClusterNodesTab Constructor.
     *
     * @param context - The present context.
     * @param page    - The page to which this tab corresponds.
     */

    public ClusterNodesTab(Context context, CreateModifyClusterPageG page) {
         super(context, "nodesPageLayout", 1);
         this.page = page;
         helper =  page.getHelper();
         LS = page.getDatamodel().getLocalSystem();
         page.setHelpTopic("Administering_and_Configuring_Clusters_NODES1");
     }

    /**
    * ClusterNodesTab populateTab().
    * @param context
    * This method is used to render the nodes tab
    * in the CreateModify and ViewProperties nodes tab
    */
    @Override
    public void populateTab(Context context) {

        // Set the cellspacing for the table
        addTableAttr("cellspacing", "10");
        // The storage warning appears only when creating a cluster.
        if (page.isCreateCluster()) {
            setCell(row++, 0, page.getHelper().
                    createString(page.getHelper().getResourceString("nodesTab", "storageWarn")));
        }
        setCell(row++, 0, getNodesLayout(context));

        // Add w option
        option_w = new CheckBoxG(context, "wfullOption",
                page.getHelper().getResourceString("nodesTab", "wfullLabel"));
        // The -w checkbox starts unchecked on each render. save reads its posted state into
        // fullNetworkProbing.
        option_w.setSelected(false);
        setCell(row++, 0, page.getHelper().createTooltip(option_w, "nodesTab", "woption"));
    }

    /**
     * get nodes layout.
     * @param context
     * Render the actual nodes layout in the create page
     */
    private LayoutG getNodesLayout (Context context) {
        LayoutG nodesLayout = new LayoutG(context, page.getHelper().autoName(), 4);
        nodesTable = new ColumnTableG(context, "clconfig_clusterNodesTable", 3);
        nodesTable.setCheckboxes(true);
        nodesTable.setCaption( page.getHelper().getResourceString("nodesTab", "nodesTableCaption"));
        List<PopupContentG> headerList = new ArrayList<PopupContentG>();
        String nodeNameStr = page.getHelper().getResourceString("nodesTab", "nodesTableNodeColumn");
        String sgVersStr = page.getHelper().getResourceString("nodesTab", "nodesTableSGversionColumn");
        String osVersStr = page.getHelper().getResourceString("nodesTab", "nodesTableOSversionColumn");
        headerList.add(page.getHelper().createTooltip(new StringG (context,
                page.getHelper().autoName(), nodeNameStr), "nodesTab", "nodesTableNodeColumn"));
        headerList.add(page.getHelper().createTooltip(new StringG (context,
                page.getHelper().autoName(), sgVersStr), "nodesTab", "nodesTableSGversionColumn"));
        headerList.add(page.getHelper().createTooltip(new StringG (context,
                page.getHelper().autoName(), osVersStr), "nodesTab", "nodesTableOSversionColumn"));
        PopupContentG[] headers = headerList.toArray(new PopupContentG[headerList.size()]);
        nodesTable.setTableHeaders(headers);
        ArrayList checkBoxes = new ArrayList();

        Map unusedNodes = LS.getUnusedNodes();
        // For an existing config, the configured cluster's nodes are listed and pre-checked. Nodes
        // of the initial cluster that have since been dropped are listed unchecked, so they can be
        // selected again.
        if (!page.isCreateCluster() || !page.isNewConfig()) {

            Cluster initialCluster = page.getDatamodel().getClusterConfigSandbox().getInitialCluster();
            Map clusterNodes = configuredCluster.getNodes();

            // this will add the existing cluster nodes to check box too
            Node cn;
            for (Iterator i = clusterNodes.values().iterator(); i.hasNext(); ) {
                cn = (Node) i.next();
                addTableRow(context, nodesTable, cn);
                checkBoxes.add(cn.getId());
            }

            // this will add any nodes of the initial cluster
            // that aren't currently a part of the nodes list
            for (Iterator i = initialCluster.getNodes().values().iterator(); i.hasNext(); ) {
                cn = (Node) i.next();
                if (clusterNodes.get(cn.getId()) == null) {
                    addTableRow(context, nodesTable, cn);
                }
            }
        }

        // add the cluster name field when creating a cluster
        if (page.isCreateCluster()) {
           // When creating, the cluster name field is placed in the layout ahead of the nodes
           // table.
           nodesLayout.setCell(row++, 0, setClusterName(context));
        }

        // now add any nodes that are not currently in use to the table
        for (Iterator i = unusedNodes.values().iterator(); i.hasNext(); ) {
            Node un = (Node) i.next();

            // we disallow adding nodes not running exactly the same version to
            // a cluster.
            if ((!un.getSGversion().equals(LS.getLocalNode().getSGversion()))
                    || !un.getComputerSystem().getOSType().
                    equals(LS.getLocalNode().getComputerSystem().getOSType())
                    || (un.getComputerSystem().getOSType().equals(ComputerSystem.OS_TYPE.Linux)
                    && !un.getComputerSystem().getOSversion().
                    equals(LS.getLocalNode().getComputerSystem().getOSversion()))
                    || (un.getComputerSystem().isSGERACinstalled()
                    != LS.getLocalNode().getComputerSystem().isSGERACinstalled())) {
                continue;
            }

            // UI shall display unconfigured nodes, but also prevent the user
            // from adding a node that is already configured
            if ((!page.isCreateCluster() || page.isNewConfig())
                    || (page.isCreateCluster() && !page.isNewConfig() && configuredCluster.getNode(un.getName()) == null) ) {
                addTableRow(context, nodesTable, un);
            }
        }

        // When creating, the local node is pre-checked so the selection starts out valid for the
        // local-node check in save.
        if (page.isCreateCluster()) {
            checkBoxes.add(LS.getLocalNode().getId());
        }

        // text field for the names of cross-subnet nodes
        editNodeName = new TextEditG(context, "clconfig_csb_nodes",
               page.getHelper().getResourceString("nodesTab", "nodeName"), 20, 80);

        // mark these rows as selected
        nodesTable.setSelection(checkBoxes);

        // add table to layout
        nodesLayout.setCell(row++, 0, nodesTable);
        nodesLayout.setCell(row++, 0, new SpacerG(context, page.getHelper().autoName(), 50, 50));

       // Set the content of the Cross-subnet configuration tray
        LayoutG nodeAddLayout = new LayoutG(context, page.getHelper().autoName(), 1);
        nodeAddLayout.setCell(0, 0, page.getHelper().createString(page.getHelper().getResourceString("nodesTab", "includeSubnetNodes")));
        nodeAddLayout.setCell(1, 0, new SpacerG(context, page.getHelper().autoName(), 20, 20));
        nodeAddLayout.setCell(2, 0, page.getHelper().createTooltip(
                editNodeName, "nodesTab", "crossSubnet"));

        // Set the Cross-subnet configuration collapsible tray
        TrayContainerG csbContainer = new TrayContainerG(context, page.getHelper().autoName(),
                page.getHelper().getResourceString("nodesTab", "crossSubnetConfiguration"),
                nodeAddLayout, false);
        CheckBoxG showCrossSubnet = new CheckBoxG(context,  helper.autoName(),
                helper.getResourceString("nodesTab", "crossubnetConfig"));
        HideableG  nodesHideLayout = new HideableG(context, CROSSSUBNETS_LABEL,
                csbContainer);
        // The cross-subnet tray starts hidden unless an existing cluster already has cross-subnet
        // configured or the checkbox is selected. The checkbox then shows or hides it through the
        // CrossSubnetNodes label.
        nodesHideLayout.setHideState((page.isCreateCluster() || !configuredCluster.isCrossSubnetConfigured())
                && !showCrossSubnet.isSelected() ? HideableG.HideState.HIDDEN : HideableG.HideState.SHOWN);
        showCrossSubnet.addSelectNotifier(new ShowNotifier(CROSSSUBNETS_LABEL));
        showCrossSubnet.addDeselectNotifier(new HideNotifier(CROSSSUBNETS_LABEL));
        nodesLayout.setCell(row++, 0, showCrossSubnet);
        nodesLayout.setCell(row++, 0, nodesHideLayout);

        addTableAttr("size", "100%");
        return nodesLayout;
    }

     /**
     * Navigates through the list of nodes to check if the node is already added to the table.
     * @param name cluster node name
     * @return true if node not in table, false otherwise
     */
    private boolean nodeNotInTable(String name) {
        // check the cluster nodes
       if (configuredCluster != null) {
           for (Node n: configuredCluster.getNodes().values()) {
              if (n.getName().equals(name)) {
                  return false;
              }
           }
       }

       // check the unused nodes
       for (Iterator i = LS.getUnusedNodes().values().iterator(); i.hasNext();) {
          Node n = (Node) i.next();
          if (n.getName().equals(name)) {
              return false;
          }
       }
       return true;
   }

    /**
     * get the Cluster Name field.
     * @param context
     * @return
     * Render the textEditG field to enter the Cluster name.
     */
    private Gadget setClusterName(Context context) {
        TextEditG clusterNameField = new TextEditG(context, "clcreate_clName_field",
                page.getHelper().getResourceString("cluster", "name"), 10, 50);
        // For an existing config, the field is prefilled with the configured cluster's name.
        if (!page.isNewConfig()) {
            clusterNameField.setValue(configuredCluster.getName());
        }
        return page.getHelper().createTooltip(clusterNameField,
                "cluster", "name");
    }

    /**
     * compare two node lists.
     * @param currentNodes
     * @param initialNodes
     * @return
     * Check if the given list of nodes is present in the initial node list.
     */
    private boolean compareNodes(ArrayList currentNodes, Node [] initialNodes) {
        // Checks containment both ways, so the result is true only when each list's names all
        // appear in the other. Example: current [a, b] against initial [a, b, c] passes the first
        // loop, but the second loop finds c missing and returns false. Two empty lists give true.
        for (Iterator i = currentNodes.iterator(); i.hasNext(); ) {
            String nodeName = (String) i.next();
            boolean found = false;
            for (int j = 0; j < initialNodes.length; j++) {
                if (initialNodes[j].getName().equals(nodeName)) {
                    found = true;
                    break;
                }
            }

            // if we didn't find this node in the initial cluster nodes array
            // then these are the unused nodes. return false
            if (!found) {
                return false;
            }
        }

        for (int k = 0; k < initialNodes.length; k++) {
            String nodeName = initialNodes[k].getName();
            boolean found = false;
            for (Iterator cn = currentNodes.iterator(); cn.hasNext(); )
            {
                if (((String) cn.next()).equals(nodeName)) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                return false;
            }
        }

        return true;
    }

    /**
     * The node name is passed as the row's identifier, and save reads the selection back as node
     * names.
     */
    private void addTableRow (Context context, ColumnTableG table, Node pn) {
       table.addRow(new Object[] {
            pn.getName(),
            pn.getSGversion(),
            pn.getComputerSystem().getOSversion()
            }, pn.getName());
    }

    /**
     * Called when the create/modify button is clicked.
     */
    @Override
    public boolean save(Context context) {
        /* Set the state of the -w option */
        fullNetworkProbing = CheckBoxG.isSelected(context, "wfullOption");
       // check if any new Cross-subnet nodes were added to the cluster
        boolean crossSubnetConfigured = false;

        Collection selection = nodesTable.getSelection(context, "clconfig_clusterNodesTable");
        ArrayList selectedNodes = new ArrayList();

        // make sure the local node is part of the nodes selected.
        // this will keep them from deleting the node they are managing off of the cluster.
        boolean localNodeIncluded = false;
        String localName = LS.getLocalNode().getName();

        // loop across the selection and collect the node names
        for (Iterator i = selection.iterator(); i.hasNext();) {
            String nodeName = (String) i.next();
            selectedNodes.add(nodeName);
            if (nodeName.equals(localName)) {
                localNodeIncluded = true;
            }
        }

        // now check the text box to see if the user added any subnet nodes
        String nodes = Gadget.get(context, "clconfig_csb_nodes");
        if (nodes.length() != 0) {
        // build out a StringTokenizer from it
            StringTokenizer str = new StringTokenizer(nodes, " ");
            // StringTokenizer skips runs of spaces, so extra blanks yield no empty node names.
            while (str.hasMoreTokens()) {
               String nodeName = str.nextToken();
               // query the node for its SG and OS versions
               NodeImpl node = new NodeImpl(nodeName);
               node.setName(nodeName);
                // The cast requires the local system to be a LocalSystemImpl.
                cmdHelper = ((LocalSystemImpl) LS).getDatamodelModule().getCmdHelper();
               try {
                   String sg_version = cmdHelper.getNodeVersion(nodeName, "SG");
                   String os_version = cmdHelper.getNodeVersion(nodeName, "OS");
                   node.setSGversion(sg_version);
                   node.getComputerSystem().setOsVersionAndType(os_version);
               } catch (Exception ex) {
                    context.addError(MessageFormat.format(
                            page.getHelper().getResourceString("nodesTab", "unreachableNode"),
                             node.getName()));
                   return false;
               }

               // To add a node to a cluster, the node cannot be a member of another cluster
               if (node.getCluster() != null) {
                   context.addError(MessageFormat.format(
                           page.getHelper().getResourceString("nodesTab", "nodeIsAlreadyClusterMember"),
                            node.getName(), node.getCluster()));
                    return false;
               }

               // verify that the node to be added is running the same OS type
               if (!node.getComputerSystem().getOSType().equals(LS.getLocalNode().getComputerSystem().getOSType())) {
                   context.addError(MessageFormat.format(
                           page.getHelper().getResourceString("nodesTab", "incompatibleOSTypeErr"),
                            node.getName(), page.getHelper().getLabel(node.getComputerSystem().getOSType())));
                    return false;
               }

               // For Linux only, verify that the node to be added is at the same OS version
               if (node.getComputerSystem().getOSType().equals(ComputerSystem.OS_TYPE.Linux) &&
                   !node.getComputerSystem().getOSversion().equals(
                       LS.getLocalNode().getComputerSystem().getOSversion())) {
                   context.addError(MessageFormat.format(
                           page.getHelper().getResourceString("nodesTab", "incompatibleOSVersionErr"),
                            node.getName(), node.getComputerSystem().getOSversion().toString()));
                    return false;
               }

               // verify that the node is running the same SG version
               if (!node.getSGversion().equals(LS.getLocalNode().getSGversion())) {
                   context.addError(MessageFormat.format(
                           page.getHelper().getResourceString("nodesTab", "incompatibleSGVersionErr"),
                            node.getName(), node.getSGversion().toString()));
                    return false;
               }

                // check whether the node is already in the table
                if (!nodeNotInTable(node.getName())) {
                    context.addError(MessageFormat.format(
                           page.getHelper().getResourceString("nodesTab", "nodeIsAlreadyInTable"),
                            node.getName()));
                    return false;
                }
               // add it to the selected nodes
               selectedNodes.add(node.getName());
               crossSubnetConfigured = true;
            }
        }

        if (crossSubnetConfigured && fullNetworkProbing == false) {
            context.addError(page.getHelper().getResourceString("nodesTab", "disableNtwrkProbingErr"));
            return false;
        }

        // fail validation if the local name is not part of the tagged nodes
        if (!localNodeIncluded) {
            context.addError(page.getHelper().getResourceString("nodesTab",
                    "localNodeError") + ":" + localName);
            return false;
        }

        if (page.isCreateCluster()) {
            // A missing name field is reported as clusterDeletedError, which is separate from the
            // empty-name error below.
            if (Gadget.get(context, "clcreate_clName_field") == null) {
                 context.addError(page.getHelper().getResourceString("nodesTab",
                 "clusterDeletedError"));
                 return false;
            }
            if (Gadget.get(context, "clcreate_clName_field").length() == 0) {
                 context.addError(page.getHelper().getResourceString("nodesTab",
                 "clusterNameError"));
                 return false;
            }
        }

        // Otherwise, set the appropriate properties on the cluster
        if (page.isCreateCluster() && configuredCluster != null) {
            try {
                Gadget.get(context, "clcreate_clName_field");
                configuredCluster.setName(Gadget.get(context, "clcreate_clName_field"));

            } catch (DatamodelException ex) {
                page.getHelper().addErrorMessage(context, ex);
                return false;
            }
        }

        // if a new config, or the contents of the configured cluster nodes is not the
        // same as the selected nodes list, create the cluster. else, modify cluster.
        if (page.isCreateCluster()) {

            // The count check is a quick test. compareNodes then confirms that both lists hold the
            // same names in any order. Any difference, or a new config, leads to createCluster
            // rather than keeping the existing config.
            if (page.isNewConfig() || (configuredCluster.getNodes().size() != selection.size()) ||
                        !compareNodes(selectedNodes, configuredCluster.getNodesArray())) {
                // validate the cluster name before creating the cluster
                ValidationResult v = ClusterImpl.checkName(Gadget.get(context, "clcreate_clName_field"));
                if (!v.isValid()) {
                    page.getHelper().addErrorMessage (context, v);
                    return false;
                }
                try {
                    page.getDatamodel().createCluster(Gadget.get(context, "clcreate_clName_field"),
                            selectedNodes, fullNetworkProbing);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    context.redirectToErrorPage(page.getHelper().getSession(), GenericError.SG_PROBE_ERROR);
                    return false;
                }
            }
        } else {
            // we are modifying an existing cluster.
            // if fullNetworkProbing is true or the selected nodes are not the same as the configured cluster nodes
            // do the modify. else, do nothing
            if (fullNetworkProbing || (configuredCluster.getNodes().size() != selection.size()) ||
                        !compareNodes(selectedNodes, configuredCluster.getNodesArray())) {
                try {
                    Map originalClusterNodes = LS.getCluster().getNodes();
                    // check if the nodes selected in the table
                    // differ from the original cluster nodes
                    boolean changedMembers = originalClusterNodes.size() != selectedNodes.size();
                    for (int i = 0; i < selectedNodes.size(); i++) {
                        String n = (String) selectedNodes.get(i);
                        if (originalClusterNodes.get(n) == null) {
                            changedMembers = true;
                        }
                    }
                    if (changedMembers) {
                        page.getDatamodel().modifyClusterMembership(selectedNodes, fullNetworkProbing);
                    } else {
                        page.getDatamodel().modifyCluster(fullNetworkProbing);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    context.redirectToErrorPage(page.getHelper().getSession(), GenericError.SG_PROBE_ERROR);
                    return false;
                }
            }
        }
        /* Clear the selection so that no errors pop-up for reload */
        context.clearPropertiesFor("clconfig_clusterNodesTable");
        TextEditG.set(context, "clconfig_csb_nodes", "");
        // clear the edit text field
        context.clearPropertiesFor("clconfig_csb_nodes");
        return true;
    }

     /**
     * Any internal errors while rendering the tab.
     * @param context
     */
    void displayInternalError(Context context) {
        // The sandbox is cleared before redirecting, and any exception from the redirect is
        // ignored.
        page.getDatamodel().getClusterConfigSandbox().clear();
        context.clearPropertiesFor("clconfig_clusterNodesTable");
        try {
            page.redirectToErrPage(GenericError.CLUSTER_CONFIG_ERR);
        }catch(Exception ex1) {}
    }
}
