package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.ModuleName;
import com.hp.sgmgr.utils.Priority;
import com.hp.sgmgr.utils.Severity;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.TimeDuration;
import com.hp.sgmgr.utils.datamodel.DatamodelEnum;
import com.hp.sgmgr.utils.datamodel.OrderedNode;
import com.hp.sgmgr.utils.enums.BasicEnum;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * SG Package interface.
 */
public interface SGPackage extends NamedObject, StatusObject
{
    /**
     * Maximum package name length
     */
    public static final int MAX_NAME_LEN = 39;

    /**
     * Maximum timeout in seconds
     */
    public static final int MAX_TIMEOUT_SECONDS = 4294;

    /**
     * Package type: e.g. failover or multi-node.
     */
    public static class TYPE extends DatamodelEnum
    {
        /**
         * The private constructor keeps these three the only TYPE instances. Each pairs a
         * lower-case code with its upper-case ASCII-file token, e.g. "failover" and "FAILOVER".
         */
        public static final TYPE FAILOVER           = new TYPE("failover", "FAILOVER");
        public static final TYPE SYSTEM_MULTI_NODE  = new TYPE("system_multi_node", "SYSTEM_MULTI_NODE");
        public static final TYPE MULTI_NODE         = new TYPE("multi_node", "MULTI_NODE");
        private TYPE(String code, String asciiFileToken)
        {
            super(code, asciiFileToken);
        }
    }

    /**
     * Failover policy
     */
    public static class FAILOVER_POLICY extends DatamodelEnum
    {
        public static final FAILOVER_POLICY MIN_PACKAGE_NODE    = new FAILOVER_POLICY("min_package_node", "MIN_PACKAGE_NODE");
        public static final FAILOVER_POLICY CONFIGURED_NODE     = new FAILOVER_POLICY("configured_node", "CONFIGURED_NODE");
        public static final FAILOVER_POLICY SITE_PREFERRED      = new FAILOVER_POLICY("site_preferred", "SITE_PREFERRED");

        /**
         * Unlike the other policies, code and token differ by more than case: the code is
         * "not_applicable" and the token is "NA".
         */
        public static final FAILOVER_POLICY NA                  = new FAILOVER_POLICY("not_applicable", "NA");

        private FAILOVER_POLICY(String code, String asciiFileToken)
        {
            super(code, asciiFileToken);
        }
    }

    /**
     * Fail back policy. Manual or automatic.
     */
    public static class FAILBACK_POLICY extends DatamodelEnum
    {
        public static final FAILBACK_POLICY MANUAL              = new FAILBACK_POLICY("manual", "MANUAL");
        public static final FAILBACK_POLICY AUTOMATIC           = new FAILBACK_POLICY("automatic", "AUTOMATIC");
        /**
         * As in FAILOVER_POLICY, NA maps the code "not_applicable" to the token "NA", not to an
         * upper-cased code.
         */
        public static final FAILBACK_POLICY NA                  = new FAILBACK_POLICY("not_applicable", "NA");
        private FAILBACK_POLICY(String code, String asciiFileToken)
        {
            super(code, asciiFileToken);
        }
    }

    /**
     * Method used for configuration (Modular or Legacy)
     */
    public static class CONFIGURATION_METHOD extends DatamodelEnum
    {
        /**
         * The _METHOD suffix exists only in the Java names. The codes are "legacy" and "modular"
         * and the tokens are "LEGACY" and "MODULAR".
         */
        public static final CONFIGURATION_METHOD LEGACY_METHOD  = new CONFIGURATION_METHOD("legacy", "LEGACY");
        public static final CONFIGURATION_METHOD MODULAR_METHOD = new CONFIGURATION_METHOD("modular", "MODULAR");

        private CONFIGURATION_METHOD(String code, String asciiFileToken)
        {
            super(code, asciiFileToken);
        }
    }

    /**
     * Package states
     */
    public static class State extends BasicEnum
    {
        /**
         * Unlike the DatamodelEnum types above, only the code goes to the superclass. The second
         * argument is kept here as a localization key.
         */
        public static final State UNKNOWN         = new State("unknown", "UNKNOWN");
        public static final State HALTED          = new State("halted", "HALTED");
        public static final State FAILED          = new State("failed", "FAILED");
        public static final State START_WAIT      = new State("start_wait", "START_WAIT");
        public static final State STARTING        = new State("starting", "STARTING");
        public static final State RUNNING         = new State("running", "RUNNING");
        public static final State HALTING         = new State("halting", "HALTING");
        public static final State HALT_WAIT       = new State("halt_wait", "HALT_WAIT");
        public static final State FAILING         = new State("failing", "FAILING");
        public static final State FAIL_WAIT       = new State("fail_wait", "FAIL_WAIT");
        public static final State RELOCATE_WAIT   = new State("relocate_wait", "RELOCATE_WAIT");
        public static final State MAINTENANCE     = new State("maintenance", "MAINTENANCE");
        public static final State CHANGING        = new State("changing", "CHANGING");

        /**
         * Set once in the constructor and never changed, so each state's key is fixed.
         */
        private final String myLocalizationKey;

        private State(String code, String localizationKey)
        {
            super(code);
            myLocalizationKey = localizationKey;
        }

        /**
         * Returns the upper-case key, e.g. "RUNNING" for RUNNING and "HALT_WAIT" for HALT_WAIT.
         */
        public String getLocalizeKey()
        {
            return myLocalizationKey;
        }
    }

    /**
     * As DatamodelElement
     */
    public boolean isMutable();

    /**
     * Containing cluster object
     */
    public Cluster getCluster();

    /**
     * As SGObject
     */
    public String getName();
    public String getDatamodelName();

    /**
     * As NamedObject
     */
    public void setName(String name) throws DatamodelException;

    /**
     * SGeRAC modular parameters
     */
    public void setSGeRACParameters(boolean enabled);
    public boolean isSGeRACParameters();
    public void setSGeRACTemplate(boolean enabled);
    public boolean isSGeRACTemplateEnabled();

    /**
     * Unique string identifier of the package
     */
    public String getId();

    /**
     * Initial autorun setting. For new packages only
     */
    public void setInitialAutorun(boolean autorun);
    public boolean isInitialAutoRunEnabled();

    /**
     * Current autorun setting
     */
    public boolean isAutoRunEnabled();

    /**
     * List of nodes the package is configured to
     * Order of nodes is important for failover packages
     */
    public void setConfiguredOnAllNodes(boolean configureOnAllNodes);
    public boolean isConfiguredOnAllNodes();

    //get list of configured nodes. The order of nodes is important for fail-over packages
    public String[] getConfiguredNodes(); //legacy impl
    /**
     * Ordered counterpart of getConfiguredNodes. The order matters for failover packages, so
     * callers should not re-sort the result.
     */
    public OrderedNode[] getClstrNodesPkgConfiguration();
    /**
     * The array order is taken as the node order, which matters for failover packages.
     */
    public void setConfiguredNodes(String[] nodeNames); //legacy implementation

    //get all nodes, including ones not configured on. The map ensures no duplicated names
    //unmodifiable -> don't add/remove nodes through this
    public Map<String, PackageOnNode> getNodes();

    //factory method for PackageOnNode instances. Does not let add duplicated.
    public PackageOnNode addNode(String nodeName);
    public PackageOnNode getNode(String nodeName); //null if no such node

    //empties getNodes(). Not clearing the configuredNodesField
    public void clearNodes();

    /**
     * Uses LAN to failover
     */
    public void setLANFailoverAllowed(boolean lanFailoverAllowedFlag);
    /**
     * This getter pairs with setLANFailoverAllowed, despite the different verb.
     */
    public boolean isLANFailoverEnabled();

    /**
     * If node will die if package can't halt
     */
    public void setNodeFailFast(boolean fail_fast);
    /**
     * This getter pairs with setNodeFailFast.
     */
    public boolean isNodeFailFastEnabled();

    //timeouts
    public TimeDuration getRunScriptTimeout();
    /**
     * MAX_TIMEOUT_SECONDS declares the timeout ceiling in this interface: 4294 seconds, just over
     * 71 minutes.
     */
    public void setRunScriptTimeout(TimeDuration timeout) throws DatamodelException;

    public TimeDuration getHaltScriptTimeout();
    public void setHaltScriptTimeout(TimeDuration timeout) throws DatamodelException;

    //current status
    public Status getStatus();
    public State getState();
    public boolean isInMaintenanceMode();

    //package priority
    public Priority getPriority();
    public void setPriority(Priority priority) throws DatamodelException;

    //failover timeout
    public TimeDuration getSuccessorHaltTimeout();
    public void setSuccessorHaltTimeout(TimeDuration timeout) throws DatamodelException;

    /**
     * This is the summary severity required by StatusObject. It is separate from getStatus.
     */
    public Severity getSummaryStatus();

    public boolean isHighlyAvailable();

    // Script paths. The scripts themselves are separate SGPackageControlScript objects
    public void setDifferentScriptPaths(boolean specifyDifferentPaths);
    public boolean isSpecifyDifferentScriptPaths();
    public String getDefaultControlScriptPath();

    public void setRunScriptPath(String path) throws DatamodelException;
    public String getRunScriptPath();
    /**
     * The returned script is its own SGPackageControlScript object, whose getOwner gives back a
     * package.
     */
    public SGPackageControlScript getRunScript();

    public void setHaltScriptPath(String path) throws DatamodelException;
    public String getHaltScriptPath();
    public SGPackageControlScript getHaltScript();

    //path of log file for scripts
    public void setDifferentScriptLogPath(boolean specifyDifferentPath);
    public boolean isSpecifyDifferentScriptLogPath();
    public String getDefaultScriptLogPath();
    public String getDefaultScriptLogPath(String packageName);
    public String getScriptLogPath();
    public void setScriptLogPath(String path) throws DatamodelException;

    /**
     * Package services
     */
    public Map getServices();
    public Service addService(String serviceName) throws DatamodelException;
    public boolean removeService(String serviceName);
    public void clearServices();

    /**
     * Cross-subnet feature
     */
    public boolean isCrossSubnet();
    public Map<String, MonitoredSubnet> getMonitoredSubnets();
    /**
     * The two flags set heartbeat activation for BGP and heartbeat activation independently when
     * the subnet is added.
     */
    public MonitoredSubnet addMonitoredSubnet(String subnetName, boolean activateHeartbeatForBGP, boolean activateHeartbeat) throws DatamodelException;
    public boolean removeMonitoredSubnet(String subnetName);
    public void clearMonitoredSubnets();


    /**
     * EMS resources to monitor
     */
    public Map getMonitoredEMSResources();
    public MonitoredEMSResource addMonitoredEMSResource(String resourceName) throws DatamodelException;
    public boolean removeMonitoredEMSResource(String resourceName);
    public void clearMonitoredEMSResources();

    /**
     * Package Access Control Policies
     */
    public Map getAccessPolicyEntries();
    /**
     * An entry is identified by all four values: host type, user, host and role. Removal needs the
     * same four.
     */
    public PackageAccessPolicyEntry addPackageAccessPolicyEntry(AccessPolicyEntry.HOST_TYPE hostType, String userName, String hostName, PackageAccessPolicyEntry.ROLE role) throws DatamodelException;
    public boolean removePackageAccessPolicyEntry(AccessPolicyEntry.HOST_TYPE hostType, String userName, String hostName, PackageAccessPolicyEntry.ROLE role);
    public void clearPackageAccessPolicies();
    public int getAccessPolicyEntriesCount();

    /**
     * Package to package dependencies
     */
    public boolean isDependent();
    /**
     * A match needs the predecessor, the status and the location all to agree.
     */
    public boolean containsDependency(String predecessor, PackageDependency.STATUS status, PackageDependency.LOCATION location);
    public PackageDependency getDependency(String predecessor);
    public Map<String, PackageDependency> getOutgoingDependencies();
    public boolean isDependee();
    public Map<String, PackageDependency> getIncomingDependencies();
    public PackageDependency addPackageDependency(String predecessor, String dependeeID, PackageDependency.LOCATION location) throws DatamodelException; //Use this when the dependecy variables(dependee) could be from any cluster
    public PackageDependency addPackageDependency(String predecessor, String dependeeName, PackageDependency.LOCATION location, SGPackage dependee) throws DatamodelException; //Use this when the dependecy variables(dependee) are in the same cluster as the dependent pkg
    public boolean removePackageDependency(String autoGeneratedDepName);
    /**
     * This overload with a dependee parallels the addPackageDependency form that takes a dependee
     * package from the same cluster.
     */
    public boolean removePackageDependency(String autoGeneratedDepName, SGPackage dependee);
    public void clearPackageDependencies();

    /*
     * Whether the minimum package node failover policy is allowed
     */
    public boolean isMinPkgConfigFailoverAllowed();

    /**
     * Package type
     */
    public TYPE getPackageType();

    /**
     * If it is Failover Package
     */
    public boolean isFailoverPackage();

    /**
     * If it is System Multi-Node Package
     */
    public boolean isSystemMultiNodePackage();

    /**
     * If it is Multi-Node Package
     */
    public boolean isMultiNodePackage();

    /**
     * If it is System or Multi-Node Package
     */
    public boolean isMultiNodeOrSystemMultiNodePackage();
    /**
     * Whether this package is used by UPCC
     */
    public void setUPCC(boolean upcc);
    public boolean isUPCC();

    /**
     * This is the boolean view of the configuration method. getConfigurationMethod gives the full
     * value.
     */
    public boolean isLegacy();

    public void setUnsupportedModule(boolean hasUnsupportedModule);
    public boolean hasUnsupportedModule();

    /**
     * Whether this package is a CFS package
     */
    public boolean isCFSPackage();

    /**
     * for discovery phase. Is pkg name changed during RMPKG? Only valid
     * if discovery is in progress
     */
    public boolean isPkgNameChanged();
    /**
     * The flag is meaningful only while discovery is in progress.
     */
    public void setPkgNameChanged(boolean nameChanged);

    /**
     * SGeRAC toolkits
     */
    public static class TOOLKIT extends BasicEnum
    {
        // N.B. Do not change the item's localization keys!
        public static final TOOLKIT NONE = new TOOLKIT("None");
        public static final TOOLKIT SGERAC = new TOOLKIT("SGeRAC");

        private TOOLKIT(String localizationKey)
        {
            super(localizationKey);
        }
    }

    /**
     * Whether this package is a SGeRAC package
     */
    public boolean isSGeRACPackage();
    public void setSGeRACPackage(boolean sgerac);
    /**
     * TOOLKIT has only NONE and SGERAC, so this overlaps isSGeRACPackage.
     */
    public TOOLKIT getToolkit();
    public void setToolkit(TOOLKIT toolkit);
    public boolean isPackageBeingCreated();

    /**
     * Enable data replication. Like CLX EVA for instance
     */
    public void setDataReplication(boolean enabled);
    public boolean isDataRepliationEnabled();
    /**
     * The method is passed as free text. usesXDC, usesCLXEVA and usesCLXXP report specific
     * methods.
     */
    public void setDataReplicationMethod(String value);
    public boolean usesXDC();
    public boolean usesCLXEVA();
    public boolean usesCLXXP();

    /**
     * Package Type
     */
    public void setPackageType(TYPE type);

    /**
     * Failover Policy
     */
    public void setFailoverPolicy(FAILOVER_POLICY failover_policy);
    public FAILOVER_POLICY getFailoverPolicy();

    /**
     * Failback Policy
     */
    public void setFailbackPolicy(FAILBACK_POLICY failback_policy);
    public FAILBACK_POLICY getFailbackPolicy();

    /**
     * Package Node of Failover or Multinode Packages
     */
    public PackageOnNode getCurrentNode();

    /**
     * Return the configuration method for the package (Legacy or Modular)
     */
    public CONFIGURATION_METHOD getConfigurationMethod();

    /**
     * Environment Variables Management
     */
    public Map<String, EnvironmentVariable> getEnvironmentVariables() ;
    /**
     * The environment variable is keyed by name in getEnvironmentVariables. Adding it can throw
     * DatamodelException.
     */
    public void addEnvironmentVariable(String name, String value) throws DatamodelException;
    public boolean removeEnvironmentVariable(String envName);
    public void clearEnvironmentVariables();

    /**
     * Add dependency to specific module to the operation sequence
     */
    public void addModuleToOperationSequence(String moduleName);

    /**
     * Return the operation sequence
     */
    public List<String> getModuleOperationSequence();

    /**
     * Does the package use the module?
     */
    public boolean containsModule(ModuleName modName);

    /**
     * Modules Management
     */
    public Map<String, Module> getModules();
    public Module getModule(ModuleName name);
    public void addModule(Module module);
    /**
     * Two overloads look the module up by ModuleName or by plain name. The full type is given in
     * case it must be created.
     */
    public Module getOrCreateModule(ModuleName moduleName, String moduleFullType);
    public Module getOrCreateModule(String modName, String moduleFullType);
    public boolean removeModule(String moduleName);
    public void clearModules();

    /**
     * Package Weight management
     */
    public boolean canWeightsBeAssignedToPackage();

    /**
     * This returns a List, unlike getPackageWeights, which returns a map keyed by weight name.
     */
    public List<PackageWeight> getAllApplicableWeights();

    public Map <String, PackageWeight> getPackageWeights();
    /**
     * The weight value arrives as text together with a Locale.
     */
    public void addPackageWeight(String weightName, String weightValue, Locale locale) throws DatamodelException;
    public boolean removePackageWeight(String weightName);
    public void clearPackageWeights();

    /**
     * Package script
     */
    public boolean containsExternalOrExternalPreScripts();

    public boolean isMetroRacSiteController();
    public void setMetroRacSiteController(boolean isSiteController);

    // The methods that build ASCII files: package configuration and UPCC
    public String toPackageAscii();

    /**
     * The UPCC configuration text is built separately from toPackageAscii.
     */
    public String toUPCCPackageAscii();
}
