/*
 * Builds a map from cluster, node and package objects to the alerts that describe their unhealthy
 * states, computed once when the object is constructed. Three inner populators run in order:
 * cluster status decides what else runs, node and package checks each record per-object alerts
 * through putAlertToRepository, and each also gathers those alerts under cluster-wide group
 * alerts. The groups that end up non-empty are appended to the cluster's own list. getAlertsFor
 * then only reads the finished map.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.Alert;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.ClusterLock;
import com.hp.sgmgr.interfaces.datamodel.IPAddress;
import com.hp.sgmgr.interfaces.datamodel.LockDiskDual;
import com.hp.sgmgr.interfaces.datamodel.LockDiskSingle;
import com.hp.sgmgr.interfaces.datamodel.LockLun;
import com.hp.sgmgr.interfaces.datamodel.LockQuorumServer;
import com.hp.sgmgr.interfaces.datamodel.MonitoredEMSResource;
import com.hp.sgmgr.interfaces.datamodel.MonitoredEMSResourceOnNode;
import com.hp.sgmgr.interfaces.datamodel.MonitoredSubnet;
import com.hp.sgmgr.interfaces.datamodel.NetworkInterface;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.PackageDependency;
import com.hp.sgmgr.interfaces.datamodel.PackageDependencyOnNode;
import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;
import com.hp.sgmgr.interfaces.datamodel.QuorumServerOnNode;
import com.hp.sgmgr.interfaces.datamodel.SGObject;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.AlertCode;
import com.hp.sgmgr.utils.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class AlertsPopulator {
    /**
     * Keyed by the model object itself, so lookups in getAlertsFor rely on the key's equals and
     * hashCode; the cluster's list holds cluster, node-group and package-group alerts.
     */
    private Map<SGObject, List<Alert>> alertRepository = new HashMap<SGObject, List<Alert>>(0);
    private Cluster cluster;
    
    public AlertsPopulator(Cluster cluster) {
        // Must be assigned before any populator is created, because their constructors read the
        // cluster through this enclosing field.
        this.cluster = cluster;

        // The cluster populator runs first since its isClusterDown flag decides which other
        // results are kept.
        ClusterLevelAlertsPopulator clap = new ClusterLevelAlertsPopulator();
        alertRepository.put(cluster, clap.alerts);
        
        // Node checks run in both branches, so per-node alerts are recorded in the map even when
        // the cluster is down; only the grouping differs.
        NodeLevelAlertsPopulator nlap = new NodeLevelAlertsPopulator();
        
        // When the cluster is down, node groups other than unreachable ones are dropped and
        // package checks are skipped entirely; the unreachable nodes' sub-alerts are re-wrapped
        // under a single CLUSTER_DOWN_NODES_UNREACHABLE alert.
        if (clap.isClusterDown) {
            if (!nlap.nodesNotReachableAlert.isEmpty())
                alertRepository.get(cluster).add(new AlertImpl(AlertCode.CLUSTER_DOWN_NODES_UNREACHABLE, cluster, nlap.nodesNotReachableAlert.getSubAlerts()));
        }
        else { 
            alertRepository.get(cluster).addAll(nlap.alerts);
            
            PackageLevelAlertsPopulator plap = new PackageLevelAlertsPopulator();
            alertRepository.get(cluster).addAll(plap.alerts);
        }
    }

    /**
     * Appends to the key's existing list or creates it with the first alert, so repeated calls for
     * one node or package collect several alerts in call order.
     */
    private void putAlertToRepository(SGObject key, Alert alert) {
        List<Alert> l = alertRepository.get(key);
        if (l == null) {
            l = new ArrayList<Alert>(0);
            l.add(alert);
            alertRepository.put(key, l);
        }
        else {
            l.add(alert);
        }
    }
    
    /**
     * Base for the three populators; each fills the shared alerts list from its constructor, so
     * results are ready as soon as the object exists.
     */
    abstract class Populator {
        protected List<Alert> alerts = new ArrayList<Alert>(0); 
        
        /**
         * The parameter shadows the field, hence this.alerts. Group alerts are kept in array order
         * and only when isEmpty is false, so a group with nothing collected never reaches the
         * cluster list.
         */
        void addElementsToList(AlertImpl[] alerts) {
            for (int i=0; i<alerts.length; i++) {
                if (!alerts[i].isEmpty())
                    this.alerts.add(alerts[i]);
            }
        }
    }
    
    private class ClusterLevelAlertsPopulator extends Populator {
        boolean isClusterDown = false;
        
        /**
         * Maps cluster status to at most one alert: UP yields none, DOWN also sets isClusterDown,
         * STARTING has its own code, and every other status becomes CLUSTER_UNKNOWN.
         */
        ClusterLevelAlertsPopulator() {
            Status s = cluster.getStatus();
            
            if (s.equals(Status.DOWN)) {
                alerts.add(new AlertImpl(AlertCode.CLUSTER_DOWN, cluster));
                isClusterDown = true;
            }
            else if (s.equals(Status.STARTING))
                alerts.add(new AlertImpl(AlertCode.CLUSTER_STARTING, cluster));
            else if (!s.equals(Status.UP)) 
                alerts.add(new AlertImpl(AlertCode.CLUSTER_UNKNOWN, cluster));
        }
    }
    
    private class NodeLevelAlertsPopulator extends Populator {
        /**
         * Kept as a field rather than a local because the enclosing constructor reads it after
         * this populator finishes, to build the cluster-down alert.
         */
        AlertImpl nodesNotReachableAlert = new AlertImpl(AlertCode.NODES_UNREACHABLE, cluster);
        
        NodeLevelAlertsPopulator() {
            AlertImpl nodesStartingAlert = new AlertImpl(AlertCode.NODES_STARTING, cluster);
            AlertImpl nodesStoppingAlert = new AlertImpl(AlertCode.NODES_STOPPING, cluster);
            AlertImpl nodesDownAlert = new AlertImpl(AlertCode.NODES_DOWN, cluster);
            AlertImpl nodesDegradedAlert = new AlertImpl(AlertCode.NODES_DEGRADED, cluster);
            // This order fixes the order in which groups reach the cluster list: down, degraded,
            // unreachable, starting, stopping.
            AlertImpl nodesAlerts[] = new AlertImpl [] {nodesDownAlert, nodesDegradedAlert, nodesNotReachableAlert, nodesStartingAlert, nodesStoppingAlert};
            
            Iterator<Node> nodes = cluster.getNodes().values().iterator(); 
            
            while (nodes.hasNext()) {
                Node node = nodes.next();
                
                Status s = node.getStatus();
                // A node that is not UP gets exactly one status alert and skips the network and
                // lock checks; for example a DOWN node gets NODE_DOWN, filed under nodesDownAlert
                // and under the node in the map.
                if (!s.equals(Status.UP)) {
                    AlertImpl a;
                    if (s.equals(Status.DOWN)) {
                        a = new AlertImpl(AlertCode.NODE_DOWN, node);
                        nodesDownAlert.addSubAlert(a);
                    }
                    else if (s.equals(Status.STARTING)) {
                        a = new AlertImpl(AlertCode.NODE_STARTED, node);
                        nodesStartingAlert.addSubAlert(a);
                    }
                    else if (s.equals(Status.HALTING)) {
                        a = new AlertImpl(AlertCode.NODE_STOPPED, node);
                        nodesStoppingAlert.addSubAlert(a);
                    }
                    else if (s.equals(Status.UNKNOWN)) {
                        a = new AlertImpl(AlertCode.NODE_UNREACHABLE, node);
                        nodesNotReachableAlert.addSubAlert(a);
                    } 
                    else {
                        // Any status not listed above, such as one outside DOWN, STARTING, HALTING
                        // and UNKNOWN, is filed under the degraded group with GENERAL_UNKNOWN.
                        a = new AlertImpl(AlertCode.GENERAL_UNKNOWN, node);
                        nodesDegradedAlert.addSubAlert(a);
                    }
                    
                    putAlertToRepository(node, a);
                }
                else {
                    // For an UP node, interfaces that are configured but not UP are wrapped as
                    // children of one NODE_DEGRADED alert.
                    List<Alert> networkAlerts = getNetworkInterfaceNotUpAlerts(node);
                    if (!networkAlerts.isEmpty()) {
                        AlertImpl a = new AlertImpl(AlertCode.NODE_DEGRADED, node, networkAlerts);
                        nodesDegradedAlert.addSubAlert(a);
                        putAlertToRepository(node, a);
                    }
                    // A failed lock check is added only to the cluster-level degraded group and is
                    // not stored under the node in the map.
                    if (!isConnectionToClusterLockUp(node))
                        nodesDegradedAlert.addSubAlert(new AlertImpl(AlertCode.NODE_CLUSTER_LOCK_CONNECTION_NOT_UP, node));
                }
            }
            
            addElementsToList(nodesAlerts);
        }

        /**
         * Checks the lock through whichever type the cluster reports: quorum server status for
         * this node, the first physical volume for single disk, both volumes for dual disk, or the
         * lock LUN. Any other lock type counts as connected.
         */
        private boolean isConnectionToClusterLockUp(Node node) {
            if (cluster.getClusterLock().getLockType().equals(ClusterLock.TYPE.LOCK_QUORUM_SERVER)) {
                LockQuorumServer qs = (LockQuorumServer)cluster.getClusterLock();  
                QuorumServerOnNode qsn = (QuorumServerOnNode)qs.getNodes().get(node.getId());
                if (!qsn.getStatus().equals(Status.UP))
                    return false;
            }
            else if (cluster.getClusterLock().getLockType().equals(ClusterLock.TYPE.LOCK_DISK_SINGLE)) {
                LockDiskSingle ls = (LockDiskSingle)cluster.getClusterLock();
                if (!ls.getFirstLockPVStatus(node.getId()).equals(Status.UP))
                    return false;
            }
            else if (cluster.getClusterLock().getLockType().equals(ClusterLock.TYPE.LOCK_DISK_DUAL)) {
                LockDiskDual ls = (LockDiskDual)cluster.getClusterLock();
                if (!ls.getFirstLockPVStatus(node.getId()).equals(Status.UP))
                    return false;
                if (!ls.getSecondLockPVStatus(node.getId()).equals(Status.UP))
                    return false;
            }
            else if (cluster.getClusterLock().getLockType().equals(ClusterLock.TYPE.LOCK_LUN)) {
                LockLun ls = (LockLun)cluster.getClusterLock();
                if (!ls.getLockLunStatus(node.getId()).equals(Status.UP))
                    return false;
            }
            
            return true;
        }

        private List<Alert> getNetworkInterfaceNotUpAlerts(Node node) {
            List<Alert> l = new ArrayList<Alert>(0);
            Iterator<NetworkInterface> nis = node.getComputerSystem().getNetworkInterfaces().values().iterator(); 
            
            while (nis.hasNext()) {
                NetworkInterface ni = nis.next();
                // Unconfigured interfaces are ignored whatever their status.
                if (ni.isConfigured() && ni.getStatus() != Status.UP)
                    l.add(new AlertImpl(AlertCode.NODE_NETWORK_INTERFACE_NOT_UP, ni));                    
            }
            
            return l;
        }
    }
    
    private class PackageLevelAlertsPopulator extends Populator {
        PackageLevelAlertsPopulator() {
            AlertImpl pkgsDegradedAlert = new AlertImpl(AlertCode.PKGS_DEGRADED, cluster); 
            AlertImpl pkgsStartingAlert = new AlertImpl(AlertCode.PKGS_STARTING, cluster);
            AlertImpl pkgsStoppingAlert = new AlertImpl(AlertCode.PKGS_STOPPING, cluster);
            AlertImpl pkgsFailedAlert = new AlertImpl(AlertCode.PKGS_FAILED, cluster);
            AlertImpl pkgsHaltedAlert = new AlertImpl(AlertCode.PKGS_HALTED, cluster);
            AlertImpl pkgsAlerts[] = new AlertImpl [] {pkgsFailedAlert, pkgsStartingAlert, pkgsStoppingAlert, pkgsDegradedAlert, pkgsHaltedAlert};
            
            Iterator<SGPackage> pkgs = cluster.getPackages().values().iterator(); 
            
            while (pkgs.hasNext()) {
                SGPackage pkg = pkgs.next();
                
                SGPackage.State s = pkg.getState();
                // RUNNING and MAINTENANCE packages take the degraded-check path; every other state
                // yields exactly one status alert for the package.
                if (!s.equals(SGPackage.State.RUNNING) && !s.equals(SGPackage.State.MAINTENANCE)) {
                    AlertImpl a;
                    if (s.equals(SGPackage.State.FAILED)) {
                        a = new AlertImpl(AlertCode.PKG_FAILED, pkg);
                        pkgsFailedAlert.addSubAlert(a);
                    }
                    else if (s.equals(SGPackage.State.HALTED)) {
                        a = new AlertImpl(AlertCode.PKG_HALTED, pkg);
                        pkgsHaltedAlert.addSubAlert(a);
                    }
                    else if (s.equals(SGPackage.State.START_WAIT) || s.equals(SGPackage.State.STARTING) 
                            || s.equals(SGPackage.State.RELOCATE_WAIT) || s.equals(SGPackage.State.CHANGING)) {
                        // Transitional states toward running share one code; the children list the
                        // nodes where the package itself is starting or waiting to start.
                        a = new AlertImpl(AlertCode.PKG_STARTING, pkg, getPkgOnNodeStartingOrStoppingStatus(pkg, true));
                        pkgsStartingAlert.addSubAlert(a);
                    }
                    else if (s.equals(SGPackage.State.HALT_WAIT) || s.equals(SGPackage.State.HALTING) 
                            || s.equals(SGPackage.State.FAILING)|| s.equals(SGPackage.State.FAIL_WAIT)) {
                        // For example a package in HALT_WAIT gets PKG_STOPPING, with a child for
                        // each node whose on-node status is HALTING, HALT_WAIT, FAILING or
                        // FAIL_WAIT.
                        a = new AlertImpl(AlertCode.PKG_STOPPING, pkg, getPkgOnNodeStartingOrStoppingStatus(pkg, false));
                        pkgsStoppingAlert.addSubAlert(a);
                    }
                    else {
                        a = new AlertImpl(AlertCode.GENERAL_UNKNOWN, pkg);
                        pkgsDegradedAlert.addSubAlert(a);
                    }
                    
                    putAlertToRepository(pkg, a);
                }
                else {
                    //The degraded alert collects:
                    //             - Autorun Disabled
                    //             - Maintenance Mode
                    //             - Cannot Failover To Node (for each node with any of the following):
                    //                  - Node Switching Disabled
                    //                  - Monitored Subnet Down
                    //                  - EMS Resource Down
                    //                  - Package Node Down
                    AlertImpl a = new AlertImpl(AlertCode.PKG_DEGRADED, pkg);
                    // The two single-alert helpers return null when their condition is absent, and
                    // that value is passed straight to addSubAlert.
                    a.addSubAlert(getAutoRunDisabledAlert(pkg));
                    a.addSubAlert(getMaintenanceModeAlert(pkg));
                    a.addSubAlerts(getPkgOnNodeCannotFailoverAlerts(pkg));
                    // The package-level degraded alert is kept only if some child was added.
                    if (!a.isEmpty()) {
                        pkgsDegradedAlert.addSubAlert(a);
                        putAlertToRepository(pkg, a);
                    }
                    
                    //If package is not HA and it is a failover package
                    if (!pkg.isHighlyAvailable() && pkg.getNodes().size() > 1) {
                        // Checked separately from the degraded alert above, so one package can
                        // have two alerts stored under it.
                        a = getDependentPkgDegradedAlert(pkg);
                        if (a != null) {
                            pkgsDegradedAlert.addSubAlert(a);
                            putAlertToRepository(pkg, a);
                        }                
                    }
                }
            }
            
            addElementsToList(pkgsAlerts);
        }

        /**
         * The flag chooses which set of on-node statuses to report: STARTING and START_WAIT when
         * true, the halting and failing statuses when false. Nodes in any other status add
         * nothing.
         */
        private List<Alert> getPkgOnNodeStartingOrStoppingStatus(SGPackage pkg, boolean getStartingAlerts) {
            List<Alert> result = new ArrayList<Alert>(0);
            
            Iterator<PackageOnNode> i = pkg.getNodes().values().iterator();
            while (i.hasNext()) {
                PackageOnNode pon = i.next();
                Node node = pon.getNode();
                Status s = pon.getStatus();
                
                if (getStartingAlerts && (s.equals(Status.STARTING) || s.equals(Status.START_WAIT)))
                    result.add(new AlertImpl(AlertCode.PKG_STARTING_ON_NODE, node));
                else if (!getStartingAlerts && (s.equals(Status.HALTING) || s.equals(Status.HALT_WAIT) || s.equals(Status.FAILING) || s.equals(Status.FAIL_WAIT)))
                    result.add(new AlertImpl(AlertCode.PKG_STOPPING_ON_NODE, node));
            }
            
            return result;
        }
        
        /**
         * Builds one PKG_CANNOT_FAILOVER_TO_NODE alert per node in the package's node map,
         * gathering switching, subnet, EMS and node-status problems as children; nodes with no
         * problem are left out.
         */
        private List<Alert> getPkgOnNodeCannotFailoverAlerts(SGPackage pkg) {
            List<Alert> pkgOnNodeCannotFailoverAlerts = new ArrayList<Alert>(0);
            
            Iterator<PackageOnNode> i = pkg.getNodes().values().iterator();
            while (i.hasNext()) {
                PackageOnNode pon = i.next();
                Node node = pon.getNode();
                
                AlertImpl a = new AlertImpl(AlertCode.PKG_CANNOT_FAILOVER_TO_NODE, node);
                a.addSubAlert(getNodeSwitchingDisabledAlert(pon));
                a.addSubAlerts(getMonitoredSubnetAlerts(pkg, node));
                a.addSubAlerts(getEMSResourcesAlerts(pkg, node));
                a.addSubAlert(getNodeNotRunningAlert(node));
    
                if (!a.isEmpty())
                    pkgOnNodeCannotFailoverAlerts.add(a);
            }
            
            return pkgOnNodeCannotFailoverAlerts;
        }
            
        private AlertImpl getAutoRunDisabledAlert(SGPackage pkg) {
            if (!pkg.isAutoRunEnabled())
                return new AlertImpl(AlertCode.PKG_AUTORUN_DISABLED, pkg);

            return null;
        }
        
        private AlertImpl getMaintenanceModeAlert(SGPackage pkg) {
            if (pkg.isInMaintenanceMode())
                return new AlertImpl(AlertCode.PKG_MAINTENANCE_MODE, pkg);

            return null;
        }

        private AlertImpl getNodeSwitchingDisabledAlert(PackageOnNode pon) {
            if (!pon.isSwitchingEnabled())
                return new AlertImpl(AlertCode.PKG_NODE_SWITCHING_DISABLED, pon.getNode());

            return null;
        }
        
        /**
         * Host names are compared so that only addresses whose interface sits on this node's host
         * are checked. One alert is added per such address whose interface is not UP, so a subnet
         * with two down addresses on the host appears twice.
         */
        private List<Alert> getMonitoredSubnetAlerts(SGPackage pkg, Node node) {
            //Only interfaces on this node's host are considered.
            List<Alert> result = new ArrayList<Alert>(0);
            
            Iterator<MonitoredSubnet> i = pkg.getMonitoredSubnets().values().iterator();
            while (i.hasNext()) {
                MonitoredSubnet monitoredSubnet = i.next();
                Map ips = monitoredSubnet.getSubnet().getIPAddresses();
                Iterator k = ips.values().iterator();
                while (k.hasNext()) {
                    IPAddress ip = (IPAddress)k.next();
                    NetworkInterface ni = ip.getNetworkInterface();
                    if (ni.getComputerSystem().getHostName().equals(node.getComputerSystem().getHostName()) && ni.getStatus() != Status.UP)
                        result.add(new AlertImpl(AlertCode.PKG_NODE_MONITORED_SUBNET_DOWN, monitoredSubnet));
                }
            }
            
            return result;
        }

        private List<Alert> getEMSResourcesAlerts(SGPackage pkg, Node node) {
            List<Alert> result = new ArrayList<Alert>(0);
            
            Iterator<MonitoredEMSResource> res = pkg.getMonitoredEMSResources().values().iterator();
            while (res.hasNext()) {
                MonitoredEMSResource ems = res.next();
                // Only resources whose owning package equals this package are considered.
                if (ems.getPackage().equals(pkg) && !isEMSResourceUpOnNode(ems, node)) {
                    result.add(new AlertImpl(AlertCode.PKG_NODE_EMS_DOWN, ems));    
                }
            }
            
            return result;
        }

        /**
         * Any node status other than UP counts as not running here, including STARTING and
         * UNKNOWN.
         */
        private AlertImpl getNodeNotRunningAlert(Node node) {
            if (!node.getStatus().equals(Status.UP))
                return new AlertImpl(AlertCode.PKG_NODE_DOWN, node);
            
            return null;
        }

        /**
         * Only same-node dependencies are examined. Each one with at least one node whose status
         * is not MET becomes a PKG_DEP_NOT_MET alert listing those nodes; returns null when no
         * dependency qualifies.
         */
        private AlertImpl getDependentPkgDegradedAlert(SGPackage pkg) {
            List<Alert> depPkgDegradedAlerts = new ArrayList<Alert>(0);
            
            Iterator<PackageDependency> deps = pkg.getOutgoingDependencies().values().iterator();
            while (deps.hasNext()) {
                PackageDependency pkgDep = deps.next();
                if (!pkgDep.getLocation().equals(PackageDependency.LOCATION.SAME_NODE))
                    continue;
                AlertImpl a = new AlertImpl(AlertCode.PKG_DEP_NOT_MET, pkgDep); 
                Iterator<PackageDependencyOnNode> i = pkgDep.getStatusOnNodes().values().iterator();
                while (i.hasNext()) {
                    PackageDependencyOnNode pdon = i.next();
                    Node node = pdon.getNode();
                    if (!pdon.getStatus().equals(PackageDependencyOnNode.STATUS.MET))
                        a.addSubAlert(new AlertImpl(AlertCode.PKG_NODE_DEP_NOT_MET, node));
                }
                if (!a.isEmpty())
                    depPkgDegradedAlerts.add(a);
            }
            
            if (!depPkgDegradedAlerts.isEmpty())
                return new AlertImpl(AlertCode.PKG_DEP_PKG_DEGRADED, pkg, depPkgDegradedAlerts);
            
            return null;
        }
        
        /**
         * Returns false as soon as an entry for this node is not UP; if the resource has no entry
         * for the node at all, it counts as up.
         */
        private boolean isEMSResourceUpOnNode(MonitoredEMSResource ems, Node node) {
            Iterator<MonitoredEMSResourceOnNode> i = ems.getStatusOnNodes().values().iterator();
            while (i.hasNext()) {
                MonitoredEMSResourceOnNode emsOnNode = i.next();
                if (emsOnNode.getNode().equals(node))
                    if (!emsOnNode.getStatus().equals(Status.UP))
                        return false;
            }
            
            return true;
        }
        
        private boolean isPkgDependencyOnNodeMet(PackageDependency pkgDep, Node node) {
            PackageDependencyOnNode depOnNode = (PackageDependencyOnNode)pkgDep.getStatusOnNodes().get(node.getId());
            return depOnNode == null || depOnNode.getStatus() != PackageDependencyOnNode.STATUS.NOT_MET;
        }
    }
    
    /**
     * Returns the stored list itself when one exists; an object with no alerts gets a new empty
     * list that is not added to the map.
     */
    public List<Alert> getAlertsFor(SGObject obj) {
        List<Alert> result = alertRepository.get(obj);
        if (result == null)
            result = new ArrayList<Alert>(0);
        return result;
    }
}
