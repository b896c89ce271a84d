/*
 * Builds the rows of a troubleshooting table that explain why a package is not fully healthy, with
 * one table row per package and a banner alert summary on the page. For failover packages,
 * checkAndDisplayPkgStatus walks the package's alerts and expands each degraded-package alert
 * through processFirstLevelPkgSubalerts, which calls processNodeLevelPkgSubalerts for each node
 * the package cannot move to. These three methods share problemNodesCount, so the node-level calls
 * must finish before the first-level method reads the count. Multi-node packages are reported
 * through checkMultiNodePackageStatus and checkMNPNodeStatus instead, and each row can end with a
 * package log cell built by createPackageLogLink.
 */
package com.hp.sgmgr.troubleshooting;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.Alert;
import com.hp.sgmgr.interfaces.datamodel.CLogData;
import com.hp.sgmgr.interfaces.datamodel.CLogSandbox;
import com.hp.sgmgr.interfaces.datamodel.IPAddress;
import com.hp.sgmgr.interfaces.datamodel.ModelObjectTypes;
import com.hp.sgmgr.interfaces.datamodel.MonitoredEMSResource;
import com.hp.sgmgr.interfaces.datamodel.MonitoredEMSResourceOnNode;
import com.hp.sgmgr.interfaces.datamodel.MonitoredSubnet;
import com.hp.sgmgr.interfaces.datamodel.NetworkInterface;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.PackageDependency;
import com.hp.sgmgr.interfaces.datamodel.PackageDependencyOnNode;
import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.AlertCode;
import com.hp.sgmgr.utils.Severity;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.gadgets.BasePageG;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.actionviews.ActionView;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LinkG;
import com.hp.vse.ui.glib.MenuBarG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.UnorderedListG;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PkgClusterStatus extends BasePageG{

    /**
     * Holds the same page id that is handed to the superclass constructor.
     */
    PageId pageId;
    SGPackage pkg = null;
    /**
     * Counts nodes, other than the package's current node, that raised a cannot-fail-over alert;
     * both checkAndDisplayPkgStatus and processFirstLevelPkgSubalerts reset it to zero, and
     * processNodeLevelPkgSubalerts increments it.
     */
    int problemNodesCount = 0;
    /**
     * Adds the alert summary to the banner, loads the data model and turns on periodic refresh, so
     * the page shows current data as soon as it is built.
     */
    public PkgClusterStatus(Session session, Context context, PageId id){
        super(context, session, id);
        pageId = id;
        addGadgetToBannerControl(session.getModuleRepository().propertyPages().createAlertSummary(helper));
        updateDataModel();
        setAutoRefresh(true);
    }
    protected void createMenuBar() {
        MenuBarG menuBar = session.getModuleRepository().menu().createMenuBar(helper);
        setMenuBar(menuBar);
    }
    /**
     * Adds at most one row for pkg: a detailed row when neither the cluster nor the package is
     * DOWN, a short state row otherwise, and no row when the package needs no attention.
     */
    void checkAndDisplayPkgStatus(ColumnTableG table, SGPackage pkg){

        Gadget icon = null;
        StringG msg  = new StringG(context, helper.autoName(), "");
        problemNodesCount = 0;
        if(cluster.getStatus() != Status.DOWN && !pkg.getStatus().equals(Status.DOWN)){

            List<Alert> list = cluster.getAlertsFor(pkg);
            // A highly available package with no alerts and an OK summary is healthy, so no row is
            // added.
            if(list.isEmpty() && pkg.isHighlyAvailable() && pkg.getSummaryStatus().equals(Severity.OK))
                return;
            // Skip an up, non highly available multi node package running on a single node.
            if(pkg.getStatus() == Status.UP && !pkg.isHighlyAvailable() && pkg.isMultiNodePackage()
                    && pkg.getNodes().size() == 1){
                return;
            }

            // The icon cell stays blank for an OK summary and for an INFO summary on a running
            // single-node package, because the single-node text added below already explains that
            // case.
            if(pkg.getSummaryStatus().equals(Severity.OK))
                icon = helper.createString("");
            else if(pkg.getNodes().size() == 1 && !pkg.getStatus().equals(Status.DOWN)
                    && pkg.getSummaryStatus().equals(Severity.INFO))
                icon = helper.createString("");
            else
                icon = helper.createIcon(pkg.getSummaryStatus());

            //Appending of package level messages.
            Iterator<Alert> i = list.iterator();
            // Dependency-degraded alerts are skipped, degraded-package alerts are expanded into
            // their sub-alerts, and every other alert adds the text for its alert code.
            while(i.hasNext()){
                Alert alert = i.next();
                if(alert.getAlertCode() == AlertCode.PKG_DEP_PKG_DEGRADED)
                    continue;
                if(alert.getAlertCode() == AlertCode.PKG_DEGRADED)
                    processFirstLevelPkgSubalerts(alert, msg);
                else
                    msg.append(helper.createString(alert.getAlertCode()));
            }
            // A package that is not highly available gets the generic HA message only if it has
            // dependencies in either direction or applicable weights.
            if(!pkg.isHighlyAvailable() && (pkg.isDependee() || pkg.isDependent() ||
                !pkg.getAllApplicableWeights().isEmpty()))
                msg.append(helper.createString(helper.getResourceString("pkgs", "haGenericMsg")));

            // single node packages
            if (pkg.getNodes().size() == 1 && !pkg.getStatus().equals(Status.DOWN)) {
                msg.addLineBreak();
                msg.append(helper.getResourceString("pkgs", "singleNodePackage"));
                // The autorun note is only added inside the single-node case.
                if(!pkg.isAutoRunEnabled()){
                    msg.addLineBreak();
                    msg.append(helper.getResourceString("pkgs", "packageAutoRunDisabled"));
                }
            }
            // For multi-node packages the message also names the nodes where the package is down.
            if(pkg.isMultiNodePackage())
                checkMNPNodeStatus(msg, pkg);

            // The HA column shows a warning icon only when the package is not highly available.
            Gadget pkgHA = pkg.isHighlyAvailable() ? helper.createString("")
                    : helper.createIcon(Severity.WARNING);

            // Seven cells in column order: name, status, severity icon, HA icon, messages,
            // dependencies link, log link; the row is keyed by package id and tagged as a failover
            // package.
            table.addRow(new Object[]{helper.createNameLink(pkg), getPkgStatus(pkg), icon,
                    pkgHA, msg, helper.createDependenciesLink(pkg), createPackageLogLink(pkg)},
                    pkg.getId(), Arrays.asList(ModelObjectTypes.FAILOVER_PACKAGE.toString()));
        }else{
            // Cluster or package is DOWN: the message cell is the localized text for the
            // lowercased state key and the HA cell is empty.
            table.addRow(new Object[]{helper.createNameLink(pkg), getPkgStatus(pkg), helper.createIcon(pkg.getSummaryStatus()),
                    helper.createString(""), helper.getResourceString("ClusterStatus", "pkgs",
                    pkg.getState().getLocalizeKey().toLowerCase()), helper.createDependenciesLink(pkg),
                    createPackageLogLink(pkg)}, pkg.getId(), Arrays.asList(ModelObjectTypes.FAILOVER_PACKAGE.toString()));
        }
    }
    /**
     * Multi-node packages return at once, with nothing added. Otherwise the sub-alerts are scanned
     * for autorun and maintenance flags, and the per-node reasons are collected into nodesMsg
     * before a heading is chosen.
     */
    private void processFirstLevelPkgSubalerts(Alert firstLevelAlert, StringG msg){
        boolean pkgAutoRunDisabled = false;
        boolean pkgInMaintenanceMode = false;
        StringG nodesMsg = new StringG(context, helper.autoName(), "");
        problemNodesCount = 0;
        SGPackage pkg = (SGPackage)firstLevelAlert.getObject();
        if(pkg.isMultiNodePackage())
            return ;
        Iterator<Alert> i = firstLevelAlert.getSubAlerts().iterator();
        while(i.hasNext()){
            Alert alert = i.next();
            if(alert.getAlertCode() == AlertCode.PKG_DEP_PKG_DEGRADED)
                continue;
            if(alert.getAlertCode() == AlertCode.PKG_AUTORUN_DISABLED){
                pkgAutoRunDisabled = true;
                continue;
            }
            if(alert.getAlertCode() == AlertCode.PKG_MAINTENANCE_MODE){
                pkgInMaintenanceMode = true;
                continue;
            }
            if(alert.getAlertCode() == AlertCode.PKG_CANNOT_FAILOVER_TO_NODE){
                nodesMsg.addLineBreak();
                nodesMsg.append(processNodeLevelPkgSubalerts(alert, pkg));
            }
        }

        // A single-node package gets nothing here, since checkAndDisplayPkgStatus adds its own
        // single-node text.
        if(pkg.getNodes().size() == 1){
        }else if(pkg.getNodes().size() - 1 == problemNodesCount || pkgAutoRunDisabled){// n node package that cannot fail over to any of the other n-1 nodes
            StringG heading = helper.createString(helper.getResourceString("pkgs", "packageIsNotHighlyAvailable"));
            heading.setBold(true);
            msg.append(heading);
            msg.addLineBreak();
            // Maintenance mode takes precedence, so at most one of the two reasons is shown.
            if(pkgInMaintenanceMode){
                msg.addLineBreak();
                msg.append(helper.createString(AlertCode.PKG_MAINTENANCE_MODE));
            }else if(pkgAutoRunDisabled){
                msg.addLineBreak();
                msg.append(helper.createString(AlertCode.PKG_AUTORUN_DISABLED));
            }
            msg.addLineBreak();
            // The node list is only appended when at least one non-current node was counted, so
            // reasons reported just for the current node are dropped.
            if(problemNodesCount != 0 )
                msg.append(nodesMsg);
        }else if(problemNodesCount > 0){
            StringG heading = helper.createString(helper.getResourceString("pkgs", "pckgCannotFailoverToNodes"));
            heading.setBold(true);
            msg.append(heading);
            msg.append(nodesMsg);
        }
    }


    /**
     * Builds a bulleted list headed by the node name and adds one line per sub-alert.
     * Switching-disabled uses the plain resource text for its code, and every other code formats
     * that text with the id of the sub-alert's object as {0}.
     */
    private Gadget processNodeLevelPkgSubalerts(Alert nodeAlert, SGPackage pkg ){
        Node node = (Node)nodeAlert.getObject();
        // Only nodes other than the one the package runs on now are counted, since those are the
        // failover targets.
        if(pkg.getCurrentNode().getNodeId() != node.getId())
            problemNodesCount++;
        UnorderedListG list = new UnorderedListG(context, helper.autoName(),
                MessageFormat.format(helper.getResourceString("nodeList", "label"), node.getName()));

        Iterator<Alert> i = nodeAlert.getSubAlerts().iterator();
        while(i.hasNext()){
            Alert alert = i.next();
            if(alert.getAlertCode() == AlertCode.PKG_NODE_SWITCHING_DISABLED)
                list.appendListElement(helper.createString(helper.getResourceString("pkgs",
                        alert.getAlertCode().toString())));
            else
                list.appendListElement(MessageFormat.format(helper.getResourceString("pkgs",
                        alert.getAlertCode().toString()), alert.getObject().getId()));
        }
        return list;

    }
    /**
     * Collects the names of nodes where this package's status is DOWN, each followed by a space,
     * for example "n1 n2 ", and adds nothing when no node is down.
     */
    private void checkMNPNodeStatus(StringG msg, SGPackage pkg){
        StringBuffer nodes = new StringBuffer();
        for(Iterator i = pkg.getNodes().values().iterator();i.hasNext();){
            PackageOnNode pn = (PackageOnNode)i.next();
            if (pn.getStatus().equals(Status.DOWN))
                nodes.append(pn.getNode().getName() + " ");
        }
        if(nodes.length() <= 0)
            return;
        msg.addLineBreak();
        msg.append(helper.createString(MessageFormat.format(helper.getResourceString("pkgs",
                "mnpIsDownOnNodes"), nodes.toString())));
    }

    /**
     * This method gives information about the packages affected on a node and
     * also the effect of node down,if any
     * @param node
     * @param pkg
     * @param helper
     * @param context
     */
    private static UnorderedListG isNodeProblems(Node node, SGPackage pkg, PageHelper helper, Context context){
        // Each failed check below sets isAvailable to false and adds a reason; the method returns
        // null when every check passes, and the list otherwise.
        boolean isAvailable = true;
        UnorderedListG list = new UnorderedListG(context, helper.autoName(),
                MessageFormat.format(helper.getResourceString("nodeList", "label"), node.getName()));
        // A node that is not UP yields only the node-down reason, and the remaining checks are
        // skipped.
        if(!node.getStatus().equals(Status.UP)){
                isAvailable = false;
                list.appendListElement(helper.getResourceString("pkgs", "nodeDown"));
                return list;
        }
        for(Iterator i = pkg.getNodes().values().iterator();i.hasNext();){
            PackageOnNode pn = (PackageOnNode)i.next();
            if(pn.getNode().equals(node)){
                if(!pn.isSwitchingEnabled()){
                    isAvailable = false;
                    list.appendListElement(helper.getResourceString("pkgs", "nodeSwitchingDisabled"));
                }
            }
        }
        // Interfaces are matched to the node by host name; each matching IP whose interface is not
        // UP adds a line, so two such IPs on one subnet give two identical lines.
        for(Iterator j = pkg.getMonitoredSubnets().values().iterator();j.hasNext();){
            MonitoredSubnet monitoredSubnet = (MonitoredSubnet)j.next();
            Map ips = monitoredSubnet.getSubnet().getIPAddresses();
            for(Iterator k = ips.values().iterator(); k.hasNext();){
                IPAddress ip = (IPAddress)k.next();
                NetworkInterface ni = ip.getNetworkInterface();
                if(ni.getComputerSystem().getHostName().equals(node.getComputerSystem().getHostName())) {
                    if(ni.getStatus() != Status.UP){
                        isAvailable = false;
                        list.appendListElement(MessageFormat.format(helper.getResourceString("pkgs", "subnetDown"),
                                monitoredSubnet.getId()));
                    }
                }
            }
        }
        for(Iterator res = pkg.getMonitoredEMSResources().values().iterator();res.hasNext();){
            MonitoredEMSResource ems = (MonitoredEMSResource)res.next();
            // Only EMS resources whose package is pkg are checked.
            if(ems.getPackage().equals(pkg)){
                if(!checkEMSStatusOnNode(ems, node)){
                    isAvailable = false;
                    list.appendListElement(MessageFormat.format(helper.getResourceString("pkgs", "emsDown"),
                            ems.getId()));
                }
            }
        }
        // A reason line is added for each outgoing dependency that is not met on this node.
        for(Iterator deps = pkg.getOutgoingDependencies().values().iterator();deps.hasNext();){
            PackageDependency pkgDep = (PackageDependency)deps.next();
            if(!checkDependencyOnNode(pkgDep, node)){
                isAvailable = false;
                list.appendListElement(MessageFormat.format(helper.getResourceString("pkgs", "depDown"),
                        pkgDep.getName()));
            }
        }
        return isAvailable ? null : list;
    }

    /**
     * Returns false as soon as an entry for this node is not UP; a resource with no entry for the
     * node counts as up.
     */
    private static boolean checkEMSStatusOnNode(MonitoredEMSResource ems, Node node) {
        for (Iterator i = ems.getStatusOnNodes().values().iterator(); i.hasNext();) {
            MonitoredEMSResourceOnNode emsOnNode = (MonitoredEMSResourceOnNode) i.next();
            if (emsOnNode.getNode().equals(node) && !emsOnNode.getStatus().equals(Status.UP))
                return false;
        }
        return true;
    }

    private static boolean checkDependencyOnNode(PackageDependency pkgDep, Node node) {
        // The per-node entry is looked up by node id; a missing entry counts as met, and only
        // NOT_MET fails.
        PackageDependencyOnNode depOnNode = (PackageDependencyOnNode) pkgDep.getStatusOnNodes().get(node.getId());
        return depOnNode == null || (depOnNode.getStatus() != PackageDependencyOnNode.STATUS.NOT_MET);
    }
    /**
     * Rows here have five cells: name, icon, text, dependencies link and log link. An OK package
     * gets no row, a package not UP gets a state row, and a package not DOWN gets a row listing
     * its down nodes, so a status that is neither UP nor DOWN reaches both addRow calls.
     */
    public void checkMultiNodePackageStatus(Context context, Session sgmgrSession,
            ColumnTableG table, SGPackage pkg, PageHelper helper, boolean isClusterPage){

        if(pkg.getSummaryStatus() == Severity.OK)
            return;
        if(pkg.getStatus().equals(Status.UP) == false){
            String key = pkg.getStatus().getLocalizeKey();
            table.addRow(new Object[]{helper.createNameLink(pkg),
                    helper.createIcon(pkg.getSummaryStatus()), helper.getResourceString("pkgs", key),
                    helper.createDependenciesLink(pkg), createPackageLogLink(pkg)});
        }if(pkg.getStatus().equals(Status.DOWN))
            return;
        StringG listOfDownNodes = helper.createString(helper.getResourceString("pkgs", "pkgDownNodes"));
        boolean first = true;
        for(Iterator i = pkg.getNodes().values().iterator();i.hasNext();){
            PackageOnNode pkgOnNode = (PackageOnNode)i.next();

            // The first down node is added bare and later ones get a " ," prefix, so nodes n1 and
            // n2 render as "n1" then " ,n2", all in bold.
            if(pkgOnNode.getStatus().equals(Status.DOWN)){
                StringG name;
                if(first){
                    first = false;
                    name = helper.createString(pkgOnNode.getNode().getName());
                }
                else
                    name = helper.createString(" ," + pkgOnNode.getNode().getName());
                name.setBold(true);
                listOfDownNodes.append(name);

            }
        }
          // The row is added even when no node is down, in which case the cell holds only the
          // heading text.
          table.addRow(new Object[]{helper.createNameLink(pkg), helper.createIcon(pkg.getSummaryStatus()),
                  listOfDownNodes, helper.createDependenciesLink(pkg), createPackageLogLink(pkg)});
      }

      /**
       * Same OK check and state row as checkMultiNodePackageStatus, but no down-node row is ever
       * added.
       */
      public void checkSystemMultiNodePackageStatus(Context context, Session sgmgrSession,
              ColumnTableG table, SGPackage pkg, PageHelper helper, boolean isClusterPage){
          if(pkg.getSummaryStatus() == Severity.OK)
              return;
          if(pkg.getStatus().equals(Status.UP) == false){
              String key = pkg.getStatus().getLocalizeKey();
              table.addRow(new Object[]{helper.createNameLink(pkg), helper.createIcon(pkg.getSummaryStatus()),
                      helper.getResourceString("pkgs", key), helper.createDependenciesLink(pkg),
                      createPackageLogLink(pkg)});
          }if(pkg.getStatus().equals(Status.DOWN))
              return;
      }
      /**
       * Initializes the log sandbox when its configuration is not yet available, then looks up the
       * package named "clog" in the local cluster. The result is a log link only when logging is
       * configured and that package exists and is UP; otherwise it is the down text or the
       * not-available text.
       */
      public Gadget createPackageLogLink(SGPackage pkg){
          CLogSandbox dsauSandbox = session.getModuleRepository().getDatamodel().getCLogSandbox();
        if (!dsauSandbox.isConfigurationAvailable())
            dsauSandbox.initialize();
        CLogData dsauData = dsauSandbox.getCLogDataConfig();
        SGPackage clogPkg = session.getModuleRepository().getDatamodel()
            .getLocalSystem().getCluster().getPackage("clog");

        if (dsauData.isCLogConfigured() && (clogPkg != null)) {
            if (!clogPkg.getStatus().equals(Status.UP))
                return helper.createString(helper.getResourceString("conslog", "clogDown"));
            Action action = session.getModuleRepository().logViewer().displayPackageLog(pkg.getId());
            ActionView av = new ActionView(pkg.getName(), helper
                    .getResourceString("packageLogLink", "ttip"), action);
            LinkG link = new LinkG(context, helper.autoName(), av, helper.createString(helper
                .getResourceString("packageLogLink", "label")));
            return link;
        } else
            return helper.createString(helper.getResourceString("conslog", "na"));
      }
      /**
       * The resource key is "Column." followed by the field's string form; the bold heading is
       * then wrapped with the field's help.
       */
      Gadget getHeadingWithHelp(Field field) {
        StringG heading = helper.createString(helper.getResourceString("Column." + field
            .toString()));
        heading.setBold(true);
        return session.getModuleRepository().help().attachHelp(field, helper, heading);
      }
      /**
       * Maintenance state takes precedence; UP and DOWN packages show their finer-grained state,
       * and any other status is shown as is.
       */
      private Gadget getPkgStatus(SGPackage pkg) {
          Status status = pkg.getStatus();
          if (pkg.getState().equals(SGPackage.State.MAINTENANCE))
              return helper.createMaintenanceStatus(status);
          else if(status.equals(Status.DOWN) || status.equals(Status.UP))
              return helper.createState(pkg.getState());
          else
              return helper.createStatus(status);
      }
}
