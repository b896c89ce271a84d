package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.Severity;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.TimeDuration;
import com.hp.sgmgr.utils.YesNo;
import com.hp.sgmgr.utils.datamodel.DatamodelEnum;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One cluster: configuration values with setters, runtime status and summaries, and String-keyed
 * maps of nodes, packages, subnets, volume groups and access entries.
 */
public interface Cluster extends NamedObject, StatusObject
{
    public boolean isMutable();

    public LocalSystem getLocalSystem();

    // Calculates and returns a list of alerts essential for given object. For example if the cluster
    // has an issue that is significant, then that may also add an alert to all packages. So if I call
    // getAlertsFor(package), the result includes both the cluster-level and package specific alerts.
    // But if you pass in a node, then it will only be for that node. If passing in the cluster it only returns
    // the cluster level alerts;
    public List<Alert> getAlertsFor(SGObject comp);

    // returns all alerts available (for cluster as well as the latest objects loaded)
    public List<Alert>  getAlerts();

    /**
     * Product and platform queries. Each returns a fixed flag or extension object and takes no
     * argument.
     */
    public boolean isSGeRAC();

    public boolean hasSiteController();
    public void setHasSiteController(boolean p_val);
    public MetroCluster getMetroCluster();
    public String getContinentalClusterName();

    public SoftwareExtension getXDC();
    public SoftwareExtension getCLXEVA();
    public SoftwareExtension getCLXXP();

    public boolean isHPUX();
    public boolean isLinux();
    public boolean isHPVirtual();

    public boolean isRollingUpgradeInProgress();
    public boolean isCLogConfigured();



    /**
     * @return name of cluster
     */
    public String getName();

    /**
     * Set a new name of the cluster.
     * @param p_name new name of desired cluster
     * @throws DatamodelException if the name provided is invalid.
     */
    public void setName(String p_name) throws DatamodelException;

    /**
     * @return id of cluster
     */
     public String getId();

    /**
     * @param p_severity filtering criterion - the severity of nodes to count
     * @return number of nodes that have the specified severity
     */
    public int getNodeCountBySummaryStatus(Severity p_severity);

    /**
     * @param p_severity filtering criterion - the severity of packages to count
     * @return number of packages that have the specified severity
     */
    public int getPackageCountBySummaryStatus(Severity p_severity);

    /**
     * @return status of cluster
     */
    public Status getStatus();

    /**
     * @return string name of cluster's state
     */
    public String getState();

    /**
     * @return enum representing severity of problems with any configured object
     */
    public Severity getSummaryStatus();

    /**
     * @return maximum cluster reformation duration
     */
    public TimeDuration getMaxReformationDuration();

    /**
     * @return absolute time when cluster was formed
     */
    public Date getClusterFormationTime();

    /**
     * @return string name of cluster coordinator node
     */
    public String getCoordinator();

    /**
     * @return max configured packages
     */
    public int getMaxConfiguredPackages();
    /**
     * Unlike the timeout setters, this setter declares no DatamodelException. A rejected count
     * cannot come back as a checked exception.
     */
    public void setMaxConfiguredPackages(int p_val);

    /**
     * @return heartbeat interval
     */
    public TimeDuration getHeartbeatInterval();
    /**
     * Each TimeDuration setter from here down may throw DatamodelException for a rejected value.
     * Callers must handle it per setter.
     */
    public void setHeartbeatInterval(TimeDuration p_value) throws DatamodelException;

    /**
     * @return IO timeout extension
     */
    public TimeDuration getIOTimeoutExtension();
    public void setIOTimeoutExtension(TimeDuration p_value) throws DatamodelException;

    /**
     * @return node timeout value
     */
    public TimeDuration getNodeTimeout();
    public void setNodeTimeout(TimeDuration p_value) throws DatamodelException;

    /**
     * @return member timeout value
     */
    public TimeDuration getMemberTimeout();
    public void setMemberTimeout(TimeDuration p_value) throws DatamodelException;
    public TimeDuration getAutostartTimeout();
    public void setAutostartTimeout(TimeDuration p_value) throws DatamodelException;

    public TimeDuration getNetworkPollingInterval();
    public void setNetworkPollingInterval(TimeDuration p_value) throws DatamodelException;

    /**
     * Network auto failback uses YesNo rather than boolean.
     */
    public void setNetworkAutoFailback(YesNo p_val);
    public YesNo getNetworkAutoFailback();

    /**
     * @return map of Node objects that belong to the cluster
     */
    public Map<String,Node> getNodes();
    /**
     * These are array forms of getNodes(), for callers that want the values or the keys without
     * the map.
     */
    public Node[] getNodesArray();
    public String[] getNodeNamesArray();

    /**
     * Allows locating a single node.
     *
     * @param p_name name of node to be found
     *
     * @return the Node object for it's name
     */
    public Node getNode(String p_name);

    /**
     * @return Map of defined subnets for this cluster, indexed by (Subnet) subnet name
     */
    public Map<String, Subnet> getSubnets();

    /**
     * @return map of packages of the cluster
     */
    public Map<String,SGPackage> getPackages();

    /**
     * Allows locating a single package.
     *
     * @param p_name name of package to be found
     *
     * @return the SGPackage object for it's name
     */
    public SGPackage getPackage(String p_name);

    /**
     * @return whether a serial heartbeat has been configured
     */
    public boolean isSerialHeartbeatConfigured();

    /**
     * Serial heartbeat is a plain flag. Its setter declares no exception.
     */
    public void setSerialHeartbeatConfigured(boolean val);

    /**
     * @return ClusterLock object representing cluster lock configuration
     */
    public ClusterLock getClusterLock();
    /**
     * Only the lock type is set here. Other lock details are read through getClusterLock().
     */
    public void setClusterLock(ClusterLock.TYPE p_type);

    /**
     * This holds one OPS_ERROR constant, one of the three defined at the end of this interface.
     */
    public OPS_ERROR getOPSError();
    public void setOPSError(OPS_ERROR p_error);

    public Map getOPSDatabases();

    public Map<String,VolumeGroup> getVolumeGroups();
    /**
     * A volume group needs a connection mode when it is added. Rejection is reported through
     * DatamodelException, while removal returns a boolean.
     */
    public VolumeGroup addVolumeGroup(String p_name, ConnectedVolumeGroup.MODE p_mode) throws DatamodelException;
    public boolean removeVolumeGroup(String p_name);

    public Map<String,ClusterAccessPolicyEntry> getAccessPolicyEntries();
    public int getAccessPolicyEntriesCount();
    /**
     * An entry is added and removed by the same four values: host type, user, host and role.
     */
    public ClusterAccessPolicyEntry addClusterAccessPolicyEntry(AccessPolicyEntry.HOST_TYPE hostType,
                                                                String userName, String hostName,
                                                                ClusterAccessPolicyEntry.ROLE role) throws DatamodelException;
    public boolean removeClusterAccessPolicyEntry(AccessPolicyEntry.HOST_TYPE hostType,
                                                  String userName, String hostName,
                                                  ClusterAccessPolicyEntry.ROLE role);

    /**
     * Detection mode takes one of the two NET_FAILURE constants below.
     */
    public void setNetworkFailureDetectionMode(NET_FAILURE p_mode);
    public NET_FAILURE getNetworkFailureDetectionMode();

    /**
     * Address family takes IPV4, ANY or IPV6 from HOSTNAME_ADDRESS_FAMILY below.
     */
    public void setHostnameAddressFamily(HOSTNAME_ADDRESS_FAMILY p_af);
    public HOSTNAME_ADDRESS_FAMILY getHostnameAddressFamily();

    public Map getPackageDependencies();

    // returns whether the configured cluster includes any cross-subnet specification
    public boolean isCrossSubnetConfigured();

    // site support
    public boolean isSiteAware();
    public void setSiteAware(boolean p_val);

    // cluster-wide parameter activating package-aware cluster membership
    public boolean isCm2();
    /**
     * This setter goes with isCm2, the cluster-wide flag for package-aware membership.
     */
    public void setCm2(boolean p_val);

    public boolean areNodeCapacitiesConfigured();
    public Map<String,PackageWeight>  getPackageWeightDefaults();
    /**
     * Capacity is passed as text together with a Locale. A rejected value is reported through
     * DatamodelException.
     */
    public void addPackageWeightDefault(String p_weight, String p_capacity, Locale p_locale) throws DatamodelException;
    public boolean removePackageWeightDefault(String p_weight);
    public void clearPackageWeightDefaults();

    /**
     * Returns a string with a cluster-wide ascii of the cluster objects (including the
     * per-node ascii snippets)
     */
    public String toClusterAscii();

    /**
     * @return map of detected extensions/products used by SGeRAC cluster
    */
    public Map<SoftwareExtension.TYPE, SoftwareExtension> getExtensions();

    /**
     * The various failover optimization values used as cluster parameter
     */
    public static class FAILOVER_OPTIMIZATION extends DatamodelEnum
    {
        /**
         * The first argument is the internal value and the second is the cluster file text. For
         * example, TWO_NODE stores "2node" but writes "TWO_NODE".
         */
        private FAILOVER_OPTIMIZATION(String p_val, String p_str) { super(p_val, p_str); }

        // second element is what gets written to the cluster file
        public static final FAILOVER_OPTIMIZATION NOT_AVAILABLE = new FAILOVER_OPTIMIZATION("not_available", "NOT_AVAILABLE");
        public static final FAILOVER_OPTIMIZATION NONE = new FAILOVER_OPTIMIZATION("none", "NONE");
        public static final FAILOVER_OPTIMIZATION TWO_NODE = new FAILOVER_OPTIMIZATION("2node", "TWO_NODE");
    }

    /**
     * The various network component failure modes that the cluster semantics support
     */
    public static class NET_FAILURE extends DatamodelEnum
    {
        /**
         * Same two-string pattern: the first value is internal, the second is upper-case text.
         */
        private NET_FAILURE(String p_val, String p_str) { super(p_val, p_str); }

        public static final NET_FAILURE INONLY_OR_INOUT = new NET_FAILURE("inonly_or_inout", "INONLY_OR_INOUT");
        public static final NET_FAILURE INOUT = new NET_FAILURE("inout", "INOUT");
    }

    /**
     * The address families we can use for configuration of nodes (by ip).
     */
    public static class HOSTNAME_ADDRESS_FAMILY extends DatamodelEnum
    {
        /**
         * Three families. ANY is neither IPV4 nor IPV6.
         */
        private HOSTNAME_ADDRESS_FAMILY(String p_val, String p_str) { super(p_val, p_str); }

        public static final HOSTNAME_ADDRESS_FAMILY IPV4 = new HOSTNAME_ADDRESS_FAMILY("ipv4", "IPV4");
        public static final HOSTNAME_ADDRESS_FAMILY ANY = new HOSTNAME_ADDRESS_FAMILY("any", "ANY");
        public static final HOSTNAME_ADDRESS_FAMILY IPV6 = new HOSTNAME_ADDRESS_FAMILY("ipv6", "IPV6");
    }

    /**
     * The various possible states of OPS applications
     */
    public static class OPS_ERROR extends DatamodelEnum
    {
        /**
         * All three constants pass the same second string, so only the first value tells them
         * apart.
         */
        private OPS_ERROR(String p_val, String p_str) { super(p_val, p_str); }

        public static final OPS_ERROR ORACLE_NOT_INSTALLED = new OPS_ERROR("notinstalled", "");
        public static final OPS_ERROR CRS_NOT_RUNNING = new OPS_ERROR("notrunning", "");
        public static final OPS_ERROR NO_DATABASES = new OPS_ERROR("nodb", "");
    }
}
