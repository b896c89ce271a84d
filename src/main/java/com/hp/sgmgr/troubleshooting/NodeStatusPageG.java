/*
 * Builds a troubleshooting page that lists only those of the given nodes whose summary status is
 * not OK. Each row shows the node link, its state or status, a severity icon, a text of its
 * problems and a cluster log link or note. The constructor first collects the cluster's
 * NODES_DEGRADED and NODES_DOWN alerts into fields, and only then builds the table.
 * getNodeAlertMsg reads those fields and, for degraded nodes, joins lines from getClusterLockMsg
 * and processNodeAlerts into one StringG through addNodeMsg.
 */
package com.hp.sgmgr.troubleshooting;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.Alert;
import com.hp.sgmgr.interfaces.datamodel.CLogData;
import com.hp.sgmgr.interfaces.datamodel.CLogSandbox;
import com.hp.sgmgr.interfaces.datamodel.ClusterLock;
import com.hp.sgmgr.interfaces.datamodel.LockDiskDual;
import com.hp.sgmgr.interfaces.datamodel.LockDiskSingle;
import com.hp.sgmgr.interfaces.datamodel.LockLun;
import com.hp.sgmgr.interfaces.datamodel.LockQuorumServer;
import com.hp.sgmgr.interfaces.datamodel.ModelObjectTypes;
import com.hp.sgmgr.interfaces.datamodel.NetworkInterface;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.AlertCode;
import com.hp.sgmgr.utils.Severity;
import com.hp.sgmgr.utils.Status;
import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.actionviews.ActionView;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.LinkG;
import com.hp.vse.ui.glib.PanelG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.styles.Insets;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * This class implements a page to display a list of node alerts for the specified node(s). Clicking 
 * "ok" will dismiss the display.
 *
 */
public class NodeStatusPageG extends PkgClusterStatus {
    private ColumnTableG nodesTable = null;
    /**
     * Cluster-level NODES_DEGRADED alert whose sub-alerts describe degraded nodes; null when the
     * cluster has none.
     */
    private Alert nodesDegraded = null;
    /**
     * Cluster-level NODES_DOWN alert whose sub-alerts each carry a Node as their object; null when
     * absent.
     */
    private Alert nodesDown = null;
    /**
     * Set to the first listed node; within this class it is only assigned.
     */
    private Node node = null;
    /**
     * Reference gadget that addNodeMsg compares each message against to decide whether a line
     * break is needed, so it must exist before the table is built.
     */
    private StringG emptyStringG = null;
    private String[] nodeNames;
    /**
     * Constructs the node status page.
     * @param nodeList
     *            list of names of nodes being displayed
     * @param context
     *            page gadget context
     * @param sgmgrSession
     *            sgmgr session data
     */
    public NodeStatusPageG(List nodeList, Context context, Session sgmgrSession) {
        super(sgmgrSession, context, PageId.NODE_ALERTS);
        assert nodeList.size()>0;
        nodeNames = (String [])(nodeList.toArray(new String[nodeList.size()]));
        emptyStringG = helper.createString("");
        setPageTitle(helper.getResourceString("title", "label"));
        setHelpTopic("Troubleshooting_Cluster_Status");
        
        node = cluster.getNode(nodeNames[0]);
        // Must run before getNodesStatus, because getNodeAlertMsg chooses its output from
        // nodesDegraded and nodesDown.
        getClusterAlerts();
       
        addMainPageButton(helper.getResourceString("button", "ok"));

        setPageContents(getNodesStatus());
        
        createMenuBar();
    }
    
    
    
    //Not static. Wraps page contents in a panel which has hard coded left/right padding
    private Gadget wrap(Gadget g) {
        PanelG panel = new PanelG(context, helper.autoName());
        panel.setPadding(Insets.insets(0, 0, 0, 10));
        panel.setContents(g);
        return panel;
    }

    
    /**
     * Builds a one-column layout holding the padded node table. Rows are added only for nodes
     * whose summary status is not OK, so if every listed node is OK the table shows the resource
     * empty string. Each row is keyed by the node id and tagged with the NODE model type name.
     */
    private Gadget getNodesStatus () {
        LayoutG layout = new LayoutG(context, helper.autoName(), 1);
        
        // create a table with only those nodes which are having problems
        nodesTable = new ColumnTableG (context, "clNodesStatus", 5); 
        nodesTable.setTableHeaders (new Gadget[] { getHeadingWithHelp (Field.NODE_LINK), 
                                                       getHeadingWithHelp (Field.NODE_STATUS_STATE), 
                                                       getHeadingWithHelp (Field.NODE_SUMMARY_STATUS),
                                                       helper.createTooltip (helper.createString (helper.getResourceString("nodes","problemsList")), helper.createAlertsTtipText("nodes", "problemsList"), helper.getAlertsTtipTextLen("nodes", "problemsList")),
                                                       helper.createTooltip (helper.createString (helper.getResourceString("nodes","clusterLog")), helper.createAlertsTtipText("nodes", "clusterLog"), helper.getAlertsTtipTextLen("nodes", "clusterLog"))
                                                       });
        
        nodesTable.setCheckboxes(true);
        nodesTable.setModifySelection(true);
        nodesTable.setEmptyStr(helper.getResourceString("table", "emptyString"));
        
        for (int i=0; i < nodeNames.length; i++) {
            Node n = cluster.getNode(nodeNames[i]);
            if (n.getSummaryStatus() != Severity.OK) {
                nodesTable.addRow (new Object[]{ helper.createNameLink (n),
                                                 getNodeStatusState (n),
                                                 helper.createIcon (n.getSummaryStatus()),
                                                 getNodeAlertMsg(n), 
                                                 createClusterLogLink()
                }, n.getId(), Arrays.asList (new String[] {ModelObjectTypes.NODE.toString()}));
            }
        }
        
        // Only the link, problems and log columns get fixed widths; the state and icon columns are
        // left without a set width.
        nodesTable.setColumnWidth(0,"20%");
        nodesTable.setColumnWidth(3, "30%");
        nodesTable.setColumnWidth(4, "20%");

        layout.setCell (0, 0, wrap (nodesTable));
        
        return layout;
        
    }

    /**
     * Builds the cluster log cell for one row and is called once per problem node. The log sandbox
     * is initialized when its configuration is not yet available. A link to the log viewer results
     * only when cluster logging is configured and a package named clog exists and is UP. A
     * configured log whose package is not UP gives the clogDown text, and every other case gives
     * the na text.
     */
    private Gadget createClusterLogLink() {
        CLogSandbox dsauSandbox = session.getModuleRepository().getDatamodel().getCLogSandbox();
        
        
        if (! dsauSandbox.isConfigurationAvailable())
                dsauSandbox.initialize();
        CLogData dsauData = dsauSandbox.getCLogDataConfig();
        SGPackage pkg = session.getModuleRepository().getDatamodel().getLocalSystem().getCluster().getPackage("clog");
        if ((dsauData.isCLogConfigured()) && (pkg != null)) {
            if (!pkg.getStatus().equals(Status.UP))
                    return helper.createString(helper.getResourceString("conslog", "clogDown"));
            Action action = session.getModuleRepository().logViewer().displayClusterLog();
            ActionView av = new ActionView("cluster",helper.getResourceString("clusterLogLink", "ttip"),action);
            LinkG link = new LinkG(context,helper.autoName(), av, helper.createString(helper.getResourceString("clusterLogLink", "label")));
            return link;
        }
        else
            return helper.createString(helper.getResourceString("conslog", "na"));
        
    }

    /**
     * Builds the problems text for one node. A cluster that is not DOWN and has neither node alert
     * yields the table empty string. Otherwise any cluster status other than UP yields the
     * NODE_DOWN code, so a DOWN cluster never gets a per-node lookup. For an UP cluster, a match
     * in the NODES_DOWN sub-alerts returns that alert's code at once, ahead of any degraded
     * entries. Otherwise each matching degraded sub-alert appends its lines, and the result stays
     * empty if none match.
     */
    public StringG getNodeAlertMsg(Node node) {
        StringG alertMsg = new StringG (context, helper.autoName(), "");
        
        if (cluster.getStatus() != Status.DOWN && nodesDegraded == null && nodesDown == null)
            return new StringG (context, helper.autoName(), helper.getResourceString("table", "emptyString"));
        
        if (cluster.getStatus() != Status.UP)
            return helper.createString (AlertCode.NODE_DOWN);
        
        if (nodesDown != null) {
            Iterator i;
            
            for (i = nodesDown.getSubAlerts().iterator(); i.hasNext(); ) {
                Alert al = (Alert) i.next();
                Node n = (Node) al.getObject();
                if (n.getName().equals(node.getName()))
                    return helper.createString (al.getAlertCode());
            }
        }
        
        if (nodesDegraded != null) {
            Iterator i;
            
            for (i = nodesDegraded.getSubAlerts().iterator(); i.hasNext(); ) {
                Alert al = (Alert) i.next();
                // A lock connection alert contributes the lock device or quorum host this node
                // cannot reach.
                if (al.getAlertCode() == AlertCode.NODE_CLUSTER_LOCK_CONNECTION_NOT_UP) {
                    Node n = (Node) al.getObject();
                    if (n.getName().equals(node.getName())) {
                        StringG msg = getClusterLockMsg(n);
                        addNodeMsg(alertMsg, msg);
                    }
                }
                else if (al.getAlertCode() == AlertCode.NODE_DEGRADED) {
                    // A NODE_DEGRADED sub-alert carries its own sub-alerts, which
                    // processNodeAlerts turns into lines.
                    Node n = (Node)al.getObject();
                    if (n.getName().equals(node.getName()))
                        processNodeAlerts(al.getSubAlerts(), n, alertMsg);
                }
            }
       } 
        
        return alertMsg;
    }

    /**
     * If either code appears more than once, the last one in the list is kept; a field stays null
     * when its code is absent.
     */
    private void getClusterAlerts() {
        List list = cluster.getAlerts();
        Iterator i;
        for (i=list.iterator(); i.hasNext(); ) {
            Alert a = (Alert) i.next();
            if (a.getAlertCode().equals(AlertCode.NODES_DEGRADED))
                nodesDegraded = a;
            else if (a.getAlertCode().equals(AlertCode.NODES_DOWN))
                nodesDown = a;      
        }
        
    }

    /**
     * Appends msg to oldMsg in place. A line break goes first unless oldMsg equals the empty
     * gadget, so the first message starts without a leading break.
     */
    private void addNodeMsg(StringG oldMsg, StringG msg) {
        if (! oldMsg.equals(emptyStringG)) 
               oldMsg.addLineBreak();
        oldMsg.append(msg);
        
    }

    /* Figure out which cluster lock is not up & add that to the nodes table */
    StringG getClusterLockMsg (Node n){
       
        StringG msg = new StringG (context, helper.autoName(), "");

        ClusterLock cl = cluster.getClusterLock ();

        // The lock type picks the message. A quorum server reports its host, a lock LUN and a
        // single lock disk report the device for this node, and any other type is cast to a dual
        // lock disk.
        if (cl.getLockType ().equals (ClusterLock.TYPE.LOCK_QUORUM_SERVER)) {
            msg.append (MessageFormat.format (helper.getResourceString("nodes", "nodeCannotReachQuorumServer"), ((LockQuorumServer)cl).getQsHost()));
        } else if (cl.getLockType ().equals (ClusterLock.TYPE.LOCK_LUN)) {
            msg.append (MessageFormat.format (helper.getResourceString("nodes", "nodeCannotReachLockDevice"), ((LockLun)cl).getLockLun(n.getName())));
        } else if (cl.getLockType ().equals (ClusterLock.TYPE.LOCK_DISK_SINGLE)) {
            msg.append (MessageFormat.format (helper.getResourceString("nodes", "nodeCannotReachLockDevice"),((LockDiskSingle)cl).getFirstLockPV(n.getName())));
        } else {
            // Each of the two physical volumes whose status for this node is not UP adds a
            // message. Both may be appended with no break between them, and if both are UP the
            // result is empty.
            LockDiskDual ld = (LockDiskDual)cl;
            if (!ld.getFirstLockPVStatus (n.getName()).equals (Status.UP)) {
                msg.append (MessageFormat.format (helper.getResourceString("nodes", "nodeCannotReachLockDevice"), ((LockDiskDual)cl).getFirstLockPV(n.getName())));
            }
            if (!ld.getSecondLockPVStatus (n.getName()).equals (Status.UP)) {
                msg.append (MessageFormat.format (helper.getResourceString("nodes", "nodeCannotReachLockDevice"), ((LockDiskDual)cl).getSecondLockPV(n.getName())));
            }
                    
        }
        return msg;
    }
    
    /**
     * A node whose status is not UP gets the raw alert code of every sub-alert. An interface alert
     * then also adds its formatted message, so such a node shows two lines for that alert.
     */
    private void processNodeAlerts(List list, Node n, StringG alertMsg){
        Iterator i;
        for (i=list.iterator(); i.hasNext(); ) {
            Alert alert = (Alert) i.next();

            if (! n.getStatus().equals (Status.UP))
                   addNodeMsg(alertMsg, helper.createString(alert.getAlertCode()));
            
             // For an UP node only NODE_NETWORK_INTERFACE_NOT_UP alerts reach alertMsg. Their
             // resource key is the alert code's name, formatted with the interface name.
             if (alert.getAlertCode() == AlertCode.NODE_NETWORK_INTERFACE_NOT_UP) 
                   addNodeMsg(alertMsg,helper.createString(MessageFormat.format (helper.getResourceString("nodes", AlertCode.NODE_NETWORK_INTERFACE_NOT_UP.toString()),
                                          ((NetworkInterface)alert.getObject()).getName())));
           
            
        }
    }

    private Gadget getNodeStatusState(Node sgNode) {
        Status status = sgNode.getStatus();
        
        // if the node is down or up, the status is not displayed, but its state is. So in that case we create the NODE_STATE gadget. if the status is something 
        // else, we display the status gadget.
        if (status.equals (Status.DOWN) || status.equals (Status.UP))
               return helper.createNodeState(sgNode.getState());
        
        return helper.createStatus(status);
    }
}
