/*
 * Defines a fixed set of Field constants, each naming one value in the cluster data model by a
 * class plus a field name, and lets callers find them again by a composed id. Each constant is
 * built during class initialization through one of three private constructors, which all end in
 * the four-argument one. That constructor passes the id "ShortClassName.fieldName" to the
 * BasicEnum superclass and records the class, property name, field name and value type. A non-null
 * property name marks the value as readable through a bean accessor; a null one must be paired
 * with a value type. getField rebuilds the same id string, so lookups use the field name, which
 * can differ from both the constant's name and its property name.
 */
package com.hp.sgmgr.interfaces;

import com.hp.sgmgr.interfaces.datamodel.AccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.BasicModule;
import com.hp.sgmgr.interfaces.datamodel.CCCluster;
import com.hp.sgmgr.interfaces.datamodel.CCClusterData;
import com.hp.sgmgr.interfaces.datamodel.CCDurationEvent;
import com.hp.sgmgr.interfaces.datamodel.CCMonitoredEventLevel;
import com.hp.sgmgr.interfaces.datamodel.CCRecoveryGroup;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.ClusterLock;
import com.hp.sgmgr.interfaces.datamodel.ComputerSystem;
import com.hp.sgmgr.interfaces.datamodel.ConnectedPhysicalVolume;
import com.hp.sgmgr.interfaces.datamodel.ConnectedVolumeGroup;
import com.hp.sgmgr.interfaces.datamodel.ContinentalCluster;
import com.hp.sgmgr.interfaces.datamodel.EnvironmentVariable;
import com.hp.sgmgr.interfaces.datamodel.FileSystem;
import com.hp.sgmgr.interfaces.datamodel.FilesystemModule;
import com.hp.sgmgr.interfaces.datamodel.IPAddress;
import com.hp.sgmgr.interfaces.datamodel.LockDiskDual;
import com.hp.sgmgr.interfaces.datamodel.LockDiskSingle;
import com.hp.sgmgr.interfaces.datamodel.LockQuorumServer;
import com.hp.sgmgr.interfaces.datamodel.LogicalVolume;
import com.hp.sgmgr.interfaces.datamodel.MonitoredEMSResource;
import com.hp.sgmgr.interfaces.datamodel.MonitoredEMSResourceOnNode;
import com.hp.sgmgr.interfaces.datamodel.MonitoredSubnet;
import com.hp.sgmgr.interfaces.datamodel.MonitoredSubnetOnNode;
import com.hp.sgmgr.interfaces.datamodel.NPar;
import com.hp.sgmgr.interfaces.datamodel.NamedObject;
import com.hp.sgmgr.interfaces.datamodel.NetworkInterface;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.NodeCapacity;
import com.hp.sgmgr.interfaces.datamodel.OPSDatabase;
import com.hp.sgmgr.interfaces.datamodel.OPSDatabaseNodeStatus;
import com.hp.sgmgr.interfaces.datamodel.PackageDependency;
import com.hp.sgmgr.interfaces.datamodel.PackageDependencyOnNode;
import com.hp.sgmgr.interfaces.datamodel.PackageFileSystem;
import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;
import com.hp.sgmgr.interfaces.datamodel.PackageWeight;
import com.hp.sgmgr.interfaces.datamodel.QuorumServerOnNode;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.SGPackageControlScript;
import com.hp.sgmgr.interfaces.datamodel.Service;
import com.hp.sgmgr.interfaces.datamodel.ServiceOnNode;
import com.hp.sgmgr.interfaces.datamodel.SoftwareExtension;
import com.hp.sgmgr.interfaces.datamodel.StatusObject;
import com.hp.sgmgr.interfaces.datamodel.Subnet;
import com.hp.sgmgr.interfaces.datamodel.VPar;
import com.hp.sgmgr.interfaces.datamodel.VolumeGroup;
import com.hp.sgmgr.interfaces.datamodel.VolumeGroupModule;
import com.hp.sgmgr.interfaces.datamodel.VolumeGroupPresentation;
import com.hp.sgmgr.utils.EnabledState;
import com.hp.sgmgr.utils.NodeStatusState;
import com.hp.sgmgr.utils.PackageDependencyChain;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.Totals;
import com.hp.sgmgr.utils.YesNo;
import com.hp.sgmgr.utils.enums.BasicEnum;

import java.util.List;

/**
 * List of all possible values for a field
 * in the data model. Each field is identified
 * by the short name of its class and its
 * field name.
 */
public class Field extends BasicEnum {

    //
    // General handling of fields
    // --------------------------
    //
    // The fields in this class correspond to fields in
    // various model objects. Fields with a property name
    // are bean accessor fields. Fields with a null
    // property name are not, and carry a valueType
    // instead.
    //

    public static final Field CL_LINK = new Field(Cluster.class, null,
        "link", NamedObject.class);
    /**
     * Two-argument form: the property name doubles as the field name and the value type stays
     * null, so CL_NAME gets id "Cluster.name", reads property "name" and is a bean accessor.
     */
    public static final Field CL_NAME = new Field(Cluster.class,
        "name");
    public static final Field CL_STATUS = new Field(Cluster.class,
        "status");
    /**
     * Null property name with a value type: the id is "Cluster.nodesAlerts", isBeanAccessor
     * returns false, and getValueType returns Cluster.class.
     */
    public static final Field NDS_ALERTS = new Field(Cluster.class, null,
        "nodesAlerts", Cluster.class);
    public static final Field PKGS_ALERTS = new Field(Cluster.class, null,
        "pkgsAlerts", Cluster.class);
    public static final Field ADVPKGS_ALERTS = new Field(Cluster.class, null,
        "advPkgsAlerts", Cluster.class);
    public static final Field CL_NODE_COUNT = new Field(Cluster.class, null,
        "nodeCount", Cluster.class);
    public static final Field CL_PKG_COUNT = new Field(Cluster.class, null,
        "pkgCount", Cluster.class);
    public static final Field CL_HB_INTERVAL = new Field(Cluster.class,
        "heartbeatInterval");
    public static final Field CL_NODE_TIMEOUT = new Field(Cluster.class,
        "nodeTimeout");
    public static final Field CL_MEMBER_TIMEOUT = new Field(Cluster.class,
        "memberTimeout");
    public static final Field CL_AUTOSTART_TIMEOUT = new Field(Cluster.class,
        "autostartTimeout");
    public static final Field CL_NETWORK_AUTO_FAILBACK = new Field(Cluster.class,
        "networkAutoFailback");
    public static final Field CL_NET_POLLING_INTERVAL = new Field(Cluster.class,
        "networkPollingInterval");
    public static final Field CL_MAX_PACKAGES = new Field(Cluster.class,
        "maxConfiguredPackages");
    public static final Field CL_NET_FAILURE_DETECTION = new Field(Cluster.class,
        "networkFailureDetectionMode");
    public static final Field CL_HOSTNAME_ADDRESS_FAMILY = new Field(Cluster.class,
        "HostnameAddressFamily");
    /**
     * The id follows the field name, not the constant name, so this entry is found as
     * "Cluster.summaryStatus".
     */
    public static final Field CL_ALERTS = new Field(Cluster.class,
        null, "summaryStatus", Cluster.class);
    public static final Field CL_FORMATION_TIME = new Field(Cluster.class, "clusterFormationTime");
    public static final Field CL_MAX_REFORMATION_DURATION = new Field(Cluster.class, "maxReformationDuration");
    public static final Field CL_IO_TIMEOUT_EXTENSION = new Field(Cluster.class, "IOTimeoutExtension");
    /**
     * Declared on Cluster with a List value type and no property, so it is separate from
     * NODE_SG_VERSION, a bean field on Node whose id is "Node.sgVersion".
     */
    public static final Field CL_SG_VERSION = new Field(Cluster.class,
        null,"sgVersion", java.util.List.class);

    // Connected Physical Volumes
    public static final Field CPV_DEVICE_NAME =
	new Field(ConnectedPhysicalVolume.class, "deviceName");

    // Connected Volume Groups
    public static final Field CVG_ACTIVATION_MODE =
        new Field(ConnectedVolumeGroup.class, "activationMode");
    public static final Field CVG_STATE =
        new Field(ConnectedVolumeGroup.class, "vgState");

    // Cluster Locks
    public static final Field LOCK_TYPE =
	new Field(ClusterLock.class,"lockType");

    // Quorum Server lock
    public static final Field LOCK_QS_HOST =
	new Field(LockQuorumServer.class, "qsHost");
    public static final Field LOCK_QS_ADDR =
	new Field(LockQuorumServer.class, "QsAddr");
    public static final Field LOCK_QS_POLLING_INTERVAL =
	new Field(LockQuorumServer.class, "pollingInterval");
    public static final Field LOCK_QS_TIMEOUT_EXTENSION =
	new Field(LockQuorumServer.class, "timeoutExtension");
    public static final Field QS_NODE_STATUS =
	new Field(QuorumServerOnNode.class, "status");

    // Lock Disk Single VG lock
    public static final Field LOCK_DS_FIRST_VG_NAME =
	new Field(LockDiskSingle.class, "firstVGName");
    /**
     * The class here is String, so the id prefix is String's short name: "java.lang.String" minus
     * "java.lang" and the dot gives "String.singleLockPVName". The property is the literal "this",
     * so isBeanAccessor returns true while a value type is also stored.
     */
    public static final Field LOCK_DS_FIRST_PV_NAME =
	new Field(String.class, "this", "singleLockPVName",String.class);
    /**
     * Same pattern keyed on the utils Status class, giving id "Status.singleLockPVStatus".
     */
    public static final Field LOCK_DS_FIRST_PV_STATUS =
	new Field(Status.class,"this","singleLockPVStatus",Status.class);

    // Lock Disk Dual VG lock
    public static final Field LOCK_DD_FIRST_VG_NAME =
	new Field(LockDiskDual.class, "firstVGName");
    /**
     * The dual-lock, single-lock and lock LUN entries share the String and Status classes; only
     * their distinct field names keep their ids apart.
     */
    public static final Field LOCK_DD_FIRST_PV_NAME =
	new Field(String.class,"this","firstLockPVName",String.class);
    public static final Field LOCK_DD_FIRST_PV_STATUS =
	new Field(Status.class, "this","firstLockPVStatus",Status.class);
    public static final Field LOCK_DD_SECOND_VG_NAME =
	new Field(LockDiskDual.class, "secondVGName");
    public static final Field LOCK_DD_SECOND_PV_NAME =
	new Field(String.class,"this","secondLockPVName",String.class);
    public static final Field LOCK_DD_SECOND_PV_STATUS =
	new Field(Status.class, "this","secondLockPVStatus",Status.class);

    // Lock LUN
    public static final Field LOCK_LUN_DEVICE_NAME =
	new Field(String.class,"this","lockLunName",String.class);
    public static final Field LOCK_LUN_DEVICE_STATUS =
	new Field(Status.class,"this","lockLunStatus",Status.class);


    /**
     * Access policy parts are not bean accessors; each carries AccessPolicyEntry as its value
     * type, so callers must branch on isBeanAccessor.
     */
    public static final Field ACCESSPE_USER =
	new Field(AccessPolicyEntry.class, null,
	    "user", AccessPolicyEntry.class);
    public static final Field ACCESSPE_HOST =
	new Field(AccessPolicyEntry.class, null,
	    "host", AccessPolicyEntry.class);
    public static final Field ACCESSPE_ROLE =
	new Field(AccessPolicyEntry.class, null,
	    "role", AccessPolicyEntry.class);
    /**
     * Field name "SGObject" with value type NamedObject; the id is "AccessPolicyEntry.SGObject".
     */
    public static final Field ACCESSPE_OBJECT =
	new Field(AccessPolicyEntry.class, null,
	    "SGObject", NamedObject.class);

    // Monitored EMS Resources
    public static final Field EMS_NODE_STATUS =
	new Field(MonitoredEMSResourceOnNode.class, "status");
    public static final Field EMS_PATH =
	new Field(MonitoredEMSResource.class, "path");
    public static final Field EMS_START_TYPE =
	new Field(MonitoredEMSResource.class, "type");
    public static final Field EMS_POLLING_INTERVAL =
	new Field(MonitoredEMSResource.class, "pollingInterval");
    /**
     * The condition is typed as a List and has no property name.
     */
    public static final Field EMS_CONDITION =
	new Field(MonitoredEMSResource.class, null,
	    "condition", java.util.List.class);

    // Monitored Subnets
    public static final Field SUBNET_NODE_STAUS =
	new Field(MonitoredSubnetOnNode.class, "status");
    public static final Field PKG_SUBNET_INTERCONNECT =
	new Field(MonitoredSubnet.class, "InterconnectSubnet");
    public static final Field PKG_SUBNET_PARTIAL =
	new Field(MonitoredSubnet.class, "PartialAccessSubnet");

    // SubNets
    public static final Field SUBNET_ADDRESS =
	new Field(Subnet.class, "address");
    public static final Field SUBNET_NETMASK =
	new Field(Subnet.class, "netMask");
    public static final Field SUBNET_USAGE =
	new Field(Subnet.class, "usage");
    public static final Field SUBNET_IPMONITORING =
	new Field(Subnet.class, "IPMonitoring");
    public static final Field CROSS_SUBNET_CONNECTIVITY =
	new Field(Subnet.class, "subnetsConnectivity");

    // Computer Systems
    public static final Field CS_OS =
	new Field(ComputerSystem.class, null,
	    "operatingSystem", Object[].class);
    public static final Field CS_OS_VERSION =
	new Field(ComputerSystem.class, "osVersion");
    public static final Field CS_OS_STATUS =
	new Field(ComputerSystem.class, "osStatus");
    public static final Field CS_HOST_NAME =
	new Field(ComputerSystem.class, "hostName");
    public static final Field CS_VM_ENV =
	new Field(ComputerSystem.class, "VirtualEnvironment");
    /**
     * Reads NPar's "name" property; the id is "NPar.name" despite the constant's NUMBER suffix.
     */
    public static final Field NPAR_NUMBER = new Field(NPar.class, "name");
    public static final Field VPAR_NAME = new Field(VPar.class, "name");
    public static final Field CS_CPU_ARCH = new Field(ComputerSystem.class, "cpuArchitecture");
    public static final Field CS_OS_DISTRO = new Field(ComputerSystem.class, "osDistribution");

    // Package Dependencies
    public static final Field PKG_DEP_NODE_STATUS =
	new Field(PackageDependencyOnNode.class, "status");
    public static final Field PKG_DEP_NAME =
	new Field(PackageDependency.class, "name");
    /**
     * Property is the literal "this" with a value type of PackageDependency, giving id
     * "PackageDependency.link".
     */
    public static final Field PKG_DEP_LINK =
        new Field(PackageDependency.class, "this", "link", PackageDependency.class);
    public static final Field PKG_DEP_CONDITION =
	new Field(PackageDependency.class, "condition");
    public static final Field PKG_DEP_LOCATION =
	new Field(PackageDependency.class,"location");
    public static final Field PKG_DEP_STATUS =
	new Field(PackageDependency.class, "status");
    public static final Field PKG_DEP_DEPENDENT =
	new Field(PackageDependency.class, "Dependent");
    /**
     * Unlike the bean field PKG_DEP_DEPENDENT, the dependee has no property name and is typed
     * NamedObject.
     */
    public static final Field PKG_DEP_DEPENDEE =
	new Field(PackageDependency.class, null,
            "Dependee", NamedObject.class);
    /**
     * Keyed on PackageDependencyChain rather than PackageDependency, so its id is
     * "PackageDependencyChain.dependencyChain".
     */
    public static final Field PKG_DEP_RUNNING_ON_NODE =
	new Field(PackageDependencyChain.class, "dependencyChain");

    // Nodes
    public static final Field NODE_LINK =
	new Field(Node.class, null, "link", NamedObject.class);
    public static final Field NODE_NAME =
	new Field(Node.class, "name");
    /**
     * Three-argument form: reads property "name" like NODE_NAME but registers as "Node.nodeName",
     * so the two ids differ.
     */
    public static final Field NODE_NODE_NAME =
	new Field(Node.class, "name", "nodeName");
    public static final Field NODE_STATUS =
	new Field(Node.class, "status");
    public static final Field NODE_STATE =
	new Field(Node.class, "state");
    /**
     * Keyed on the NodeStatusState class, giving id "NodeStatusState.node".
     */
    public static final Field NODE_STATUS_STATE =
	new Field(NodeStatusState.class, "node");
    public static final Field NODE_SUMMARY_STATUS =
	new Field(Node.class, null, "summaryStatus", StatusObject.class);
    public static final Field NODE_SG_VERSION =
	new Field(Node.class, "sgVersion");
    public static final Field NODE_SG_PATCH_INFO =
	new Field(Node.class, "sgPatchInfo");
    public static final Field NODE_SG_VERSION_AND_PATCH =
	new Field(Node.class, "sgVersionAndPatch");
    public static final Field NODE_SERIALHB_DEVICE =
	new Field(Node.class, "serialHeartbeatDevice");
    public static final Field NODE_SERIALHB_STATUS =
	new Field(Node.class, "serialHeartbeatDeviceStatus");

    // Packages
    public static final Field PKG_LINK =
	new Field(SGPackage.class, null, "link", NamedObject.class);
    public static final Field PKG_NAME =
	new Field(SGPackage.class, "name");
    /**
     * Package status has no property name, unlike the bean field NODE_STATUS, and carries
     * SGPackage as its value type.
     */
    public static final Field PKG_STATUS =
	new Field(SGPackage.class, null, "status", SGPackage.class);
    public static final Field PKG_STATE =
	new Field(SGPackage.class, "state");
    public static final Field PKG_ALERTS =
	new Field(SGPackage.class, null, "summaryStatus", StatusObject.class);
    public static final Field PKG_HA_ALERTS =
	new Field(SGPackage.class, null, "haStatus", SGPackage.class);
    public static final Field PKG_CURNODE =
	new Field(SGPackage.class, null, "currentNode", SGPackage.class);
    public static final Field PKG_TYPE =
	new Field(SGPackage.class, null, "PackageType", SGPackage.class);
    public static final Field PKG_CONFIGURATION_METHOD =
	new Field(SGPackage.class, "ConfigurationMethod");
    public static final Field PKG_AUTO_RUN =
	new Field(SGPackage.class, null, "autoRunEnabled", EnabledState.class);
    public static final Field PKG_INITIAL_AUTO_RUN =
	new Field(SGPackage.class, null,
	    "initialAutoRunEnabled", EnabledState.class);
    public static final Field PKG_NODE_FAIL_FAST =
	new Field(SGPackage.class, null,
	    "NodeFailFastEnabled", EnabledState.class);
    public static final Field PKG_LOCAL_LAN_FAILOVER =
	new Field(SGPackage.class, null,
            "LANFailoverEnabled", EnabledState.class);
    /**
     * The nested policy class appears only as the value type; getClassName runs only on the first
     * argument, SGPackage, so the id is "SGPackage.failoverPolicy".
     */
    public static final Field PKG_FAILOVER_POLICY =
	new Field(SGPackage.class, null, "failoverPolicy",
	    SGPackage.FAILOVER_POLICY.class);
    public static final Field PKG_FAILBACK_POLICY =
	new Field(SGPackage.class, null, "failbackPolicy",
	    SGPackage.FAILBACK_POLICY.class);
    public static final Field PKG_RUN_SCRIPT_TIMEOUT =
	new Field(SGPackage.class, "runScriptTimeout");
    public static final Field PKG_HALT_SCRIPT_TIMEOUT =
	new Field(SGPackage.class, "haltScriptTimeout");
    public static final Field PKG_RUN_SCRIPT_PATH =
	new Field(SGPackage.class, "runScriptPath");
    public static final Field PKG_HALT_SCRIPT_PATH =
	new Field(SGPackage.class, "haltScriptPath");
    /**
     * The log path is typed String[] with no property, while MODULAR_PKG_LOG_FILE_PATH is a bean
     * field on BasicModule.
     */
    public static final Field PKG_LOG_PATH =
	new Field(SGPackage.class, null,
            "scriptLogPath", String[].class);
    public static final Field MODULAR_PKG_LOG_FILE_PATH =
	new Field(BasicModule.class, "scriptLogFilePath");
    public static final Field PKG_SWITCHING_TOTALS =
	new Field(SGPackage.class, null, "switchingTotals",
	    SGPackage.class);
    public static final Field PKG_PRIORITY =
	new Field(SGPackage.class, "priority");
    public static final Field PKG_SUCCESSOR_HALT_TIMEOUT =
        new Field(SGPackage.class, "successorHaltTimeout");
    public static final Field PKG_NODE_ORDER =
	new Field(PackageOnNode.class, null, "order", PackageOnNode.class);
    public static final Field PKG_NODE_SWITCHING =
	new Field(PackageOnNode.class, null,
	    "switchingEnabled", EnabledState.class);
    public static final Field PKG_NODE_STATUS =
	new Field(PackageOnNode.class, "status");
    /**
     * Reads property "dataRepliationEnabled" but registers as "SGPackage.dataReplication"; lookups
     * must use the latter name.
     */
    public static final Field PKG_DATA_REPLICATION =
	new Field(SGPackage.class, "dataRepliationEnabled", "dataReplication");
    public static final Field PKG_NODE_LAST_RUN_TIME =
	new Field(PackageOnNode.class, "lastRunTime");
    public static final Field PKG_NODE_LAST_HALT_TIME =
	new Field(PackageOnNode.class, "lastHaltTime");
    public static final Field PKG_SERVICE_TOTALS =
	new Field(SGPackage.class, null, "serviceTotals", Totals.class);
    /**
     * The same field name is declared on SGPackage and on PackageOnNode; the class prefix keeps
     * the ids "SGPackage.totalServiceRestarts" and "PackageOnNode.totalServiceRestarts" apart.
     */
    public static final Field PKG_TOTAL_SERVICE_RESTARTS =
	new Field(SGPackage.class, null,
	    "totalServiceRestarts", Integer.class);
    public static final Field PKG_NODE_TOTAL_SERVICE_RESTARTS =
	new Field(PackageOnNode.class, null,
	    "totalServiceRestarts", Integer.class);
    public static final Field PKG_ENVIRONMENT_VARIABLE_NAME =
	new Field(EnvironmentVariable.class, "name");
    public static final Field PKG_ENVIRONMENT_VARIABLE_VALUE =
	new Field(EnvironmentVariable.class, "value");
    public static final Field PKG_TOOLKIT =
	new Field(SGPackage.class, "toolkit");

    // Services
    public static final Field SRV_NAME =
	new Field(Service.class, "name");
    /**
     * The capitalised name is used exactly as written, for both the property and the id
     * "ServiceOnNode.Status".
     */
    public static final Field SRV_NODE_STATUS =
	new Field(ServiceOnNode.class, "Status");
    public static final Field SRV_HALT_TIMEOUT =
	new Field(Service.class, "haltTimeout");
    public static final Field SRV_NODE_RESTART_ATTEMPTS =
	new Field(ServiceOnNode.class, "RestartsAttempted");
    /**
     * Not a bean accessor; the value type is ServiceOnNode itself.
     */
    public static final Field SRV_NODE_MAX_RESTARTS =
        new Field(ServiceOnNode.class, null,
            "RestartsAllowed", ServiceOnNode.class);
    public static final Field SRV_FAIL_FAST =
	new Field(Service.class, "NodeFailFastEnabled");
    public static final Field SRV_CMD =
	new Field(Service.class, "cmd");

    // Weights and capacities
    public static final Field WEIGHT_NAME =
         new Field(PackageWeight.class, "name");

    public static final Field WEIGHT_VALUE =
         new Field(PackageWeight.class, "value");

    public static final Field NODE_CAPACITY_NAME =
	new Field(NodeCapacity.class, "name");

    /**
     * The property read is "doubleValue", which is also the id suffix: "NodeCapacity.doubleValue".
     */
    public static final Field NODE_CAPACITY_VALUE =
	new Field(NodeCapacity.class, "doubleValue");

    /**
     * These WEIGHT_ constants are declared on NodeCapacity, so their ids start "NodeCapacity."
     * (for example "NodeCapacity.limit"), not "PackageWeight.".
     */
    public static final Field WEIGHT_NODE_LIMIT =
	new Field(NodeCapacity.class, "limit");

    public static final Field WEIGHT_NODE_USED_BY_ALL_PACKAGES =
	new Field(NodeCapacity.class, "used");

    public static final Field WEIGHT_NODE_PERCENT_USED_BY_ALL_PACKAGES =
	new Field(NodeCapacity.class, "percentUsed");

    public static final Field WEIGHT_NODE_USED_BY_PACKAGE =
	new Field(PackageWeight.class, "capacityUsed");

    public static final Field DEFAULT_WEIGHT_VALUE =
	new Field(PackageWeight.class, "defaultValue");

    // Network Interface
    public static final Field NI_NAME =
	new Field(NetworkInterface.class, "name");
    public static final Field NI_STATUS =
	new Field(NetworkInterface.class, "status");
    public static final Field NI_MAC_TYPE =
	new Field(NetworkInterface.class, "macType");
    public static final Field NI_HW_PATH =
	new Field(NetworkInterface.class, "hardwarePath");
    public static final Field NI_MAC =
	new Field(NetworkInterface.class, "macAddress");
    /**
     * Reads property "Use" but registers as "NetworkInterface.primary".
     */
    public static final Field NI_PRIMARY =
	new Field(NetworkInterface.class, "Use", "primary");

    // IP Addresses
    public static final Field IP_ADDRESS =
	new Field(IPAddress.class, "address");

    // Volume Groups
    public static final Field VG_NAME =
	new Field(VolumeGroup.class, "name");
    public static final Field VG_CLUSTER_AWARE =
	new Field(VolumeGroup.class, "clusterAware");

    // Logical Volumes
    public static final Field LV_NAME =
	new Field(LogicalVolume.class, "name");

    // Filesystems
    public static final Field FS_MOUNT_DIR =
	new Field(FileSystem.class, "mountDirectory");
    /**
     * Declared on Node rather than FileSystem: reads Node's "name" property under id
     * "Node.mountNode", which differs from NODE_NAME's "Node.name".
     */
    public static final Field FS_MOUNT_NODE =
	new Field(Node.class, "name", "mountNode");

    //
    // OPS Databases
    //
    public static final Field OPS_DB_NAME =
	new Field(OPSDatabase.class, "name");
    public static final Field OPS_DB_NODE_STATUS =
	new Field(OPSDatabaseNodeStatus.class, "status");
    /**
     * The id is "OPSDatabaseNodeStatus.instanceName"; nothing here derives it from the constant's
     * NODE_NAME wording.
     */
    public static final Field OPS_DB_NODE_NAME =
	new Field(OPSDatabaseNodeStatus.class, "instanceName");


    //
    // Software Extensions
    //
    public static final Field EXT_TYPE =
	new Field(SoftwareExtension.class, "this",
	    "type", SoftwareExtension.class);
    public static final Field EXT_SUPPORTED =
	new Field(SoftwareExtension.class, "supported");
    public static final Field EXT_INSTALLED =
	new Field(SoftwareExtension.class, "installed");
    public static final Field EXT_CONFIGURED =
	new Field(SoftwareExtension.class, "configured");

    /**
     *  Summary data
     */
    public static final Field NODE_PACKAGE_TOTALS =
        new Field(Node.class, null, "PackageTotals", Node.class);
    /**
     * Summary values with no property name; the primary node is typed String and the dependency
     * flag is typed SGPackage.
     */
    public static final Field PKG_PRIMARY_NODE =
        new Field(SGPackage.class, null, "PrimaryNode", String.class);
    public static final Field PKG_HAS_DEPENDENCIES =
        new Field(SGPackage.class, null, "HasDependencies", SGPackage.class);

    /**
     *  Continental Cluster Data
     */
    public static final Field CC_ALERTS = 
    new Field(ContinentalCluster.class, null, "SummaryStatus", StatusObject.class);
    /**
     * Primary and recovery links are separate non-bean fields on CCCluster.
     */
    public static final Field CC_PRIMARY_CLUSTER_LINK = 
    new Field(CCCluster.class, null, "PrimaryClusterLink", CCCluster.class);
    /**
     * Both status constants read CCCluster's "Status" property; the three-argument form gives the
     * recovery one the id "CCCluster.RecoveryClusterStatus", so it does not clash with
     * "CCCluster.Status".
     */
    public static final Field CC_PRIMARY_CLUSTER_STATUS = 
    new Field(CCCluster.class, "Status");
    public static final Field CC_RECOVERY_CLUSTER_LINK = 
    new Field(CCCluster.class, null, "RecoveryClusterLink", CCCluster.class);
    public static final Field CC_RECOVERY_CLUSTER_STATUS = 
    new Field(CCCluster.class, "Status", "RecoveryClusterStatus");
    public static final Field CC_EVENT_LEVEL =
    new Field(CCClusterData.class, "EventLevel");
    public static final Field CC_POLLING_INTERVAL =
    new Field(CCClusterData.class, "PollingInterval");
    public static final Field CC_RG_NAME =
    new Field(CCRecoveryGroup.class, "Name");
    public static final Field CC_PKG_NAME =
    new Field(CCRecoveryGroup.class, "PrimaryPkgName");
    public static final Field CC_PKG_STATUS =
    new Field(CCRecoveryGroup.class, "PrimaryPkgStatus");
    public static final Field CC_RPKG_NAME =
    new Field(CCRecoveryGroup.class, "RecoveryPkgName");
    public static final Field CC_RPKG_STATUS =
    new Field(CCRecoveryGroup.class, "RecoveryPkgStatus");
    /**
     * The property read is "Id", so the id is "CCMonitoredEventLevel.Id".
     */
    public static final Field CC_EVENT_NAME =
    new Field(CCMonitoredEventLevel.class, "Id");
    public static final Field CC_EVENT_TYPE =
    new Field(CCDurationEvent.class, "EventType");
    public static final Field CC_EVENT_DURATION =
    new Field(CCDurationEvent.class, "Duration");
    public static final Field CC_EVENT_LAST_SENT =
    new Field(CCDurationEvent.class, "LastNotificationSent");

    
    /**
     * Cluster properties
     */
    public static final Field FAILOVER_PACKAGE_TOTALS =
        new Field(Cluster.class, null, "FailoverPackageTotals", Object.class);
    /**
     * The totals are declared with Object as their value type and no property, which satisfies the
     * constructor's check that at least one of the two is set.
     */
    public static final Field MN_PACKAGE_TOTALS =
        new Field(Cluster.class, null, "MultiNodePackageTotals", Object.class);
    public static final Field NODE_TOTALS =
        new Field(Cluster.class, null, "NodeTotals", Object.class);
    public static final Field VG_TOTALS =
        new Field(Cluster.class, null, "VGTotals", Object.class);
    public static final Field DEPENDENCY_TOTALS =
        new Field(Cluster.class, null, "DependencyTotals", Object.class);
    public static final Field SUBNET_TOTALS =
        new Field(Cluster.class, null, "SubnetTotals", Object.class);
    public static final Field ROLE_TOTALS =
        new Field(Cluster.class, null, "RoleTotals", Object.class);
    public static final Field EXTENSION_TOTALS =
        new Field(Cluster.class, null, "ExtensionTotals", Object.class);

    /**
     * High availability is reported as a YesNo value and has no property name.
     */
    public static final Field PKG_HA =
        new Field(SGPackage.class, null, "highlyAvailable", YesNo.class);
    public static final Field PKG_EXT_RUN_SCRIPT_PATH =
        new Field(SGPackageControlScript.class, "path");
    public static final Field PKG_PRE_EXT_RUN_SCRIPT_PATH =
        new Field(SGPackageControlScript.class, "prepath");
    public static final Field PKG_DESCRIPTION =
        new Field(BasicModule.class, "description");
    public static final Field PKG_LOGLEVEL =
        new Field(BasicModule.class, "logLevel");

    //
    // Filesystem Module properties.
    //
    public static final Field FS_CONCURRENT_FSCK_OPTS =
        new Field(FilesystemModule.class, "concurrentFsckOperations");
    public static final Field FS_CONCURRENT_MOUNT_UMOUNT_OPTS =
        new Field(FilesystemModule.class, "concurrentMountAndUmountOperations");
    public static final Field FS_MOUNT_RETRY_COUNT =
        new Field(FilesystemModule.class, "fsMountRetryCount");
    public static final Field FS_UMOUNT_RETRY_COUNT =
        new Field(FilesystemModule.class, "fsUmountRetryCount");

    //
    // VolumeGroup Module properties.
    //
    public static final Field VG_CONCURRENT_CHANGE_OPTS =
        new Field(VolumeGroupModule.class, "concurrentVgChangeOperations");
    /**
     * Supplies both a property name and a value type, so isBeanAccessor is true and getValueType
     * returns EnabledState rather than null.
     */
    public static final Field VG_THREADED_CHANGE_ENABLED =
    new Field(VolumeGroupModule.class, "threadedVgChangeEnabled",
            "threadedVgChangeEnabled", EnabledState.class);
    public static final Field VG_CHANGED_CMD =
        new Field(VolumeGroupModule.class, "vgChangeCmd");
    public static final Field VG_ACTIVATION_CMD =
        new Field(VolumeGroupModule.class, "cvmActivationCmd");
    public static final Field VG_VXVOL_CMD =
        new Field(VolumeGroupModule.class, "vxvolCmd");
    public static final Field VG_DEACTIVATION_RETRY_COUNT =
        new Field(VolumeGroupModule.class, "deactivationRetryCount");
    /**
     * Same dual form as VG_THREADED_CHANGE_ENABLED; the property name is used exactly as written.
     */
    public static final Field VG_KILL_PROCESSES_ARD_ENABLED =
    new Field(VolumeGroupModule.class, "killingProccessesAccessingRawDevicesEnabled",
              "killingProccessesAccessingRawDevicesEnabled",EnabledState.class);

    //
    //Volume Group Presentation Properties
    //
    public static final Field VG_LVM_NAME =
        new Field(VolumeGroupPresentation.class, "volumeGroupName");
    /**
     * The LVM, CVM and VxVM names are three separate properties of VolumeGroupPresentation.
     */
    public static final Field VG_CVM_NAME =
        new Field(VolumeGroupPresentation.class, "cvmVolumeGroupName");
    public static final Field VG_VXVM_NAME =
        new Field(VolumeGroupPresentation.class, "vxvmVolumeGroupName");

    //
    // PackageFileSystem properties.
    //
    public static final Field PKG_FS_NAME =
        new Field(PackageFileSystem.class, "name");
    /**
     * Reads property "directory", giving "PackageFileSystem.directory", which is distinct from
     * FS_MOUNT_DIR's "FileSystem.mountDirectory".
     */
    public static final Field PKG_FS_MOUNT_DIR =
        new Field(PackageFileSystem.class, "directory");
    public static final Field PKG_FS_TYPE =
        new Field(PackageFileSystem.class, "type");
    public static final Field PKG_FS_MOUNT_OPTS =
        new Field(PackageFileSystem.class, "mountOptions");
    public static final Field PKG_FS_UMOUNT_OPTS =
        new Field(PackageFileSystem.class, "umountOptions");
    public static final Field PKG_FS_FSCK_OPTS =
        new Field(PackageFileSystem.class, "fsckOptions");

    /**
     * Constructor for a bean accessor field whose
     * property name and field name are the same.
     */
    private Field(Class cl, String fieldName) {
        // Delegates via the three-argument constructor to the four-argument one with valueType
        // null, so the resulting id is "ShortClassName.fieldName".
        this(cl, fieldName, fieldName);
        // Stores the same cl and fieldName the delegated constructor already set, so the final
        // state matches a four-argument call with a null value type.
        this.fieldClass = cl;
        this.propertyName = fieldName;
    }

    /**
     * Constructor for a bean accessor field whose
     * property name differs from the field name
     * stored in the enum. The value type is null.
     */
    private Field(Class cl, String propertyName, String fieldName) {
        // With a null value type, the constructor's second assertion holds only because
        // propertyName is non-null here.
        this(cl, propertyName, fieldName, null);
    }

    /**
     * Constructor taking all attributes of the field.
     * @param cl Class of the field where we store the constant
     * @param propertyName name of the property; null if the
     * field is not a bean accessor
     * @param fieldName name to be stored in enum
     * @param valueType type of the value; may be null only
     * if propertyName is not null.
     */
    private Field(Class cl, String propertyName,
        String fieldName, Class valueType) {
        // The id is built before any instance field is set. For example, cl = Cluster and
        // fieldName "name" gives "Cluster.name".
        super(makeFieldId(getClassName(cl), fieldName));
        this.fieldClass = cl;
        this.propertyName = propertyName;
        this.fieldName = fieldName;
        this.valueType = valueType;

        // These checks run only when assertions are enabled. Without them, a null fieldName would
        // be concatenated into an id ending in ".null".
        assert fieldName != null : cl;
        assert propertyName != null || valueType != null : this;
    }

    /**
     * Returns the property name of this field, or null
     * if this field is not a bean accessor.
     */
    public String getPropertyName() {
        // May also be the literal "this" for several fields, which still counts as a bean
        // accessor.
        return propertyName;
    }

    public Class getFieldClass() {
        // This is the class given at construction, for example String.class for the lock PV names,
        // not necessarily the model object that holds the value.
        return fieldClass;
    }

    public String getFieldName() {
        // Returns the part of the id after the dot, which can differ from the property name (for
        // example "nodeName" versus "name").
        return fieldName;
    }

    /**
     * Returns the value type given to the four-arg
     * constructor; null for fields created by the
     * other constructors.
     */
    public Class getValueType() {
        // Also non-null for four-argument constants that have a property name, such as
        // VG_THREADED_CHANGE_ENABLED.
        return valueType;
    }

    /**
     * Returns true if this field has a property name,
     * i.e. its value can be read via a bean accessor.
     */
    public boolean isBeanAccessor() {
        // True whenever a property name was given, including the literal "this", even if a value
        // type was also supplied.
        return propertyName != null;
    }

    private static String getClassName(Class cl) {
        // Strips the package name and the following dot. For example,
        // "com.hp.sgmgr.interfaces.datamodel.Cluster" becomes "Cluster". The class must have a
        // package for the length calculation to work, and for a nested class the result would keep
        // the "$" form.
        String fullClassName = cl.getName();
        String shortClassName =
            fullClassName.substring(
                cl.getPackage().getName().length() + 1);
        return shortClassName;
    }

    /**
     * Delegates to the BasicEnum registry for the Field class and returns a raw List.
     */
    public static java.util.List getAllFields() {
        return getInstances(Field.class);
    }

    public static Field getField(String fieldId) {
        // The argument must be the full "ShortClassName.fieldName" string; the result of the
        // BasicEnum lookup is cast to Field.
        return (Field) getByClassAndLabel(Field.class, fieldId);
    }

    public static Field getField(String className, String fieldName) {
        // Builds the same string as the constructors, so getField("Node", "nodeName") asks for
        // "Node.nodeName", the id of NODE_NODE_NAME.
        return getField(makeFieldId(className, fieldName));
    }

    private static String makeFieldId(String className, String fieldName) {
        // A single dot separates the short class name from the field name.
        return className + "." + fieldName;
    }

    /**
     * The class whose short name forms the id prefix.
     */
    private Class fieldClass;
    /**
     * Null for fields read without a bean accessor; isBeanAccessor tests exactly this.
     */
    private String propertyName;
    /**
     * Always non-null when assertions are on; it forms the id suffix.
     */
    private String fieldName;
    /**
     * Null for two- and three-argument constants; required when propertyName is null.
     */
    private Class valueType;
}
