/*
 * Holds the in-memory model of one cluster: scalar settings, plus maps of nodes, packages,
 * subnets, access policies, volume groups, lock variants and package weight defaults. Command
 * parsers fill the model through the protected setters while `mutable` is true, then
 * `setMutable(false)` freezes it; the public setters assert mutability. Alert and per-status count
 * queries depend on `populateAlerts()` having run, and `reset()` clears the alert source again.
 * Volume groups and OPS database data are fetched lazily on first request and guarded by flags so
 * each query runs once. `toClusterAscii()` renders the model as a text configuration file, with
 * some sections emitted only on HP-UX.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.datamodel.cmds.CmdHelper;
import com.hp.sgmgr.datamodel.cmds.ValidationResultImpl;
import com.hp.sgmgr.interfaces.CommandEngineIF;
import com.hp.sgmgr.interfaces.commandengine.Platform;
import com.hp.sgmgr.interfaces.datamodel.AccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.Alert;
import com.hp.sgmgr.interfaces.datamodel.CLogSandbox;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.ClusterAccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.ClusterLock;
import com.hp.sgmgr.interfaces.datamodel.ComputerSystem;
import com.hp.sgmgr.interfaces.datamodel.ConnectedVolumeGroup;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.IPAddress;
import com.hp.sgmgr.interfaces.datamodel.LocalSystem;
import com.hp.sgmgr.interfaces.datamodel.LockDiskDual;
import com.hp.sgmgr.interfaces.datamodel.LockDiskSingle;
import com.hp.sgmgr.interfaces.datamodel.LockLun;
import com.hp.sgmgr.interfaces.datamodel.MetroCluster;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.NodeCapacity;
import com.hp.sgmgr.interfaces.datamodel.PackageWeight;
import com.hp.sgmgr.interfaces.datamodel.SGObject;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.SoftwareExtension;
import com.hp.sgmgr.interfaces.datamodel.Subnet;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;
import com.hp.sgmgr.interfaces.datamodel.ValidationResult;
import com.hp.sgmgr.interfaces.datamodel.VolumeGroup;
import com.hp.sgmgr.utils.HPVersion;
import com.hp.sgmgr.utils.Severity;
import com.hp.sgmgr.utils.SoftwareState;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.TimeDuration;
import com.hp.sgmgr.utils.TimeHelper;
import com.hp.sgmgr.utils.YesNo;
import com.hp.sgmgr.utils.datamodel.Utils;
import com.hp.sgmgr.utils.enums.BasicEnum;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ClusterImpl extends NamedObjectImpl implements Cluster
{
    /**
     * Gate for the public setters, which check it with `assert`; a check only takes effect when
     * the JVM runs with assertions enabled. `setMutable` also pushes the value down to every
     * package.
     */
    private boolean mutable = true;
    /**
     * Must be a `LocalSystemImpl`: the constructor and several helpers cast it to reach the
     * datamodel module.
     */
    private LocalSystem owner;

    /**
     * Raw strings as parsers set them. They stay "unknown" until set, and `getStatus` and
     * `getSummaryStatus` translate them into enums on each call.
     */
    private String status = "unknown";
    private String state = "unknown";
    private String summaryStatus = "unknown";
    private String coordinator = "unknown";
    /**
     * Defaults held as `TimeDuration` values. `reset()` restores the same numbers, and the member
     * timeout default of 14000000 lies inside the 3000000..300000000 window that
     * `setMemberTimeout` accepts.
     */
    private TimeDuration heartbeatInterval = new TimeDuration(1000000);
    private TimeDuration nodeTimeout = new TimeDuration(2000000);
    private TimeDuration memberTimeout = new TimeDuration(14000000);
    private TimeDuration ioTimeoutExtension = new TimeDuration(0);
    private TimeDuration autostartTimeout = new TimeDuration(600000000);
    private TimeDuration networkPollingInterval = new TimeDuration(2000000);
    private YesNo networkAutoFailback = YesNo.YES;
    /**
     * Zero means "not reported". `getClusterFormationTime` returns null while the formation time
     * is still 0.
     */
    private long maxReformationDuration = 0L;
    private long clusterFormationTime = 0L;
    /**
     * Written verbatim to the MAX_CONFIGURED_PACKAGES line of the generated file; the default is
     * 150.
     */
    private int maxConfiguredPackages = 150;
    /**
     * Keyed by node name. `getNodeNamesArray` returns these keys as the names, and `getNode` looks
     * a node up by name.
     */
    private Map<String, Node> nodes;
    private Map<String, SGPackage> packages;
    private Map<String, Subnet> subnets;
    private Map<String, ClusterAccessPolicyEntry> clusterAccessPolicies;
    private Cluster.OPS_ERROR opsError;
    private Map opsDbs;
    private Cluster.NET_FAILURE networkFailureDetectionMode =  Cluster.NET_FAILURE.INONLY_OR_INOUT;
    private Cluster.HOSTNAME_ADDRESS_FAMILY hostnameAddressFamily = Cluster.HOSTNAME_ADDRESS_FAMILY.IPV4;

    /**
     * Holds one lock object per `ClusterLock.TYPE`, so switching `currentClusterLock` keeps the
     * settings already stored on the other lock variants. Only `initializeClusterLocks` replaces
     * the objects.
     */
    private HashMap locks;
    private ClusterLock.TYPE currentClusterLock = ClusterLock.TYPE.LOCK_NOT_SET;

    private Map dependencies;

    /**
     * Filled by the storage parser the first time `getVolumeGroups` runs; `addVolumeGroup` can
     * only bind ids already present here.
     */
    private Map<String, VolumeGroup> VGs;

    /**
     * Lazy-load flags for `getVolumeGroups` and `queryOPSDB`, cleared by `reset()` so the next
     * request queries again.
     */
    protected boolean storageQueried = false;
    protected boolean opsDbQueried = false;

    /**
     * When true on HP-UX, each node in the generated file gets a SERIAL_DEVICE_FILE line.
     */
    private boolean serialHBFlag = false;

    private CommandEngineIF cmdEngine;
    private Platform platform;

    private MetroCluster metrocluster;
    /**
     * Left null by the constructor; `reset()` creates an instance.
     */
    private ContinentalClusterImpl continentalcluster;
    /**
     * Keyed by type, so adding a second extension of the same type replaces the first.
     */
    private Map<SoftwareExtension.TYPE, SoftwareExtension> extensions;
    private String ccName;
    /**
     * Null until `populateAlerts()` runs and again after `reset()`; `getAlerts` and `getAlertsFor`
     * dereference it directly.
     */
    private AlertsPopulator ap;
    /**
     * Built by `populateObjectCounts`; the count getters read these objects, so they need
     * `populateAlerts()` to have run first.
     */
    private ObjectCountBySummaryStatus nodeCountBySummaryStatus;
    private ObjectCountByStatus nodeCountByUpDownStatus;
    private ObjectCountBySummaryStatus pkgCountBySummaryStatus;

    /**
     * Upper bound on name length applied in `checkName`: a 40-character name fails, a 39-character
     * one passes that check.
     */
    private static final int MAX_NAME_LEN = 39;
    /**
     * Keyed by weight name; `addPackageWeightDefault` rejects a name that is already present.
     */
    private Map<String, PackageWeight> packageWeightDefaults;
    private boolean isSiteAware = false;
    private boolean isCm2 = true;

    private boolean hasSiteController = false;

    /**
     * Takes the command engine and platform from the owner's datamodel module once and keeps them
     * for the object's life. All maps are created before `initializeClusterLocks` runs, because
     * that method fills `locks` and the disk lock variants receive `this`.
     */
    public ClusterImpl(LocalSystem localSystem) {
        owner = localSystem;
        cmdEngine = ((LocalSystemImpl) owner).getDatamodelModule().getCommandEngine();
        platform = ((LocalSystemImpl) owner).getDatamodelModule().getPlatform();
        nodes = new HashMap<String, Node>();
        packages = new HashMap<String, SGPackage>();
        clusterAccessPolicies = new HashMap<String, ClusterAccessPolicyEntry>();
        subnets = new HashMap<String, Subnet>();
        dependencies = new HashMap();
        opsError = null;
        opsDbs = new HashMap();
        VGs = new HashMap<String, VolumeGroup>();
        extensions = new HashMap<SoftwareExtension.TYPE, SoftwareExtension>();
        metrocluster = new MetroClusterImpl();
        ccName =  null;
        locks = new HashMap();
        packageWeightDefaults = new HashMap<String, PackageWeight>();
        initializeClusterLocks();
    }
    
    /**
     * Counts packages in the FAILED and HALTED states only; those two keys are preloaded so the
     * getters find a counter.
     */
    private class PackageCountByState {

        private HashMap<SGPackage.State, MyInteger> map;

        public PackageCountByState() {
            map = new HashMap<SGPackage.State, MyInteger>();
            map.put(SGPackage.State.FAILED, new MyInteger());
            map.put(SGPackage.State.HALTED, new MyInteger());


        }

        /**
         * States other than FAILED and HALTED have no counter and are silently ignored, so calling
         * this with any state is allowed.
         */
        public void increment(SGPackage.State state) {
            if (map.get(state) != null)
                    map.get(state).increment();
        }

        public int getFailedCount() {
            return map.get(SGPackage.State.FAILED).intValue();
        }
        public int getHaltedCount() {
            return map.get(SGPackage.State.HALTED).intValue();
        }


    }

    /**
     * Two-bucket tally keyed by UP and DOWN, with both counters created up front so the getters
     * can read them without a null check.
     */
    private class ObjectCountByStatus {
        private HashMap<Status, MyInteger> map;

        public ObjectCountByStatus() {
            map = new HashMap<Status, MyInteger>();
            map.put(Status.UP, new MyInteger());
            map.put(Status.DOWN, new MyInteger());


        }

        public void increment(Status status) {
            if (Status.UP == status)
                    map.get(Status.UP).increment();
            else  // every other status counts as down
                    map.get(Status.DOWN).increment();
        }

        public int getUpCount() {
            return map.get(Status.UP).intValue();
        }
        public int getDownCount() {
            return map.get(Status.DOWN).intValue();
        }


    }

    /**
     * Preloads a counter for six severities (CRITICAL, DEGRADED, OK, INFO, UNKNOWN, WARNING) so
     * lookups for those values find a counter.
     */
    private class ObjectCountBySummaryStatus {
        private HashMap<Severity, MyInteger> map;

        public ObjectCountBySummaryStatus() {
            map = new HashMap<Severity, MyInteger>();
            map.put(Severity.CRITICAL, new MyInteger());
            map.put(Severity.DEGRADED, new MyInteger());
            map.put(Severity.OK, new MyInteger());
            map.put(Severity.INFO, new MyInteger());
            map.put(Severity.UNKNOWN, new MyInteger());
            map.put(Severity.WARNING, new MyInteger());
        }

        /**
         * The severity passed in must be one of the six preloaded keys, since the counter is
         * fetched from the map and incremented without a null check.
         */
        public void increment(Severity summaryStatus) {
            map.get(summaryStatus).increment();
        }

        public int getCountBySummaryStatus(Severity summaryStatus) {
            return map.get(summaryStatus).intValue();
        }

    }

    /**
     * Mutable counter stored as a map value, so incrementing updates the count in place without
     * putting a new value back into the map.
     */
    private class MyInteger {
        private int count=0;
        public void increment() {
            count++;
        }
        public int intValue() {
            return count;
        }
    }
    /**
     * Must run before `getAlerts`, `getAlertsFor` or the count getters. It builds the alert source
     * from the current model, then recomputes the node and package tallies.
     */
    protected void populateAlerts() {
        ap = new AlertsPopulator(this);
         populateObjectCounts();
    }

    /**
     * Creates fresh counters on each call, so calling it again recounts from zero instead of
     * adding to earlier totals.
     */
    private void populateObjectCounts() {
        nodeCountBySummaryStatus = new ObjectCountBySummaryStatus();
        pkgCountBySummaryStatus = new ObjectCountBySummaryStatus();
        Iterator<Node> nodeIterator = nodes.values().iterator();
        while(nodeIterator.hasNext()) {
            Node node = nodeIterator.next();
            nodeCountBySummaryStatus.increment(node.getSummaryStatus());
        }
        Iterator<SGPackage> pkgIterator = packages.values().iterator();
        while (pkgIterator.hasNext()) {
            SGPackage pkg = pkgIterator.next();
            Severity s = pkg.getSummaryStatus();
            // Trace for a package that is UP, not highly available, with summary OK: if it is a
            // failover package or lists more than one node, WARNING is incremented here. Because
            // there is no `continue`, it is then also counted under OK at the end. A package on
            // one node, not DOWN, with summary INFO is counted only as WARNING because of the
            // `continue`.
            if ((pkg.getStatus() == Status.UP) && (! pkg.isHighlyAvailable()) && !s.equals(Severity.INFO)) {
                if (pkg.isFailoverPackage() || pkg.getNodes().size() > 1)
                        pkgCountBySummaryStatus.increment(Severity.WARNING);
            } else if (pkg.getNodes().size() == 1 && !pkg.getStatus().equals(Status.DOWN) &&
                                           s.equals(Severity.INFO)){
                    pkgCountBySummaryStatus.increment(Severity.WARNING);
                    continue;
            }

            // Every package that did not take the `continue` above is counted under its own
            // summary severity.
            pkgCountBySummaryStatus.increment(s);
        }
    }
    
    /**
     * Returns the scalar settings to their constructor defaults and empties the collections in
     * place. Maps already handed out through the getters therefore stay the same objects but
     * become empty. Lock objects are rebuilt, and the alert source is dropped.
     */
    public synchronized void reset() {
        mutable = true;
        name = "undefined";
        status = "unknown";
        state = "unknown";
        summaryStatus = "unknown";
        coordinator = "unknown";
        heartbeatInterval = new TimeDuration(1000000);
        ioTimeoutExtension = new TimeDuration(0);
        nodeTimeout = new TimeDuration(2000000);
        memberTimeout = new TimeDuration(14000000);
        autostartTimeout = new TimeDuration(600000000);
        networkPollingInterval = new TimeDuration(2000000);
        // Fresh extension objects, so software state computed before the reset does not carry
        // over.
        metrocluster = new MetroClusterImpl();
        continentalcluster = new ContinentalClusterImpl();
        maxReformationDuration = 0L;
        clusterFormationTime = 0L;
        maxConfiguredPackages = 150;
        nodes.clear();
        packages.clear();
        subnets.clear();
        clusterAccessPolicies.clear();
        networkFailureDetectionMode =  Cluster.NET_FAILURE.INONLY_OR_INOUT;
        
        dependencies.clear();

        opsDbs.clear();

        VGs.clear();
        storageQueried = false;
        // Clearing both flags makes the next `getVolumeGroups` or OPS query fetch data again.
        opsDbQueried = false;

        serialHBFlag = false;

        // Replaces every lock variant with a new object and sets the current type back to
        // LOCK_NOT_SET.
        initializeClusterLocks();
        // After this, `populateAlerts()` must run again before any alert query.
        ap = null;
    }

    /**
     * Builds one lock instance for each of the five lock types. The two disk lock variants and the
     * LUN lock receive this cluster as a constructor argument.
     */
    private synchronized void initializeClusterLocks() {
        locks.clear();
        locks.put(ClusterLock.TYPE.LOCK_NOT_SET, new LockNotSetImpl());
        locks.put(ClusterLock.TYPE.LOCK_QUORUM_SERVER, new LockQuorumServerImpl());
        locks.put(ClusterLock.TYPE.LOCK_DISK_SINGLE, new LockDiskSingleImpl(this));
        locks.put(ClusterLock.TYPE.LOCK_DISK_DUAL, new LockDiskDualImpl(this));
        locks.put(ClusterLock.TYPE.LOCK_LUN, new LockLunImpl(this));
        currentClusterLock = ClusterLock.TYPE.LOCK_NOT_SET;
    }

    /**
     * Sets the mutability of the cluster and of all its packages.
     * Used by cmd parsers for populating the data model.
     */
    protected void setMutable(boolean mutable) {
        // The flag is pushed down to every package; each value is cast to `SGPackageImpl`, so the
        // package map must hold only that implementation.
        this.mutable = mutable;
        Collection pkgs = packages.values();
        Iterator pkgIterator = pkgs.iterator();
        while(pkgIterator.hasNext()) {
            SGPackageImpl p = (SGPackageImpl) pkgIterator.next();
            p.setMutable(mutable);
        }
    }


    public boolean isMutable() {
        return mutable;
    }

    //----------------- Cluster methods -----------------------

    @Override
    public LocalSystem getLocalSystem() {
        return owner;
    }

    @Override
    public List<Alert> getAlertsFor(SGObject obj) {
        // Delegates to the populator built in `populateAlerts()`; before that call `ap` is null.
        return ap.getAlertsFor(obj);
    }

    @Override
    public List<Alert> getAlerts() {
        return ap.getAlertsFor(this);
    }

    @Override
    public void setName(String n) throws DatamodelException {
        assert(mutable);
        // Name rules live in the static `checkName`. On failure the `ValidationResult` travels
        // inside the exception and the current name is kept.
        ValidationResultImpl v = (ValidationResultImpl) checkName(n);
        if(!v.isValid())
            throw new DatamodelException("Cluster name " + n + " is invalid", v);
        name = n;
    }

    protected void setId(String id) {
        this.id = id;
    }

    @Override
    public boolean isSGeRAC() {

        // Returns false straight away off HP-UX. On HP-UX it requires at least one node, and every
        // node's computer system must report the software installed.
        if (! platform.isHPUX()) return false;

        // For HPUX
        int nodesWithSGeRAC = 0;

        Collection c = nodes.values();
        int nodeCount = c.size();

        Iterator nodeIterator = c.iterator();
        while(nodeIterator.hasNext()) {
            NodeImpl n = (NodeImpl) nodeIterator.next();
            if(n.getComputerSystem().isSGERACinstalled()) {
                nodesWithSGeRAC++;
            }
        }
        // Example: with 3 nodes of which 2 report it installed, 2 != 3 gives false; with no nodes,
        // the `nodeCount > 0` guard gives false.
        return (nodeCount > 0) && (nodesWithSGeRAC == nodeCount);
    }

    @Override
    public boolean hasSiteController() {
        return hasSiteController;
    }

    public void setHasSiteController(boolean hasSiteController) {
        this.hasSiteController = hasSiteController;
    }

    @Override
    public MetroCluster getMetroCluster() {

        // Recomputes the state into the shared `metrocluster` object on each call. The state moves
        // from SUPPORTED to INSTALLED when the data source reports data replication, and to
        // CONFIGURED as soon as one package has replication enabled.
        if (! platform.isHPUX()) {
            metrocluster.setSoftwareState(SoftwareState.NOT_SUPPORTED);
        } else {
            metrocluster.setSoftwareState(SoftwareState.SUPPORTED);
            if (cmdEngine.getDataSource().isDataReplicationInstalled()) {
                metrocluster.setSoftwareState(SoftwareState.INSTALLED);

                // The storage type list is refreshed only on the INSTALLED path; otherwise the
                // previously stored list stays on the object.
                List storageList = getStorageTypes();
                metrocluster.setStorageType(storageList);

                if (getPackages() != null && ! getPackages().isEmpty()) {
                    Collection pkgs = getPackages().values();
                    Iterator pkgIterator = pkgs.iterator();
                    while(pkgIterator.hasNext()) {
                        SGPackageImpl p = (SGPackageImpl) pkgIterator.next();
                        if (p.isDataRepliationEnabled()) {
                            metrocluster.setSoftwareState(SoftwareState.CONFIGURED);
                            break;
                        }
                    }
                }
            }
        }
        return metrocluster;
    }


    /**
     * Retrieve all available and supported Metrocluster styles
     */
    protected List getStorageTypes(){
        // Builds a new list on each call, appending up to three storage types in a fixed order
        // according to what the data source reports as available.
        List storages = new ArrayList();
        if (cmdEngine.getDataSource().isStorageEmcSrdrAvailable()){
            storages.add(MetroCluster.StorageType.EMC_SRDF);
        }
        if (cmdEngine.getDataSource().isStorageHpCaxpAvailable()){
            storages.add(MetroCluster.StorageType.HP_CAXP);
        }
        if (cmdEngine.getDataSource().isStorageHpCaevaAvailable()){
            storages.add(MetroCluster.StorageType.HP_CAEVA);
        }

        return storages;
    }

    @Override
    public SoftwareExtension getXDC() {
        // Returns a new object on each call. The platform rule here is the reverse of
        // `getMetroCluster`: HP-UX gives NOT_SUPPORTED, elsewhere the state is SUPPORTED,
        // INSTALLED, or CONFIGURED once a package uses it.
        SoftwareExtension xdc = new SoftwareExtensionImpl(SoftwareExtension.TYPE.XDC);
        if (platform.isHPUX())
                xdc.setSoftwareState(SoftwareState.NOT_SUPPORTED);
        else   if (!cmdEngine.getDataSource().isXDCInstalled())
                xdc.setSoftwareState(SoftwareState.SUPPORTED);
        else {
            xdc.setSoftwareState(SoftwareState.INSTALLED);
            // Stops at the first package found using the extension, since CONFIGURED is the final
            // state.
            Iterator pkgIterator = packages.values().iterator();
            while (pkgIterator.hasNext()) {
                SGPackage pkg = (SGPackage) pkgIterator.next();
                if (pkg.usesXDC()) {
                    xdc.setSoftwareState(SoftwareState.CONFIGURED);
                    break;
                }
            }

        }
        return xdc;

    }
    @Override
    public SoftwareExtension getCLXEVA() {
        // Same decision ladder as `getXDC`, with the install test and the per-package test swapped
        // for the CLXEVA ones.
        SoftwareExtension eva = new SoftwareExtensionImpl(SoftwareExtension.TYPE.CLXEVA);
        if (platform.isHPUX())
                eva.setSoftwareState(SoftwareState.NOT_SUPPORTED);
        else   if (!cmdEngine.getDataSource().isCLXEVAInstalled())
            eva.setSoftwareState(SoftwareState.SUPPORTED);
        else {
            eva.setSoftwareState(SoftwareState.INSTALLED);
           Iterator pkgIterator = packages.values().iterator();
            while (pkgIterator.hasNext()) {
                SGPackage pkg = (SGPackage) pkgIterator.next();
                if (pkg.usesCLXEVA()) {
                    eva.setSoftwareState(SoftwareState.CONFIGURED);
                    break;
                }
            }
        }
        return eva;

    }
    @Override
    public SoftwareExtension getCLXXP() {
        // Same decision ladder as `getXDC`, using the CLXXP install test and `usesCLXXP` per
        // package.
        SoftwareExtension xp = new SoftwareExtensionImpl(SoftwareExtension.TYPE.CLXXP);
        if (platform.isHPUX())
                xp.setSoftwareState(SoftwareState.NOT_SUPPORTED);
        else if (!cmdEngine.getDataSource().isCLXXPInstalled())
             xp.setSoftwareState(SoftwareState.SUPPORTED);
        else {
            xp.setSoftwareState(SoftwareState.INSTALLED);
            Iterator pkgIterator = packages.values().iterator();
            while (pkgIterator.hasNext()) {
                SGPackage pkg = (SGPackage) pkgIterator.next();
                if (pkg.usesCLXXP())  {
                    xp.setSoftwareState(SoftwareState.CONFIGURED);
                    break;
                }
            }
        }
        return xp;

    }

    @Override
    public boolean isHPUX() {
        return platform.isHPUX();
    }

    @Override
    public boolean isLinux() {
        return platform.isLinux();
    }

    @Override
    public boolean isHPVirtual() {
        // Returns true as soon as one node's computer system is either a virtual-machine host or a
        // guest.
        for(Node node: nodes.values()) {
            ComputerSystem system = node.getComputerSystem();
            if( system.getVirtualEnvironment().equals(ComputerSystem.VIRTUAL_ENV.HPVM_HOST) ||
                system.getVirtualEnvironment().equals(ComputerSystem.VIRTUAL_ENV.HPVM_GUEST)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isRollingUpgradeInProgress() {
        // Compares the version of every node with a known status and a known version against the
        // first such version found. Example: three nodes reporting A, A and B give true; a node
        // whose version prints as "unknown" is skipped.
        HPVersion version = null;
        boolean diffVersions = false;
        Collection c = nodes.values();

        // A single node, or none, cannot be mid-upgrade.
        if (c.size() <= 1) return false;

        Iterator nodeIterator = c.iterator();
        while(nodeIterator.hasNext()) {
            NodeImpl n = (NodeImpl) nodeIterator.next();
            if ((n.getStatus() != Status.UNKNOWN) &&
                    (!n.getSGversion().toString().equals("unknown"))) {
                if (version == null) {
                    version = n.getSGversion();
                } else {
                    if (! version.equals(n.getSGversion())) {
                        diffVersions = true;
                    }
                }
            }
        }
        return diffVersions;
    }


    public boolean isCLogConfigured() {
        // A package keyed "clog" answers the question without touching the sandbox. Otherwise the
        // sandbox is initialized on each call before its data is read.
        if (packages.get("clog") != null) return true;

         CLogSandbox cls = ((LocalSystemImpl) owner).getDatamodelModule().getCLogSandbox();
         cls.initialize();
         return cls.getCLogData().isCLogConfigured();
    }

    @Override
    public int getNodeCountBySummaryStatus(Severity summaryStatus) {
        // Reads the tally built by `populateObjectCounts`, so the value reflects the model at the
        // time of the last `populateAlerts()` call.
        return nodeCountBySummaryStatus.getCountBySummaryStatus(summaryStatus);
    }

    public int getPackageCountBySummaryStatus(Severity summaryStatus) {
        return pkgCountBySummaryStatus.getCountBySummaryStatus(summaryStatus);
    }

    /**
     * Parsers store the raw status token; `getStatus` converts it when asked.
     */
    protected void setStatus(String st) { status = st; }
    @Override
    public Status getStatus() {
        // The two arrays are parallel, so the token at position i maps to the enum at position i.
        // Example: "reforming" gives REFORMING, while a token not listed, such as "halted", falls
        // back to UNKNOWN.
        return (Status) Utils.lookup(status,
                                     new String[] { "unknown",    "down",    "starting",  "reforming",  "up"     },
                                     new BasicEnum[] {  Status.UNKNOWN, Status.DOWN, Status.STARTING, Status.REFORMING, Status.UP},
                                     Status.UNKNOWN);
    }

    protected void setState(String st) { state = st; }
    @Override
    public String getState() { return state; }

    protected void setSummaryStatus(String ss) {summaryStatus = ss;}
    @Override
    public Severity getSummaryStatus() {
        // Only four tokens are recognised. Example: "warning" is not in the array, so it yields
        // UNKNOWN.
        Severity ss = (Severity) Utils.lookup(summaryStatus,
                                     new String[] { "unknown",    "ok",      "critical" ,  "degraded"  },
                                     new BasicEnum[] { Severity.UNKNOWN, Severity.OK, Severity.CRITICAL, Severity.DEGRADED },
                                     Severity.UNKNOWN);
        return ss;
    }

    protected void setMaxReformationDuration(long mrd) {maxReformationDuration = mrd;}
    @Override
    public TimeDuration getMaxReformationDuration() {return new TimeDuration(maxReformationDuration);}


    /**
     * Scales the input by 1000 into the milliseconds that `java.util.Date` expects, so an input of
     * 5 is stored as 5000.
     */
    protected void setClusterFormationTime(long cft) { clusterFormationTime = cft * 1000 ;}
    @Override
    public Date getClusterFormationTime() {
        // A value of zero or below means "not known" and is returned as null instead of the epoch.
        if(clusterFormationTime <= 0) return null;
        return new Date(clusterFormationTime);
    }

    protected void setCoordinator(String c) { coordinator = c; }
    @Override
    public String getCoordinator() { return coordinator; }

    /**
     * The protected long overloads are the parser path: they skip both the mutability assert and
     * the range check.
     */
    protected void setHeartbeatInterval(long hbi) {heartbeatInterval = new TimeDuration(hbi);}
    @Override
    public void setHeartbeatInterval(TimeDuration hbInSecs2DecPts) throws DatamodelException {
        assert(mutable);
        // Only negative durations are rejected; zero is accepted.
        if(hbInSecs2DecPts.getMicroseconds() < 0) {
            ValidationResultImpl v = new ValidationResultImpl();
            v.addFailureReason(ValidationFailure.REASON.NUMERIC_MUST_BE_POSITIVE);
            throw new DatamodelException("Heartbeat interval must be non-negative", v);
        }
        heartbeatInterval = hbInSecs2DecPts;
    }
    @Override
    public TimeDuration getHeartbeatInterval() { return heartbeatInterval; }

    protected void setIOTimeoutExtension(long qte) {ioTimeoutExtension = new TimeDuration(qte);}
    @Override
    public void setIOTimeoutExtension(TimeDuration ioteSecs2DecPts) throws DatamodelException {
        assert(mutable);
        if(ioteSecs2DecPts.getMicroseconds() < 0) {
            ValidationResultImpl v = new ValidationResultImpl();
            v.addFailureReason(ValidationFailure.REASON.NUMERIC_MUST_BE_POSITIVE);
            throw new DatamodelException("IO Timeout extension must be non-negative", v);
        }
        ioTimeoutExtension = ioteSecs2DecPts;
    }
    @Override
    public TimeDuration getIOTimeoutExtension() { return ioTimeoutExtension; }

    protected void setNodeTimeout(long nt) {nodeTimeout = new TimeDuration(nt);}
    @Override
    public void setNodeTimeout(TimeDuration ntInSecs2DecPts) throws DatamodelException {
        assert(mutable);
        if(ntInSecs2DecPts.getMicroseconds() < 0) {
            ValidationResultImpl v = new ValidationResultImpl();
            v.addFailureReason(ValidationFailure.REASON.NUMERIC_MUST_BE_POSITIVE);
            throw new DatamodelException("Node timeout must be non-negative", v);
        }
        nodeTimeout = ntInSecs2DecPts;
    }
    @Override
    public TimeDuration getNodeTimeout() {return nodeTimeout;}

    protected void setMemberTimeout(long nt) {memberTimeout = new TimeDuration(nt);}
    @Override
    public void setMemberTimeout(TimeDuration mtInSecs2DecPts) throws DatamodelException {
        assert(mutable);
        // Accepts the closed range 3000000..300000000 inclusive. Example: 2000000 fails the lower
        // bound, 14000000 passes, and 300000001 fails the upper bound.
        if((mtInSecs2DecPts.getMicroseconds() > 300000000L) ||
                (mtInSecs2DecPts.getMicroseconds() < 3000000L))
        {
            ValidationResultImpl v = new ValidationResultImpl();
            v.addFailureReason(ValidationFailure.REASON.MEMBER_TIMEOUT_OUT_OF_RANGE);
            throw new DatamodelException("Member timeout out of range", v);
        }
        memberTimeout = mtInSecs2DecPts;
    }
    @Override
    public TimeDuration getMemberTimeout() {return memberTimeout;}

    protected void setAutostartTimeout(long ast) {autostartTimeout = new TimeDuration(ast);}
    @Override
    public void setAutostartTimeout(TimeDuration astInSecs2DecPts) throws DatamodelException {
        assert(mutable);
        // Same non-negative rule as the other timeouts: zero is accepted, negatives throw.
        if(astInSecs2DecPts.getMicroseconds() < 0) {
            ValidationResultImpl v = new ValidationResultImpl();
            v.addFailureReason(ValidationFailure.REASON.NUMERIC_MUST_BE_POSITIVE);
            throw new DatamodelException("Autostart timeout must be non-negative", v);
        }
        autostartTimeout = astInSecs2DecPts;
    }
    @Override
    public TimeDuration getAutostartTimeout() { return autostartTimeout; }

    protected void setNetworkPollingInterval(long npt) {networkPollingInterval = new TimeDuration(npt);}
    @Override
    public void setNetworkPollingInterval(TimeDuration npiInSecs2DecPts) throws DatamodelException {
        assert(mutable);
        if(npiInSecs2DecPts.getMicroseconds() < 0)
        {
            ValidationResultImpl v = new ValidationResultImpl();
            v.addFailureReason(ValidationFailure.REASON.NUMERIC_MUST_BE_POSITIVE);
            throw new DatamodelException("Network Polling interval must be non-negative", v);
        }
        networkPollingInterval = npiInSecs2DecPts;
    }
    @Override
    public TimeDuration getNetworkPollingInterval() { return networkPollingInterval; }

    /**
     * @see com.hp.sgmgr.interfaces.datamodel.Cluster#setMaxConfiguredPackages(int)
     */
    @Override
    public void setMaxConfiguredPackages(int mcp) {
        // Stored without a range check; the value appears verbatim in the generated file.
        assert(mutable);
        maxConfiguredPackages = mcp;
    }
    /**
     * @see com.hp.sgmgr.interfaces.datamodel.Cluster#getMaxConfiguredPackages()
     */
     @Override
    public int getMaxConfiguredPackages() {
    	return maxConfiguredPackages;
     }
    
    /**
     * @see com.hp.sgmgr.interfaces.datamodel.Cluster#setNetworkAutoFailback(com.hp.sgmgr.utils.YesNo)
     */
    @Override
    public void setNetworkAutoFailback(YesNo value) { networkAutoFailback = value; }
    @Override
    public YesNo getNetworkAutoFailback() { return networkAutoFailback; }

    @Override
    public Map<String, Node> getNodes() {
        // Returns the live map, so changes made by callers change the cluster directly.
        return nodes;
    }
    @Override
    public Node[] getNodesArray() {
        // Returns null, not an empty array, when there are no nodes; `getNodeNamesArray` below
        // returns an empty array instead.
        Node[] result = null;
        if( (nodes != null) && (nodes.size() > 0) ) {
            result = new Node[nodes.size()];
            result = nodes.values().toArray(result);
        }
        return result;
    }
    @Override
    public String[] getNodeNamesArray() {
        String[] nodeNamesArray = new String[0];
        if( (nodes != null) && (nodes.size() > 0) ) {
            nodeNamesArray = new String[nodes.size()];
            nodeNamesArray = nodes.keySet().toArray(nodeNamesArray);
        }
        return nodeNamesArray;
    }
    public String getNodeList() {
        // Empty string when there are no nodes. Otherwise names are joined with single spaces, and
        // `trim` drops the trailing one, so nodes a and b give "a b".
        if((nodes == null) || (nodes.size() == 0)) return "";
        String nds = "";
        Iterator nodeIterator = nodes.values().iterator();
        while (nodeIterator.hasNext()) {
            nds = nds + ((Node)nodeIterator.next()).getName() + " ";
        }
        return nds.trim();
    }
    @Override
    public Node getNode(String node) {
        return nodes.get(node);
    }

    @Override
    public Map<String, Subnet> getSubnets() {
        return subnets;
    }

    @Override
    public Map<String, SGPackage> getPackages() {
        return packages;
    }
    @Override
    public SGPackage getPackage(String pkg) {
        return packages.get(pkg);
    }

    @Override
    public void setSerialHeartbeatConfigured(boolean c) {
        assert(mutable);
        serialHBFlag = c;
    }
    public boolean isSerialHeartbeatConfigured() { return serialHBFlag;}

    @Override
    public ClusterLock getClusterLock() {
        // Returns the object for the current type from `locks`; the default LOCK_NOT_SET maps to a
        // `LockNotSetImpl`.
        return (ClusterLock) locks.get(currentClusterLock);
    }
    @Override
    public void setClusterLock(ClusterLock.TYPE lockType) {
        assert(mutable);
        // Only selects which prebuilt lock object is active; that object's own settings are left
        // as they are.
        currentClusterLock = lockType;
    }

    @Override
    public OPS_ERROR getOPSError() {
        // Triggers the lazy OPS query first, so the error is populated by the parse on the first
        // call when applicable.
        queryOPSDB();
        return opsError;
    }
    public void setOPSError(OPS_ERROR opsError) {
        this.opsError = opsError;
    }
    @Override
    public synchronized Map getOPSDatabases() {
        queryOPSDB();
        return opsDbs;
    }

    /**
     * The query runs at most once, and only when `isSGeRAC()` is true. For other clusters the flag
     * stays false, so the `isSGeRAC` test is repeated on each call.
     */
    private synchronized void queryOPSDB() {
        if(!opsDbQueried) {
            if (isSGeRAC()) {
                // The flag is set before fetching, so a fetch that returns no data is not retried
                // until `reset()`.
                setOPSdBQueriedFlag();
                appendOracleDBInstanceData();
            }
        }
    }

    private synchronized void setOPSdBQueriedFlag() {
        opsDbQueried = true;
    }

    /**
     * Add oracle database instance data to the Cluster
     */
    protected synchronized void appendOracleDBInstanceData() {
        // Asks the command helper for database output. A null reader means nothing to parse, and
        // then the mutability flag is left untouched.
        CmdHelper cmdHelper = ((LocalSystemImpl) getLocalSystem()).getDatamodelModule().getCmdHelper();
        BufferedReader data = null;
        data = cmdHelper.addOPSDatabaseData(this);
        if (data != null) {
            // Opened for the parse because the parser goes through setters guarded by
            // `assert(mutable)`; afterwards the cluster and its packages are left immutable,
            // whatever the flag was before.
            setMutable(true);
            OPSDatabaseImpl.parse(data, this);
            setMutable(false);
        }
    }

      protected synchronized void setStorageQueriedFlag() {
          storageQueried = true;
      }
    /**
     * Fetches storage output and feeds it through a full command-line parser, with mutability
     * opened around the parse as in the OPS path.
     */
    protected synchronized void appendStorageData() {
        CmdHelper cmdHelper = ((LocalSystemImpl) getLocalSystem()).getDatamodelModule().getCmdHelper();
        CmdLineParser cmdParser = new CmdLineParser
                                    (((LocalSystemImpl) getLocalSystem()) , false);
        BufferedReader data = null;
        data = cmdHelper.addClusterStorage(this);
        if (data != null) {
            setMutable(true);
            try {
                cmdParser.parse(data);
            } catch (IOException ex) {
                // `IOException` is wrapped in an unchecked exception, and the `setMutable(false)`
                // below is then not reached.
                throw new RuntimeException("Couldn't parse storage data ", ex);
            }
            setMutable(false);
        }
    }


    @Override
    public synchronized Map<String, VolumeGroup> getVolumeGroups() {
        // Loads storage once. The flag is set only after the load returns, so if it throws, the
        // next call tries again.
        if (!storageQueried) {
            appendStorageData();
            setStorageQueriedFlag();
        }
        
        return VGs;
    }

    /**
     * @see com.hp.sgmgr.interfaces.datamodel.Cluster#addVolumeGroup(java.lang.String, com.hp.sgmgr.interfaces.datamodel.ConnectedVolumeGroup.MODE)
     */
    @Override
    public VolumeGroup addVolumeGroup(String vgId, ConnectedVolumeGroup.MODE activationMode) throws DatamodelException {
        assert(mutable);
        // Only exclusive or shared activation is allowed; any other mode trips the assert when
        // assertions are enabled.
        assert( (activationMode == ConnectedVolumeGroup.MODE.ACTIVE_EXCLUSIVE) ||
                (activationMode == ConnectedVolumeGroup.MODE.ACTIVE_SHARED)           );
        // Reads `VGs` directly, so the id must already have been loaded by `getVolumeGroups` or
        // added by a parser; otherwise the lookup misses and the method throws.
        VolumeGroupImpl vg = (VolumeGroupImpl) VGs.get(vgId);
               
        if(vg == null) {
            ValidationResultImpl v = new ValidationResultImpl();
            v.addFailureReason(ValidationFailure.REASON.CANNOT_ADD_VG_SPECIFIED, new String[] {vgId});
            throw new DatamodelException("VG : " + vgId + " wasn't found!", v);
        }  
        // A group that is already cluster-aware is returned unchanged, and the activation mode
        // passed in is ignored.
        if(vg.isClusterAware())
            return vg;    // Already added
        // Binding the group to this cluster is what marks it cluster-aware for `toClusterAscii`.
        vg.setCluster(this);
        vg.setCfgActivationMode(activationMode);
        
        return vg;
    }

    /**
     * @see com.hp.sgmgr.interfaces.datamodel.Cluster#removeVolumeGroup(java.lang.String)
     */
    @Override
    public boolean removeVolumeGroup(String vgId) {
        assert(mutable);
        // The entry stays in `VGs`; only its cluster link is cleared. False means the id was never
        // known.
        VolumeGroupImpl vg = (VolumeGroupImpl) VGs.get(vgId);
        if(vg == null) return false; 
        vg.setCluster(null);
        return true;
    }

    /**
     * @see com.hp.sgmgr.interfaces.datamodel.Cluster#getAccessPolicyEntries()
     */
    @Override
    public Map<String, ClusterAccessPolicyEntry> getAccessPolicyEntries() {
        // caller must do their own assert if they intend on doing a modification through this object
        return clusterAccessPolicies;
    }

    /**
     * @see com.hp.sgmgr.interfaces.datamodel.Cluster#getAccessPolicyEntriesCount()
     */
    @Override
    public int getAccessPolicyEntriesCount() {
        return clusterAccessPolicies.size();
    }

    /**
     * @see com.hp.sgmgr.interfaces.datamodel.Cluster#addClusterAccessPolicyEntry(
     *        com.hp.sgmgr.interfaces.datamodel.AccessPolicyEntry.HOST_TYPE, java.lang.String, java.lang.String,
     *        com.hp.sgmgr.interfaces.datamodel.ClusterAccessPolicyEntry.ROLE)
     */
    @Override
    public ClusterAccessPolicyEntry addClusterAccessPolicyEntry(AccessPolicyEntry.HOST_TYPE hostType, String hostName,
                                             String userName, ClusterAccessPolicyEntry.ROLE userRole) throws DatamodelException {
        assert(mutable);
        // Validation order: role, then host name (only for SPECIFIED_NODE), then user name
        // (skipped for the literal ANY_USER). The first failure throws with its
        // `ValidationResult`.
        ValidationResultImpl v = (ValidationResultImpl) AccessPolicyEntryImpl.checkRole(hostType, hostName, userName);
        if(!v.isValid())
            throw new DatamodelException("Invalid access policy attributes were specified.", v);
        
        v = (ValidationResultImpl) AccessPolicyEntryImpl.checkRole(hostType, hostName, userName);
        if(!v.isValid())
            throw new DatamodelException("Invalid access policy attributes were specified.", v);
        
        if(hostType.equals(AccessPolicyEntry.HOST_TYPE.SPECIFIED_NODE)) {
            v = (ValidationResultImpl) AccessPolicyEntryImpl.checkHostName(hostName);
            if(!v.isValid())
                throw new DatamodelException("Host name is invalid: " + hostName, v);
        }
        
        if( !userName.equals("ANY_USER") ) {
            v = (ValidationResultImpl) AccessPolicyEntryImpl.checkUserName(userName);
            if(!v.isValid())
                throw new DatamodelException("User name is invalid: " + userName, v);
        }
        
        if(hostType.equals(AccessPolicyEntry.HOST_TYPE.SPECIFIED_NODE)) {
            v = (ValidationResultImpl) AccessPolicyEntryImpl.checkHostName(hostName);
            if(!v.isValid())
                throw new DatamodelException("Host name is invalid: " + hostName, v);
        }
        
        if( !userName.equals("ANY_USER") ) {
            v = (ValidationResultImpl) AccessPolicyEntryImpl.checkUserName(userName);
            if(!v.isValid())
                throw new DatamodelException("User name is invalid: " + userName, v);
        }

        // The id is derived from all four attributes, so two entries that differ only in role get
        // different ids and can both be added.
        String acpId = ClusterAccessPolicyEntryImpl.mkClusterAccessPolicyEntryId(hostType, hostName, userName, userRole);
        ClusterAccessPolicyEntryImpl acp = (ClusterAccessPolicyEntryImpl)clusterAccessPolicies.get(acpId);
        // An entry whose id is already present is rejected, not replaced.
        if(acp != null) {
            v = new ValidationResultImpl();
            v.addFailureReason(ValidationFailure.REASON.CANNOT_ADD_DUP_ACCESS_POLICY);
            
            throw new DatamodelException("Cannot add duplicate cluster access policy entry: " + acpId, v);
        }

        // The new entry keeps a reference back to this cluster and is stored under its derived id.
        acp = new ClusterAccessPolicyEntryImpl(acpId, this, hostType, hostName, userName, userRole);
        clusterAccessPolicies.put(acpId, acp);

        return acp;
    }

    /**
     * @see com.hp.sgmgr.interfaces.datamodel.Cluster#removeClusterAccessPolicyEntry(
     *        com.hp.sgmgr.interfaces.datamodel.AccessPolicyEntry.HOST_TYPE, java.lang.String, java.lang.String,
     *        com.hp.sgmgr.interfaces.datamodel.ClusterAccessPolicyEntry.ROLE)
     */
    @Override
    public boolean removeClusterAccessPolicyEntry(AccessPolicyEntry.HOST_TYPE hostType, String hostName,
                                                   String userName, ClusterAccessPolicyEntry.ROLE userRole) {
        assert(mutable);
       // Rebuilds the same id as `add`, so removal needs the exact four attributes used when the
       // entry was added; returns false when no entry matches.
       String acpId = ClusterAccessPolicyEntryImpl.mkClusterAccessPolicyEntryId(hostType, hostName, userName, userRole);
        ClusterAccessPolicyEntryImpl acp = (ClusterAccessPolicyEntryImpl)clusterAccessPolicies.get(acpId);
        if(acp == null)
            return false;
        
        clusterAccessPolicies.remove(acpId);

        return true;
    }

    @Override
    public void setNetworkFailureDetectionMode(Cluster.NET_FAILURE nfdm) {
        assert(mutable);
        networkFailureDetectionMode = nfdm;
    }
    @Override
    public Cluster.NET_FAILURE getNetworkFailureDetectionMode() {return networkFailureDetectionMode;}


    /**
     * @see com.hp.sgmgr.interfaces.datamodel.Cluster#getHostnameAddressFamily()
     */
    @Override
    public Cluster.HOSTNAME_ADDRESS_FAMILY getHostnameAddressFamily() {
        return hostnameAddressFamily;
    }

    /**
     * @see com.hp.sgmgr.interfaces.datamodel.Cluster#setHostnameAddressFamily(com.hp.sgmgr.interfaces.datamodel.Cluster.HOSTNAME_ADDRESS_FAMILY)
     */
    @Override
    public void setHostnameAddressFamily(Cluster.HOSTNAME_ADDRESS_FAMILY HostnameAddressFamily) {
        this.hostnameAddressFamily = HostnameAddressFamily;
    }

    @Override
    public Map getPackageDependencies() {
        return dependencies;
    }

    @Override
    public boolean isCrossSubnetConfigured() {
         // Compares every subnet against every other. The result is true as soon as two subnets
         // with different addresses share a route id; outer subnets with route id -1 are skipped.
         // Example: subnets at two addresses both on route 3 give true.
         Map subnets = getSubnets();

      Iterator i = subnets.values().iterator();
      while (i.hasNext()) {
         Subnet sb = (Subnet) i.next();
         Map subnets2 = getSubnets();

         Iterator j = subnets2.values().iterator();
         while (j.hasNext()) {
            Subnet sb2 = (Subnet) j.next();
            if (sb.getRouteId()==-1) continue;

            // Skips the pair where a subnet meets itself, since its own route id would always
            // match.
            if (!sb.getAddress().equals(sb2.getAddress())) {
               if (sb.getRouteId()==sb2.getRouteId()) {
                  return true;
               }
            }
         }
      }
      return false;

    }

    /**
     * @see com.hp.sgmgr.interfaces.datamodel.Cluster#isSiteAware()
     */
    @Override
    public boolean isSiteAware() {
        return isSiteAware;
    }
  
    /**
     * @see com.hp.sgmgr.interfaces.datamodel.Cluster#setSiteAware(boolean)
     */
    @Override
    public void setSiteAware(boolean siteAware) {
        isSiteAware = siteAware;
    }
  
	/**
	 * @see com.hp.sgmgr.interfaces.datamodel.Cluster#isCm2()
	 */
	@Override
	public boolean isCm2() {
		return isCm2;
	}

	/**
	 * @see com.hp.sgmgr.interfaces.datamodel.Cluster#setCm2(boolean)
	 */
	@Override
	public void setCm2(boolean cm2) {
		isCm2 = cm2;
	}

    
    /**
     * @see com.hp.sgmgr.interfaces.datamodel.Cluster#getPackageWeightDefaults()
     */
    @Override
    public Map<String, PackageWeight> getPackageWeightDefaults() {
        return packageWeightDefaults;
    }
    
    /**
     * @see com.hp.sgmgr.interfaces.datamodel.Cluster#addPackageWeightDefault(java.lang.String, java.lang.String, java.util.Locale)
     */
    @Override
    public void addPackageWeightDefault(String name, String value, Locale locale) throws DatamodelException {
    	// Checks run in order name, duplicate, value. The value is parsed with the given locale,
    	// and `checkWeightValue` records any failure in `v` while returning the parsed number.
    	ValidationResultImpl v = (ValidationResultImpl)SGPackageImpl.checkWeightName(name);
    	if(!v.isValid())
    		throw new DatamodelException("Package weight name is invalid: " + name, v);
    	
    	// A name can be configured once; use `removePackageWeightDefault` before adding it again.
    	if(packageWeightDefaults.get(name) != null) {
            v = new ValidationResultImpl();
            v.addFailureReason(ValidationFailure.REASON.PACKAGE_WEIGHT_DEFAULT_ALREADY_CONFIGURED, new String[]{name});
            		
            throw new DatamodelException("Package weight default " + name + " already configured in this cluster", v);
    	}
    	
    	v = new ValidationResultImpl();
        Double doubleValue = SGPackageImpl.checkWeightValue(name, value, locale, v);
        if(!v.isValid())
            throw new DatamodelException("Package weight value is invalid: " + name, v);
        
    	PackageWeight packageWeightDefault = new PackageWeightImpl(name, doubleValue, true);
    	packageWeightDefaults.put(name, packageWeightDefault);
    }

    /**
     * @see com.hp.sgmgr.interfaces.datamodel.Cluster#areNodeCapacitiesConfigured
     */
    @Override
    public boolean areNodeCapacitiesConfigured() {
    	// True when at least one node has one or more capacities; with no nodes the result is
    	// false.
    	for(Node node: getNodes().values()) {
    		if( !node.getCapacities().isEmpty() )
    			return true;
    	}
    	return false;
    }

    /**
     * @see com.hp.sgmgr.interfaces.datamodel.Cluster#removePackageWeightDefault(java.lang.String)
     */
    @Override
    public boolean removePackageWeightDefault(String name) {
    	// True only when an entry under that name existed and was removed.
    	return (packageWeightDefaults.remove(name)) != null ? true : false;
    }
    
    /**
     * @see com.hp.sgmgr.interfaces.datamodel.Cluster#clearPackageWeightDefaults()
     */
    @Override
    public void clearPackageWeightDefaults() {
    	packageWeightDefaults.clear();
    }
    @Override
    public String toClusterAscii() {

        // Builds the file in fixed sections: header and name, the active lock, per-node interfaces
        // and lock devices, cluster parameters, IP monitoring, weight defaults, roles, and on
        // HP-UX the volume group lists. The timestamp uses the default locale.
        StringBuffer output = new StringBuffer("# Auto-generated Cluster Ascii file #\n");
        output.append("# Generated on " + TimeHelper.getCurrentDateAndTime(System.currentTimeMillis(), java.util.Locale.getDefault()) + "\n");
        output.append("CLUSTER_NAME                " + name + "\n");
        
        // Cluster Locks...
        output.append(  ((ClusterLockImpl)locks.get(currentClusterLock)).toClusterAscii() + "\n");
        output.append("# Node details & network interfaces....\n");

        // CLUSTER NODES
        Collection nds = nodes.values();

        Iterator nodeIterator = nds.iterator();
        while(nodeIterator.hasNext()) {
            NodeImpl n = (NodeImpl) nodeIterator.next();
            output.append("NODE_NAME                   " + n.getName() + "\n");

            // get the network interfaces for this node.
            ArrayList nis = new ArrayList(n.getComputerSystem().getNetworkInterfaces().values());
            // Sorted using the natural ordering of the interface objects, so the output order does
            // not depend on map iteration.
            Collections.sort(nis);   // sort by NI name
            Iterator niIterator = nis.iterator();

            while(niIterator.hasNext()) {
                NetworkInterfaceImpl ni = (NetworkInterfaceImpl) niIterator.next();
                // make sure this NI should go into the cluster.ascii file
                if(!ni.isConfigured()) continue;

                output.append("  NETWORK_INTERFACE         " + ni.getName() + "\n");
                
                // A configured non-primary interface with no addresses still gets its
                // NETWORK_INTERFACE line, but the address loop is skipped.
                if((!ni.isPrimary()) && (!(ni.getIPAddresses().size() > 0))) continue;

                // get the IPs for this NI.
                Collection ips = ni.getIPAddresses().values();
                Iterator ipIterator = ips.iterator();
                while(ipIterator.hasNext()) {
                    IPAddressImpl ip = (IPAddressImpl) ipIterator.next();
                    // make sure this IP should go into the cluster.ascii file
                    if(!ip.isConfigured()) continue;

                    // Only addresses whose subnet is used for heartbeat or stationary traffic are
                    // written; an address on a subnet with another usage produces no line.
                    if(ip.getSubnet().getUsage() == Subnet.USAGE.FOR_HEARTBEAT)
                            output.append("    HEARTBEAT_IP            " + ip.getAddress() + "\n");
                    if(ip.getSubnet().getUsage() == Subnet.USAGE.FOR_STATIONARY)
                            output.append("    STATIONARY_IP           " + ip.getAddress() + "\n");
                }

            }
            
            // Per-node lock disk paths and the serial device are emitted only on HP-UX; the LUN
            // lock below is emitted on any platform.
            if (platform.isHPUX())
            {
            // Add FIRST_CLUSTER_LOCK_PV... SECOND_CLUSTER_LOCK_PV... SERIAL_DEVICE_FILE
            if (currentClusterLock == ClusterLock.TYPE.LOCK_DISK_SINGLE)
                output.append("  FIRST_CLUSTER_LOCK_PV     " + ((LockDiskSingle) locks.get(ClusterLock.TYPE.LOCK_DISK_SINGLE)).getFirstLockPV(n.getName()) +"\n");

            if (currentClusterLock == ClusterLock.TYPE.LOCK_DISK_DUAL)  {
               output.append("  FIRST_CLUSTER_LOCK_PV     " + ((LockDiskDual) locks.get(ClusterLock.TYPE.LOCK_DISK_DUAL)).getFirstLockPV(n.getName()) +"\n");
               output.append("  SECOND_CLUSTER_LOCK_PV    " + ((LockDiskDual) locks.get(ClusterLock.TYPE.LOCK_DISK_DUAL)).getSecondLockPV(n.getName()) +"\n");
            }
           if (isSerialHeartbeatConfigured())
                output.append("  SERIAL_DEVICE_FILE        " + n.getSerialHeartbeatDevice()  + "\n");


           }

            if (currentClusterLock == ClusterLock.TYPE.LOCK_LUN) {
                output.append("  CLUSTER_LOCK_LUN     " + ((LockLun) locks.get(ClusterLock.TYPE.LOCK_LUN)).getLockLun(n.getName())+ "\n");
            }
            
            // Each capacity becomes a CAPACITY_NAME line followed by a CAPACITY_VALUE line, using
            // the value's `Double` string form.
            for (NodeCapacity capacity : n.getCapacities().values()) {
                output.append("  CAPACITY_NAME    ");
                output.append(capacity.getName());
                output.append("\n");
                output.append("  CAPACITY_VALUE   ");
                output.append(capacity.getDoubleValue().toString());
                output.append("\n");
            }
        }


        // Timeouts are written as raw microsecond counts, so the default member timeout appears as
        // 14000000.
        output.append("\n# Cluster Parameters...\n");
        // Add MEMBER_TIMEOUT
        output.append("MEMBER_TIMEOUT              " + memberTimeout.getMicroseconds() + "\n");
        // Add AUTO_START_TIMEOUT
        output.append("AUTO_START_TIMEOUT          " + autostartTimeout.getMicroseconds() + "\n");
        // Add NETWORK_POLLING_INTERVAL
        output.append("NETWORK_POLLING_INTERVAL    " + networkPollingInterval.getMicroseconds() + "\n");
        
        // Add HOSTNAME_ADDRESS_FAMILY
        output.append("HOSTNAME_ADDRESS_FAMILY   ").append( hostnameAddressFamily.getAsciiFileToken() );

        if (platform.isHPUX())
            // Add NETWORK_FAILURE_DETECTION
            output.append("\nNETWORK_FAILURE_DETECTION   " + networkFailureDetectionMode.getAsciiFileToken());

        // Add MAX_CONFIGURED_PACKAGES
        output.append("\nMAX_CONFIGURED_PACKAGES     " + maxConfiguredPackages + "\n");

        // Adds a spacer before the IP monitoring and weight sections only when weight defaults
        // exist.
        if( !getPackageWeightDefaults().isEmpty() ) {
            output.append("\n");
        }

        // add ip monitoring
        addIPMonitoring(output);

        // add package weights
        for(PackageWeight weightDefault: getPackageWeightDefaults().values()) {
            // the package limit is not written as a weight default
            if( weightDefault.getName().equals("package_limit") )
                continue;
        	
        	output.append( "WEIGHT_NAME    " );
            output.append( weightDefault.getName() );
            output.append( "\n" );
            
            output.append( "WEIGHT_DEFAULT ");
            output.append( weightDefault.getValue().toString() );
            output.append( "\n" );

        }
        
        // Add USER ROLES
        output.append( "\n# " + getAccessPolicyEntriesCount() + " roles defined\n" );
        // Iteration order follows the policy map. The blank line is written only between entries,
        // so no trailing blank line follows the last role.
        Collection c = clusterAccessPolicies.values();
        Iterator acpIterator = c.iterator();
        while(acpIterator.hasNext()) {
        	ClusterAccessPolicyEntryImpl acp = (ClusterAccessPolicyEntryImpl)acpIterator.next();
        	
        	output.append( "USER_NAME                   " + acp.getUserName() + "\n" );
        	output.append( "USER_HOST                   " +
                AccessPolicyEntryImpl.hostTypeToString(acp.getHostType(), acp.getHostName()) + "\n" );
        	output.append( "USER_ROLE                   " + acp.getRole().getAsciiFileToken() + "\n" );
        	
            if(acpIterator.hasNext()) {
            	output.append("\n");
            }
        }
        
        // The volume group sections exist only on HP-UX.
        if (platform.isHPUX())  {

        // VOLUME_GROUPS
        output.append("\n# Cluster-aware LVM Volume Groups\n");
        int exclusiveVGsFound = 0;
        Collection vgs = VGs.values();
        // Chooses the lock volume group names. Example: with a single-disk lock, `diskLockVG1` is
        // that lock's first group and `diskLockVG2` is null; with a dual-disk lock both come from
        // the dual lock; with any other lock type both are null.
        String diskLockVG1 = (currentClusterLock == ClusterLock.TYPE.LOCK_DISK_SINGLE)
                ? ((LockDiskSingle) locks.get(ClusterLock.TYPE.LOCK_DISK_SINGLE)).getFirstVGName()
                : ( currentClusterLock == ClusterLock.TYPE.LOCK_DISK_DUAL)
                ? ((LockDiskDual) locks.get(ClusterLock.TYPE.LOCK_DISK_DUAL)).getFirstVGName() : null;
        String diskLockVG2 = ( currentClusterLock == ClusterLock.TYPE.LOCK_DISK_DUAL)
                ? ((LockDiskDual) locks.get(ClusterLock.TYPE.LOCK_DISK_DUAL)).getSecondVGName() : null;

        Iterator vgIterator = vgs.iterator();
        while(vgIterator.hasNext()) {
            VolumeGroupImpl vg = (VolumeGroupImpl) vgIterator.next();
            // lock volume groups are always listed
            if((diskLockVG1 != null) && (vg.getName().equals(diskLockVG1))) {
                // Lock groups are listed even if they are not cluster-aware. They are not added to
                // `exclusiveVGsFound`, so "# None configured" can still follow them.
                output.append("VOLUME_GROUP                " + diskLockVG1 + "\n");
                continue;
            }
            if((diskLockVG2 != null) && (vg.getName().equals(diskLockVG2))) {
                output.append("VOLUME_GROUP                " + diskLockVG2 + "\n");
                continue;
            }
            // Among the other groups, only cluster-aware ones configured for exclusive activation
            // are listed.
            if(!vg.isClusterAware()) continue;
            if(vg.getCfgActivationMode() != ConnectedVolumeGroup.MODE.ACTIVE_EXCLUSIVE) continue;
            exclusiveVGsFound++;
            output.append("VOLUME_GROUP                " + vg.getName() + "\n");
        }
        if(exclusiveVGsFound == 0)
                output.append("# None configured\n");

        // SHARED VOLUME_GROUPS
        output.append("\n# Cluster-aware OPS (shared) LVM Volume Groups\n");
        int sharedVGsFound = 0;
        vgs = VGs.values();
        Iterator sharedVgIterator = vgs.iterator();
        while(sharedVgIterator.hasNext()) {
            VolumeGroupImpl vg = (VolumeGroupImpl) sharedVgIterator.next();
            // Shared groups are selected by configured activation mode alone; cluster awareness is
            // not checked here.
            if(vg.getCfgActivationMode() != ConnectedVolumeGroup.MODE.ACTIVE_SHARED) continue;
            sharedVGsFound++;
            output.append("OPS_VOLUME_GROUP            " + vg.getName() + "\n");
        }
        if(sharedVGsFound == 0)
                output.append("# None configured\n");
        }
        return output.toString();
    }

    /**
     * Writes one block per subnet that is in use and has IP monitoring ON: a SUBNET line, an
     * IP_MONITOR line with the enum's string form, then one POLLING_TARGET line per polling target
     * address.
     */
    private void addIPMonitoring(StringBuffer output) {
        Iterator<Subnet> sb = getSubnets().values().iterator();
        Iterator<IPAddress> ip;
        while (sb.hasNext()) {
            Subnet sb1 = sb.next();
            // Subnets not configured for the cluster are left out even if monitoring is on.
            if (sb1.getUsage().equals(Subnet.USAGE.NOT_CONFIGURED))
                    continue;
            if (sb1.getIPMonitoring().equals(Subnet.IPMONITORING.ON)) {
                output.append("SUBNET "+sb1.getAddress()+"\n");
                output.append("IP_MONITOR "+sb1.getIPMonitoring().toString()+"\n");
                if (sb1.getIPMonitoring().equals(Subnet.IPMONITORING.ON)) {
                    ip = sb1.getPollingTargets().values().iterator();
                    while (ip.hasNext()) {
                        output.append("POLLING_TARGET "+ip.next().getAddress()+"\n");
                    }
                }
            }
        }
    }

    /**
     * verifies cluster name. Must conform to the following restrictions:<br>
     * Up to 39 characters in length<br>
     * Contains no whitespace or control characters and none of the characters '/', '\' and '*'<br>
     * Does not start or end with '_', '-' or '.'.<br>
     */
    public static ValidationResult checkName(String n) {
        // Returns at the first failure, so the result holds at most one reason; an empty result
        // means the name passed.
        ValidationResultImpl reason = new ValidationResultImpl();
        
        // Length is tested before the null or empty test, so a null name reaches the second check.
        if(n != null && n.length() > MAX_NAME_LEN) {
            reason.addFailureReason(ValidationFailure.REASON.NAME_TOO_LONG, new String[] {n});
            return reason;
        }
   
        if(n == null || n.equals("")) {
            reason.addFailureReason(ValidationFailure.REASON.NAME_IS_NULL_OR_EMPTY);
            return reason;
        }
   
        char[] name = n.toCharArray();
   
        // The start/end rule is tested before the character rule on each position. Example: "-abc"
        // fails at index 0 with NAME_START_END_CHARS_BAD, "a b" fails at index 1 with
        // NAME_HAS_BAD_CHARS, and "ab_" fails at index 2 as a bad end.
        for(int i = 0; i < n.length(); i++)
        {
            char c = name[i];
            if(
               (i == 0 || i == n.length() - 1) &&
               (c == '-' || c == '.' || c == '_')
              )
            {
                reason.addFailureReason(ValidationFailure.REASON.NAME_START_END_CHARS_BAD);
                return reason;
            }
            // Code points 32 and below cover the space and the ASCII control characters.
            if(
               c <= 32 /* space char and below */ ||
               c == '/' ||
               c == '\\' ||
               c == '*'
              )
            {
                reason.addFailureReason(ValidationFailure.REASON.NAME_HAS_BAD_CHARS);
                return reason;
            }
        }
        return reason;
    }
   
    public static ValidationResult checkPath(String path, String mustContain)
    {
        // Unlike `checkName`, reasons accumulate after the empty check. Example: "etc/x y"
        // collects both PATH_MUST_START_WITH_SLASH and PATH_CONTAINS_BAD_CHAR.
        ValidationResultImpl reason = new ValidationResultImpl();
   
        if(path == null || path.equals("")) {
            reason.addFailureReason(ValidationFailure.REASON.PATH_IS_NULL_OR_EMPTY);
            return reason;
        }
      
        if( !path.startsWith("/") )
            reason.addFailureReason(ValidationFailure.REASON.PATH_MUST_START_WITH_SLASH, new String[] {path});
            
        // With a null `mustContain`, the containment rule is skipped.
        if( mustContain != null && path.indexOf(mustContain) == -1 )
            reason.addFailureReason(ValidationFailure.REASON.PATH_DOES_NOT_CONTAIN, new String[] {path, mustContain});
        
        // Spaces and tabs are tested on the trimmed path, so leading or trailing whitespace alone
        // does not trigger the bad-character reason.
        if ( (path.indexOf("\\") > 0) ||
        	  	(path.trim().indexOf(" ") > 0) ||
              	(path.trim().indexOf("\t") > 0) ||
              	(path.matches("[()]")) ||
              	(path.indexOf("*")>0)  ||
              	(path.indexOf("(")>0)  ||
              	(path.indexOf(")")>0)
           )
         reason.addFailureReason(ValidationFailure.REASON.PATH_CONTAINS_BAD_CHAR, new String[] {path});
   
        return reason;
    }
    
    /**
     * Adds an extension to this cluster unless it is not supported.
     */
    void addExtension(SoftwareExtension se) {
        // Extensions reported as NOT_SUPPORTED are dropped, so `getExtensions` lists only those
        // the platform supports.
        if(se.getSoftwareState() != SoftwareState.NOT_SUPPORTED)
          extensions.put(se.getType(), se);
    }
    
    /**
     * Returns the currently configured extensions.
     */
    public Map<SoftwareExtension.TYPE, SoftwareExtension> getExtensions() {
        // Returns the live map, keyed by extension type.
        return extensions;
    }

    @Override
    public String getContinentalClusterName() {
        // Null until the package-private setter assigns a name; the constructor stores null.
        return ccName;
    }
    
    void setContinentalClusterName(String n) {
        ccName = n;
    }
}
