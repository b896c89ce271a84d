/*
 * Builds the cluster troubleshooting page: an overall cluster status line, then a node section and
 * a package section, each either a no-problems message or a selectable table of problems. The
 * constructor does all the work: displayClusterSummaryStatus first sorts the cluster's alerts into
 * the nodesDegraded, nodesDown and pkgProblems fields, and only then calls the three section
 * builders, which read those fields. getNodesStatus collects per-node messages in a map from node
 * name to StringG through addNodeMsg, which processNodeAlerts and getClusterLockMsg feed, and
 * turns them into rows. When both the node table and the package table are built, their selections
 * are made mutually exclusive.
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
import com.hp.sgmgr.utils.MessageType;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Uses the inherited members helper, cluster, context, session, getHeadingWithHelp and
 * checkAndDisplayPkgStatus; the whole page is built inside the constructor.
 */
public class ClusterStatusPageG extends PkgClusterStatus {
	
 	/**
 	 * Set by getNodesStatus only when it builds a node table, and left null otherwise; with
 	 * pkgTable, it decides whether the two tables get linked selection.
 	 */
 	private ColumnTableG nodesTable = null;
 	private ColumnTableG pkgTable = null;
    /**
     * Each alert field holds the last matching cluster alert found by displayClusterSummaryStatus;
     * null means no alert of that kind, and the section builders read null as "no problem of this
     * kind".
     */
    private Alert pkgProblems = null;	
    private Alert nodesDegraded = null; 
    private Alert nodesDown = null;
    
    /**
     * Filled only when both tables exist, with the node table first and the package table second.
     */
    private ColumnTableG[] tables;

    /**
     * Everything is built eagerly here, so the page shows the cluster's alerts and statuses as
     * they were when it was constructed.
     */
    public ClusterStatusPageG(Context context, Session sgmgrSession) {
        super(sgmgrSession, context, PageId.CLUSTER_ALERTS);
        setPageTitle(helper.getResourceString("title", "label"));
        setHelpTopic("Troubleshooting_Cluster_Status");
        setSGObject(cluster);
        createMenuBar();
        displayClusterSummaryStatus();
    }
    
    /**
     *  Overall Cluster Status   
     *  Nodes Summary
     *  Packages Summary
     *       
     */
    private void displayClusterSummaryStatus() {
        // This first pass must finish before the section builders run, because getNodesStatus and
        // getPackagesStatus decide whether to build a table from the fields it sets. If several
        // alerts share a kind, the later one in the list overwrites the earlier one.
        List<Alert> list = cluster.getAlerts();
        Iterator<Alert> alertIterator = list.iterator();
        while(alertIterator.hasNext()) {
        	Alert alert = alertIterator.next();
        	if (alert.getAlertCode().equals(com.hp.sgmgr.utils.AlertCode.NODES_DEGRADED)) {
        	    nodesDegraded = alert;
        	} else if (alert.getAlertCode().equals(com.hp.sgmgr.utils.AlertCode.NODES_DOWN)) {
        	    nodesDown = alert;
        	} else {
        		// Degraded, failed and halted package alerts all land in the single pkgProblems
        		// field.
        		if (alert.getAlertCode().equals(com.hp.sgmgr.utils.AlertCode.PKGS_DEGRADED) || 
        		    alert.getAlertCode().equals(com.hp.sgmgr.utils.AlertCode.PKGS_FAILED) ||
        		    alert.getAlertCode().equals(com.hp.sgmgr.utils.AlertCode.PKGS_HALTED)) {
        			pkgProblems = alert;
        		}
        	}
        }
	    	
        // The array is evaluated left to right, so getNodesStatus runs before getPackagesStatus.
        // Both must run before the null check below, because they are what assigns nodesTable and
        // pkgTable.
        Gadget propList = helper.createPropertyList("generalPropertyList", new Gadget[] {
            getClusterStatus(), getNodesStatus(), getPackagesStatus()            
        });
        // Selection is linked only when both tables exist; with a single table there is nothing to
        // make exclusive.
        if(nodesTable != null && pkgTable != null ) {
           tables = new ColumnTableG[2];
        
           tables[0] = nodesTable;
           tables[1] = pkgTable;
        
           ColumnTableG.makeSelectionMutuallyExclusive(tables);
        }
        
        setPageContents(propList);
        addMainPageButton(helper.getResourceString("button", "ok"));
        setSGObject(cluster);
    }

    /**
     * Overall Cluster Status
     * 
     * @return cluster status gadget
     */
    private Gadget getClusterStatus() {

        // Two-column layout with only row 0 filled: the status in the first cell and the cluster
        // log gadget in the second.
        LayoutG layout = new LayoutG(context, helper.autoName(), 2, true);

        // An UP cluster shows the no-problems message instead of a status icon; any other status,
        // for example DOWN, shows the icon string for that status.
        if(cluster.getStatus() == Status.UP) {
           layout.setRow(0, new Gadget[]{noProblems(), createClusterLogLink()});
        } else {
            layout.setRow(0, new Gadget[]{helper.createIconString(cluster.getStatus()),
                                          createClusterLogLink()});
        }
     
        return layout;
    }

    /**
     * @return message saying no problems are found gadget
     */
    private Gadget noProblems() {
        return helper.createMessage(MessageType.INFO, helper
                .getResourceString("table", "emptyString"));
    }

    /**
     * @param g - base gadget
     * @return padded wrapper around the base gadget
     */
    private Gadget wrap(Gadget g) {
        // Places g in a panel with an inset of 10 on one side and 0 on the others; both problem
        // tables are shown through this wrapper.
        PanelG panel = new PanelG(context, helper.autoName());

        panel.setPadding(Insets.insets(0, 0, 0, 10));
        panel.setContents(g);
        return panel;
    }
    
    /**
     * Shows the no-problems message unless there is a package alert, some package has a non-OK
     * summary, or the cluster is DOWN. Otherwise it builds a 7-column package table that is handed
     * every package of the cluster.
     */
    private Gadget getPackagesStatus() {
        boolean pkgAlerts = false;
        LayoutG layout = new LayoutG(context, helper.autoName(), 2);
        StringG msg = null;
        StringG title = null;

        Map pkgs = cluster.getPackages();
        
        boolean pkgSummaryProblem = false;
        // The per-package scan is skipped when a package alert already forces the table, or when
        // the cluster's own summary is OK. In that second case no package is checked at all. The
        // scan stops at the first package whose summary is not OK.
        if((pkgProblems == null) && !cluster.getSummaryStatus().equals(Severity.OK)) {
        	for (Iterator packageIterator = cluster.getPackages().values().iterator(); 
            packageIterator.hasNext();) { 
           
        		SGPackage pkg = (SGPackage)packageIterator.next();
           
        		if(!pkg.getSummaryStatus().equals(Severity.OK)) {
        			pkgSummaryProblem = true;
        			break;
        		}
            }
        }
        
        
		// Example: with no package alert, an OK cluster summary and an UP cluster, the message is
		// shown; the same case with the cluster DOWN still builds the table.
		if(((pkgProblems == null) && !(pkgSummaryProblem == true) && (cluster.getStatus() != Status.DOWN)) ) { 
            layout.setCell(0, 0, noProblems());
        } else {
//create the cluster  packages  table
            pkgTable = new ColumnTableG(context, "clPkgsStatus", 7);
            pkgTable.setTableHeaders(
			     new Gadget[] {
				    getHeadingWithHelp(Field.PKG_LINK),
			        getHeadingWithHelp(Field.PKG_STATUS),
				    getHeadingWithHelp(Field.PKG_ALERTS),
				    getHeadingWithHelp(Field.PKG_HA_ALERTS),
                    helper.createTooltip(helper.createString(helper
                            .getResourceString("pkgs", "problemsList")), helper.createAlertsTtipText(
                                "pkgs", "problemsList"), helper.getAlertsTtipTextLen(
                                        "pkgs", "problemsList")),
				    getHeadingWithHelp(Field.PKG_DEP_LINK),
                    helper.createTooltip(helper.createString(helper
                                    .getResourceString("pkgs", "pkgLogFileHeading")),
                            helper.createAlertsTtipText("pkgs",
                                    "pkgLogFileHeading"),
                            helper.getAlertsTtipTextLen("pkgs",
                                    "pkgLogFileHeading"))
                            
                            
                            
			    });
            // Rows get checkboxes with modifiable selection, and it is this selection that
            // makeSelectionMutuallyExclusive links to the node table.
            pkgTable.setEmptyStr(helper.getResourceString("table", "emptyString"));
            pkgTable.setCheckboxes(true);
            pkgTable.setModifySelection(true);

            // Every package is passed to checkAndDisplayPkgStatus along with the table, not only
            // the failing ones; that method decides which rows appear.
            for (Iterator pkgIterator = pkgs.values().iterator(); pkgIterator
                 .hasNext();) {
                SGPackage pkg = (SGPackage) pkgIterator.next();
                checkAndDisplayPkgStatus(pkgTable, pkg);
            }

            // Widths follow column order, so the 150 goes to the package link column and the 500
            // to the fifth column, the problems list.
            helper.setTableColumnWidths(pkgTable, new int[]{150,-1,-1, -1, 500, -1});
            layout.setCell(0, 0, wrap(pkgTable));
        }

        return layout;

    }

    /**
     * Shows the no-problems message when the cluster is not DOWN and neither node alert was found.
     * Otherwise it builds a 5-column node table, and which rows it gets depends on the cluster
     * status.
     */
    private Gadget getNodesStatus() {
        LayoutG layout = new LayoutG(context, helper.autoName(), 2);
        StringG  msg = null;
        // Reset here so that a call which finds no problems leaves the field null for the
        // mutual-exclusion check.
        nodesTable = null;
        // Maps a node name to the StringG shown in its problems column; filling it through
        // addNodeMsg lets several messages for one node share a single cell.
        Map nodesAlertp = new HashMap();  
        cluster.getNodes();
        cluster.getAlerts(); 

        // Example: an UP cluster with a NODES_DOWN alert but no NODES_DEGRADED alert still builds
        // the table, because any one of the three conditions failing is enough.
        if((cluster.getStatus() != Status.DOWN) && (nodesDegraded == null) && (nodesDown == null )) { 
            layout.setCell(0, 0, noProblems());
        }
        else {
     //create the nodes table
            nodesTable = new ColumnTableG(context, "clNodesStatus", 5);
               
                 
            nodesTable.setTableHeaders(
            	     new Gadget[] {
            		    getHeadingWithHelp(Field.NODE_LINK), //name
            		    getHeadingWithHelp(Field.NODE_STATUS_STATE),
            			getHeadingWithHelp(Field.NODE_SUMMARY_STATUS),
            		    helper.createTooltip(helper.createString(helper
                                .getResourceString("nodes", "problemsList")), helper.createAlertsTtipText(
                                        "nodes", "problemsList"), helper.getAlertsTtipTextLen(
                                                "nodes", "problemsList")),
                        helper.createTooltip(helper.createString(helper
                                        .getResourceString("nodes", "clusterLog")),
                                helper.createAlertsTtipText("nodes",
                                        "clusterLog"),
                                helper.getAlertsTtipTextLen("nodes",
                                        "clusterLog"))
                                
                                
                                
            			    });
              
            
             nodesTable.setCheckboxes(true);
             nodesTable.setModifySelection(true);
             nodesTable.setEmptyStr(helper.getResourceString("table", "emptyString"));    
             
             // When the cluster is not UP, every node gets a row, and the problems column shows
             // the NODE_DOWN code text for each one, whatever that node's own status is.
             if(cluster.getStatus() != Status.UP) {   
                 for (Iterator nodeIterator = cluster.getNodes().values().iterator(); nodeIterator.hasNext();) {
                     Node node = (Node)nodeIterator.next();
                    	 // Besides its cells, each row carries the node id and a one-element list
                    	 // holding the NODE model type.
                    	 nodesTable.addRow(new Object[] {
                                 helper.createNameLink(node),
                                 getNodeStatusState(node) ,
                                 helper.createIcon(node.getSummaryStatus()),
                                 helper.createString(com.hp.sgmgr.utils.AlertCode.NODE_DOWN),
                                 createClusterLogLink()
                             },
                             node.getId(),
                             java.util.Arrays
                             .asList(new String[] { ModelObjectTypes.NODE.toString() }));
                 }   
                
                
                
                
             } else {                                          //Status is UP
             
                  // With the cluster UP, each sub-alert of the nodes-down alert gives one row
                  // whose problem text is that sub-alert's code. The sub-alert's object is cast to
                  // Node, so it must be a node.
                  if(nodesDown != null) {
                  
                      for(Iterator<Alert> iter = nodesDown.getSubAlerts().iterator(); iter.hasNext();) {
                	         Alert alert = iter.next();
                	 
                	         Node node = (Node)alert.getObject();
                           nodesTable.addRow(new Object[] {
                                 helper.createNameLink(node),
                                 getNodeStatusState(node) ,
                                 helper.createIcon(node.getSummaryStatus()),
                                 helper.createString(alert.getAlertCode()),
                                 createClusterLogLink()} ,

                                 node.getId(),
                                 java.util.Arrays
                                 .asList(new String[] { ModelObjectTypes.NODE.toString() }));
                	        }
                        
                   
                  
                   }
                  // Degraded sub-alerts add no rows directly; they only fill nodesAlertp. Only the
                  // cluster-lock and NODE_DEGRADED codes are handled, and other codes are ignored.
                  if((nodesDegraded != null)) {  
              	    for(Iterator<Alert> iter = nodesDegraded.getSubAlerts().iterator(); iter.hasNext();) {
              		
              	       Alert alert = iter.next();
              	       if (alert.getAlertCode() == com.hp.sgmgr.utils.AlertCode.NODE_CLUSTER_LOCK_CONNECTION_NOT_UP) {
              		      Node node = (Node)alert.getObject();
              		      // The lock message is derived from the cluster-wide lock configuration,
              		      // as seen from this node.
              		      msg = getClusterLockMsg(node);              		      	   
              		      this.addNodeMsg(nodesAlertp,node, msg);
              	       } else {
              	        	if(alert.getAlertCode() == com.hp.sgmgr.utils.AlertCode.NODE_DEGRADED) {
              	        		Node node = (Node)alert.getObject();
              	        		
              	        		// The degraded node's nested sub-alerts supply the details, not
              	        		// the NODE_DEGRADED alert itself.
              	        		this.processNodeAlerts(alert.getSubAlerts(), nodesAlertp, node);
              	        	}
              	        }
              	    }
              	}
           
                  // Degraded nodes get rows in the order of the cluster's node map, and only when
                  // at least one message was collected for them. Unlike the rows above, the status
                  // column here uses the icon string rather than getNodeStatusState.
                  for (Iterator nodeIterator = cluster.getNodes().values().iterator(); 
                           nodeIterator.hasNext();) {
                      Node node = (Node)nodeIterator.next();
              
                      if((nodesAlertp.containsKey(node.getName()))) {
                      nodesTable.addRow(new Object[] {
                          helper.createNameLink(node),
                          helper.createIconString(node.getStatus()),
                          helper.createIcon(node.getSummaryStatus()),
                           (StringG)nodesAlertp.get(node.getName()) 
                          ,
                          createClusterLogLink()
                          
                      },
                      node.getId(),
                      java.util.Arrays
                      .asList(new String[] { ModelObjectTypes.NODE.toString() }));             
                      }
                  }
                 
            }
  
            // Three widths for five columns: 200 for the name, 70 for the status, and -1 for the
            // summary icon.
            helper.setTableColumnWidths(nodesTable, new int [] {200, 70, -1});
            layout.setCell(0, 0,  wrap(nodesTable ));
        } 

        return layout;
    }
  
    /**
     * 
     * @param list - List of alerts
     * @param table - map from node name to msgs
     * @param node - node the alerts belong to
     */
    private void processNodeAlerts(List<Alert> list, Map table, Node node) {
        // Starts empty and collects the alert codes of a node that is not UP.
        StringG msg = new StringG(context, helper.autoName(), "");  
        for(Iterator<Alert> iter = list.iterator(); iter.hasNext();) {
        	Alert alert = iter.next();
        	// For a node that is not UP, each sub-alert code is appended to msg, one after
        	// another, in list order.
        	if (!node.getStatus().equals(Status.UP)) {
        	    msg.append(helper.createString(alert.getAlertCode()));
        	}
        	// Interface alerts are reported on their own, whatever the node status, as a formatted
        	// message naming the interface taken from the alert's object. They go into the map
        	// straight away, ahead of msg.
        	if(alert.getAlertCode() == com.hp.sgmgr.utils.AlertCode.NODE_NETWORK_INTERFACE_NOT_UP) 
        	    addNodeMsg(table,node,helper.createString(MessageFormat.format(helper.getResourceString("nodes", com.hp.sgmgr.utils.
        			            AlertCode.NODE_NETWORK_INTERFACE_NOT_UP.toString()), ((NetworkInterface)alert.getObject()).getName())));
        }         
        if (!node.getStatus().equals(Status.UP) && !list.isEmpty()) {
            addNodeMsg(table, node, msg);
        }
    }

    /**
     * Returns the msg for a node with a cluster lock alert
     * @param node - node that cannot reach the cluster lock
     * @return msg of the state of the lock
     */
    StringG getClusterLockMsg(Node node) {
        StringG msg = new StringG(context, helper.autoName(), "");
        // The lock type picks the message. A quorum server names its host, while a lock LUN or a
        // single lock disk names this node's device. Any other type is cast to a dual lock disk.
        ClusterLock clusterLock = cluster.getClusterLock();
            
        if (clusterLock.getLockType().equals(ClusterLock.TYPE.LOCK_QUORUM_SERVER)) {
            msg.append(MessageFormat.format(helper.getResourceString("nodes", "nodeCannotReachQuorumServer"), ((LockQuorumServer)clusterLock).getQsHost()));
        } else if (clusterLock.getLockType().equals(ClusterLock.TYPE.LOCK_LUN)) {
            msg.append(MessageFormat.format(helper.getResourceString("nodes", "nodeCannotReachLockDevice"), ((LockLun)clusterLock).getLockLun(node.getName())));
        } else if (clusterLock.getLockType().equals(ClusterLock.TYPE.LOCK_DISK_SINGLE)) {
            msg.append(MessageFormat.format(helper.getResourceString("nodes", "nodeCannotReachLockDevice"), ((LockDiskSingle)clusterLock).getFirstLockPV(node.getName())));
        } else {
            LockDiskDual lockDiskDual = (LockDiskDual)clusterLock;
            
            // The two physical volumes are checked independently; if neither is up, both messages
            // are appended back to back in the same StringG with no line break.
            if (!lockDiskDual.getFirstLockPVStatus(node.getName()).equals(Status.UP)) {
                msg.append(MessageFormat.format(helper.getResourceString("nodes", "nodeCannotReachLockDevice"), ((LockDiskDual)clusterLock).getFirstLockPV(node.getName())));
            } if (!lockDiskDual.getSecondLockPVStatus(node.getName()).equals(Status.UP)) {
                msg.append(MessageFormat.format(helper.getResourceString("nodes", "nodeCannotReachLockDevice"), ((LockDiskDual)clusterLock).getSecondLockPV(node.getName())));
            }
        }
        return msg;
    }
    
    /**
     * Adds a msg for a node, appending it on a new line to any existing msg
     * @param nodesAlertp - map from node name to msgs
     * @param node
     * @param msg
     */
    private void addNodeMsg(Map nodesAlertp, Node node, StringG msg) {
    	
        // The first message for a name is stored as it is. Later ones are appended after a line
        // break to the stored StringG, so that stored gadget changes in place and msg becomes part
        // of it.
        StringG oldMsg = (StringG)nodesAlertp.get(node.getName());
        
        if (oldMsg == null) {
            nodesAlertp.put(node.getName(), msg); 
        } else {
            	    oldMsg.addLineBreak();
                 oldMsg.append(msg);  
                 
            nodesAlertp.remove(node.getName());
            nodesAlertp.put(node.getName(), oldMsg);                
        } 
    }
    
  
    
    /**
     * Returns the link to the cluster logs
     * @return the link to the cluster logs
     */
    private Gadget createClusterLogLink() {
        Action action;
        // Initializes the shared log sandbox when its configuration is not available yet, before
        // its log data is read.
        CLogSandbox dsauSandbox = session.getModuleRepository().getDatamodel().getCLogSandbox();
        
        if(!dsauSandbox.isConfigurationAvailable()) {
            dsauSandbox.initialize();
        }
              
        CLogData dsauData = dsauSandbox.getCLogDataConfig();
        // The log package is looked up by the fixed name "clog" in the local system's cluster.
        SGPackage pkg = session.getModuleRepository().getDatamodel().getLocalSystem().getCluster().
        		         getPackage("clog");
        
        // There are three outcomes. A configured log with an UP clog package gives a link to the
        // cluster log viewer, and a configured log whose package is not UP gives the clogDown
        // text. No configuration, or no such package, gives the na text.
        if(dsauData.isCLogConfigured() && (pkg != null)) {
            if(!pkg.getStatus().equals(Status.UP)) {
        		        return helper.createString(helper.getResourceString("conslog", "clogDown"));
            }  		       
        	// This method runs once for the status line and once per node row, so each cell gets
        	// its own gadget.
        	action = session.getModuleRepository().logViewer().displayClusterLog();
            ActionView av = new ActionView("cluster", helper
                    .getResourceString("clusterLogLink", "ttip"), action);
            LinkG link = new LinkG(context, helper.autoName(), av, helper
                    .createString(helper.getResourceString("clusterLogLink",
                            "label")));

            return link;
               
        }
        return helper.createString(helper.getResourceString("conslog", "na")); 
    }
    
    private Gadget getNodeStatusState(Node sgNode) {
        Status status = sgNode.getStatus();
        
        // A DOWN node shows its node state from createNodeState instead of its plain status; every
        // other status goes through createStatus.
        if(status.equals(Status.DOWN)) {
            return helper.createNodeState(sgNode.getState());
        }
        
        return helper.createStatus(status);
    }
    
}
