/*
 * Holds one cluster package's configuration and reported runtime state in memory, checks edits
 * against naming, path, priority and dependency rules, and writes the result out as configuration
 * text. The checking setters and add methods throw a DatamodelException carrying a
 * ValidationResultImpl with the failure reasons, before anything is stored. Child objects (nodes,
 * services, subnets, resources, access entries, dependencies, weights, variables, modules) live in
 * maps owned by the package and keyed by a name, address, path or generated id. A dependency is
 * registered in three places at once: this package's outgoing map, the cluster's dependency map
 * and the dependee's incoming map. toPackageAscii builds the legacy text, toUPCCPackageAscii the
 * module-based text, and toSGeRACPackageAscii one legacy text per node by temporarily rewriting
 * the name and node map.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.datamodel.cmds.ValidationResultImpl;
import com.hp.sgmgr.interfaces.commandengine.Platform;
import com.hp.sgmgr.interfaces.datamodel.AccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.EnvironmentVariable;
import com.hp.sgmgr.interfaces.datamodel.ExternalModule;
import com.hp.sgmgr.interfaces.datamodel.ExternalPreModule;
import com.hp.sgmgr.interfaces.datamodel.Module;
import com.hp.sgmgr.interfaces.datamodel.MonitoredEMSResource;
import com.hp.sgmgr.interfaces.datamodel.MonitoredSubnet;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.NodeCapacity;
import com.hp.sgmgr.interfaces.datamodel.PackageAccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.PackageDependency;
import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;
import com.hp.sgmgr.interfaces.datamodel.PackageWeight;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.SGPackageControlScript;
import com.hp.sgmgr.interfaces.datamodel.Service;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;
import com.hp.sgmgr.interfaces.datamodel.ValidationResult;
import com.hp.sgmgr.utils.ModuleName;
import com.hp.sgmgr.utils.Priority;
import com.hp.sgmgr.utils.Severity;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.TimeDuration;
import com.hp.sgmgr.utils.TimeHelper;
import com.hp.sgmgr.utils.datamodel.OrderedNode;
import com.hp.sgmgr.utils.datamodel.Utils;
import com.hp.sgmgr.utils.enums.BasicEnum;

import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class SGPackageImpl extends NamedObjectImpl implements SGPackage {

	/**
	 * Log path a UPCC package gets by default; setScriptLogPath accepts exactly this string for a
	 * UPCC package without running path validation.
	 */
	public static final String UPCC_DEFAULT_SCRIPT_LOG_PATH = "$SGRUN/log/$SG_PACKAGE.log";

	/**
	 * Checked only through assert statements in the setters, so it stops edits only when
	 * assertions are enabled at run time.
	 */
	protected boolean mutable = true;

	// Datamodel name of this package.  This name is NEVER visible to
	// the user and is only used internally.
	//
	private String datamodelName = null;

	// The name of this package, as known by the user.
	//
	private String cfgedName = null;

	/**
	 * Owning cluster, used for name and priority uniqueness, node and subnet lookups, dependee
	 * lookups and the shared dependency map.
	 */
	private Cluster cluster = null;

	/**
	 * Raw status text; getStatus translates it through a fixed string table rather than storing
	 * the enum directly.
	 */
	private String status = "down";
	private String state = "unknown";
	private String summaryStatus = "unknown";
	/**
	 * Node id compared against each PackageOnNode's node id by getCurrentNode; the "unknown"
	 * default matches only if some node id is that same string.
	 */
	private String currentNode = "unknown";
	private boolean highlyAvailable = false;
	private SGPackage.TYPE packageType = SGPackage.TYPE.FAILOVER;
	private boolean sgeracTemplate = false;
	private boolean sgeracParameters = false;

	private boolean isUPCC = false;

	// Set when the modular package contains a module that is not supported.
	private boolean unsupportedModuleFound = false;
	/**
	 * setDefaultScriptPaths resets this to false together with giving both scripts the same
	 * default path.
	 */
	private boolean specifyDiffScripts = false;
	private SGPackageControlScript runScript = null;
	private TimeDuration runScriptTimeout = TimeDuration.NOTIMEOUT;
	private SGPackageControlScript haltScript = null;
	private TimeDuration haltScriptTimeout = TimeDuration.NOTIMEOUT;
	private TimeDuration successorHaltTimeout = TimeDuration.NOTIMEOUT;
	/**
	 * NOPRIORITY is exempt from the cluster-wide uniqueness check in setPriority; toPackageAscii
	 * omits the PRIORITY line only for UNSPECIFIED.
	 */
	private Priority priority = Priority.NOPRIORITY;
	private boolean specifyDiffScriptLog = false;
	private String scriptLogPath = null;
	/**
	 * autorun backs isAutoRunEnabled and initialAutorun backs isInitialAutoRunEnabled; only
	 * initialAutorun is written to the AUTO_RUN line.
	 */
	private boolean autorun = true;
	private boolean initialAutorun = true;
	private boolean failFast = false;
	private boolean cfgedAllNodes = false;
	private boolean dataReplicationEnabled = false;

	/**
	 * Built once by getClstrNodesPkgConfiguration and then returned as is;
	 * clstrNodesPkgConfigurationToString sorts this array in place.
	 */
	private OrderedNode clstrNdsPkgCfg[] = null;

	private boolean lanFailover = true;

	private SGPackage.FAILOVER_POLICY failoverPolicy = SGPackage.FAILOVER_POLICY.CONFIGURED_NODE;
	private SGPackage.FAILBACK_POLICY failbackPolicy = SGPackage.FAILBACK_POLICY.MANUAL;
	/**
	 * Raw map from the id built by mkPackageAccessPolicyEntryId to PackageAccessPolicyEntryImpl.
	 */
	private Map accessPolicies;
	/**
	 * Keyed by mkPackageDependencyId ids; the same objects are also held in the cluster's
	 * dependency map and in the dependee's incoming map.
	 */
	private Map<String, PackageDependency> outgoingDependencies;
	private boolean isDependent = false;
	/**
	 * Filled by other packages' addPackageDependency calls, under the same ids as their outgoing
	 * maps.
	 */
	private Map<String, PackageDependency> incomingDependencies;
	private boolean isDependee = false;
	/**
	 * Keyed by node name; each entry carries the node's one-based order.
	 */
	private Map<String, PackageOnNode> nodes = null;
	/**
	 * Keyed by mkServiceId(this, name), not by the plain service name.
	 */
	private Map services;
	/**
	 * Keyed by subnet address as found in the cluster's subnet map.
	 */
	private Map<String, MonitoredSubnet> monitoredSubnets;
	/**
	 * Keyed by the trimmed resource path.
	 */
	private Map emsResources;
	/**
	 * Supplies cmclusterPath for default script paths and isHPUX, which gates some ascii lines.
	 */
	private Platform platform;
	/**
	 * Matched by substring in usesXDC, usesCLXEVA and usesCLXXP; the default "none" matches none
	 * of them.
	 */
	private String dataRepMethod = "none";

	/**
	 * Keyed by variable name; each variable also records the map size at the time it was added.
	 */
	private Map<String, EnvironmentVariable> environmentVariables;
	/**
	 * Keyed by module name; createModule decides the concrete module class.
	 */
	private Map<String, Module> modules;
	/**
	 * Only explicitly added weights; getAllApplicableWeights adds default entries on top of these.
	 */
	private Map<String, PackageWeight> weights;
	private List<String> moduleOperationSequence; // operation sequence of
													// the modules

	private boolean isSGeRACPackage;
	/**
	 * TOOLKIT.NONE until setToolkit is called.
	 */
	private TOOLKIT toolkit;

	private StringBuffer asciiOutput;

	private boolean pkgNameChanged; // flag that a package's name has been
									// changed

	private boolean isMetroRacSiteController;

	/**
	 * The platform must be read and both script objects created before setDefaultScriptPaths,
	 * which calls setPath on them with a path built from platform.cmclusterPath and getName. Since
	 * cfgedName is still null here, that default path uses the datamodel name.
	 */
	public SGPackageImpl(Cluster c, String id) {

		cluster = c;
		datamodelName = id;

		// The cast requires the cluster's local system to be a LocalSystemImpl; any other
		// implementation throws ClassCastException here.
		platform = ((LocalSystemImpl)c.getLocalSystem())
				.getDatamodelModule().getPlatform();
		runScript = new SGPackageControlScriptImpl(this);
		haltScript = new SGPackageControlScriptImpl(this);
		setDefaultScriptPaths();

		accessPolicies = new HashMap();
		outgoingDependencies = new HashMap<String, PackageDependency>();
		incomingDependencies = new HashMap<String, PackageDependency>();
		services = new HashMap();
		monitoredSubnets = new HashMap();
		emsResources = new HashMap();

		nodes = new HashMap<String, PackageOnNode>();

		this.environmentVariables = new HashMap<String, EnvironmentVariable>();
		this.modules = new HashMap<String, Module>();
		this.weights = new HashMap<String, PackageWeight>();
		this.moduleOperationSequence = new ArrayList<String>();

		isSGeRACPackage = false;
		isMetroRacSiteController = false;
		pkgNameChanged = false;

		toolkit = TOOLKIT.NONE;

		asciiOutput = new StringBuffer("# Auto-generated Package Ascii file #\n");
		asciiOutput.append("# Generated on "
				+ TimeHelper.getCurrentDateAndTime(System.currentTimeMillis(),
						Locale.getDefault()) + "\n");
	}

	// -----------------------------------------------------------
	// NamedObject Methods
	// -----------------------------------------------------------

	protected void setMutable(boolean mutable) {
		this.mutable = mutable;
	}

	public boolean isMutable() {
		return mutable;
	}

	// -----------------------------------------------------------
	// Identity Methods
	// -----------------------------------------------------------

	public Cluster getCluster() {
		return cluster;
	}

	/**
	 * Uniqueness is checked before the format rules, so a taken name reports
	 * PKG_NAME_ALREADY_EXISTS even if it is also malformed. The name is stored only when both
	 * checks pass.
	 */
	public void setName(String n) throws DatamodelException {
		assert mutable == true;

		// Package names must be unique within the cluster
		//
		if (cluster.getPackage(n) != null) {
			ValidationResultImpl vr = new ValidationResultImpl();
			vr.addFailureReason(ValidationFailure.REASON.PKG_NAME_ALREADY_EXISTS,
					new String[] { n });
			throw new DatamodelException("Package exists", vr);
		}

		// Package names must follow a set of rules
		//
		ValidationResultImpl check = (ValidationResultImpl) checkPackageName(n);
		if (check.isValid() == false) {
			throw new DatamodelException("Package name " + n + " is invalid",
					check);
		}

		cfgedName = n;
	}

	/**
	 * Returns the name of package as the user sees it.
	 */
	@Override
	public String getName() {
		// Falls back to the internal datamodel name until setName succeeds, so getName and getId
		// return the same string in both states.
		if (cfgedName != null) // During creation, this value may not yet be set
			return cfgedName;

		return datamodelName;
	}

	public String getDatamodelName() {
		return datamodelName;
	}

	@Override
	public String getId() {
		if (cfgedName != null) // During creation, this value may not yet be set
			return cfgedName;

		return datamodelName;
	}

	// -----------------------------------------------------------
	// Code used to get current system status of package
	// -----------------------------------------------------------

	protected void setStatus(String st) {
		status = st;
	}

	/**
	 * The two arrays are paired by position ("unknown" to UNKNOWN, "down" to DOWN and so on), so a
	 * new status string must go at the same index in both.
	 */
	public Status getStatus() {
		return (Status) Utils.lookup(
				status,
				new String[] { "unknown", "down",
						"starting", "halting",
						"up", "start_wait",
						"halt_wait", "fail_wait",
						"failing", "relocate_wait" },
				new BasicEnum[] { Status.UNKNOWN, Status.DOWN, Status.STARTING,
						Status.HALTING, Status.UP, Status.START_WAIT,
						Status.HALT_WAIT, Status.FAIL_WAIT, Status.FAILING,
						Status.RELOCATE_WAIT }, Status.UNKNOWN);
	}

	protected void setState(String st) {
		state = st;
	}

	/**
	 * Same positional pairing as getStatus; "maintenance" maps to MAINTENANCE, which
	 * isInMaintenanceMode tests.
	 */
	public SGPackage.State getState() {

		return (SGPackage.State) Utils.lookup(
				state,
				new String[] { "unknown",
						"halted",
						"failed",
						"start_wait",
						"starting",
						"running",
						"halting",
						"halt_wait",
						"failing",
						"fail_wait",
						"relocate_wait",
						"changing",
						"maintenance" },
				new BasicEnum[] { SGPackage.State.UNKNOWN,
						SGPackage.State.HALTED, SGPackage.State.FAILED,
						SGPackage.State.START_WAIT, SGPackage.State.STARTING,
						SGPackage.State.RUNNING, SGPackage.State.HALTING,
						SGPackage.State.HALT_WAIT, SGPackage.State.FAILING,
						SGPackage.State.FAIL_WAIT,
						SGPackage.State.RELOCATE_WAIT,
						SGPackage.State.CHANGING,
						SGPackage.State.MAINTENANCE }, SGPackage.State.UNKNOWN);
	}

	public boolean isInMaintenanceMode() {
		return getState().equals(SGPackage.State.MAINTENANCE);
	}

	protected void setSummaryStatus(String ss) {
		summaryStatus = ss;
	}

	public Severity getSummaryStatus() {

		Severity ss = (Severity) Utils.lookup(summaryStatus, new String[] {
				"unknown", "ok",
				"critical", "degraded" },
				new BasicEnum[] { Severity.UNKNOWN, Severity.OK,
						Severity.CRITICAL, Severity.DEGRADED },
				Severity.UNKNOWN);

		// We should not return OK if this FO package is configured on less than
		// 2 nodes
		if (ss == Severity.OK && this.getPackageType() == TYPE.FAILOVER
				&& nodes.size() < 2) {

			// A reported OK is lowered for a failover package with fewer than two configured
			// nodes, e.g. one node entry gives INFO; multi-node types keep OK.
			ss = Severity.INFO;
		}

		return ss;
	}

	protected void setHighlyAvailable(boolean ha) {
		assert mutable == true;

		highlyAvailable = ha;
	}

	public boolean isHighlyAvailable() {
		return highlyAvailable;
	}

	public void setPackageType(SGPackage.TYPE type) {

		packageType = type;
	}

	public SGPackage.TYPE getPackageType() {
		return packageType;
	}

	/**
	 * Turning the flag on also forces AUTOMATIC failback and CONFIGURED_NODE failover; turning it
	 * off changes only the flag and leaves the policies as they are.
	 */
	public void setSGeRACParameters(boolean enable) {

		assert mutable == true;

		if (enable) {

			setFailbackPolicy(SGPackage.FAILBACK_POLICY.AUTOMATIC);
			setFailoverPolicy(SGPackage.FAILOVER_POLICY.CONFIGURED_NODE);
		}

		sgeracParameters = enable;
	}

	public boolean isSGeRACParameters() {
		return sgeracParameters;
	}

	/**
	 * Enabling also turns off node fail-fast and initial autorun, forces the same two policies as
	 * setSGeRACParameters and drops every service; disabling restores none of these.
	 */
	public void setSGeRACTemplate(boolean enable) {

		assert mutable == true;
		if (enable) {
			setNodeFailFast(false);
			setInitialAutorun(false);
			setFailbackPolicy(SGPackage.FAILBACK_POLICY.AUTOMATIC);
			setFailoverPolicy(SGPackage.FAILOVER_POLICY.CONFIGURED_NODE);
			// Make sure a SGeRAC package template doesn't have services.
			services.clear();
		}

		sgeracTemplate = enable;
	}

	public boolean isSGeRACTemplateEnabled() {
		return sgeracTemplate;
	}

	public void setInitialAutorun(boolean enableFlag) {
		assert mutable == true;
		initialAutorun = enableFlag;
	}

	/**
	 * SYSTEM_MULTI_NODE packages report true whatever the stored flag; isAutoRunEnabled and
	 * isConfiguredOnAllNodes follow the same rule.
	 */
	public boolean isInitialAutoRunEnabled() {
		if (this.getPackageType() == SGPackage.TYPE.SYSTEM_MULTI_NODE) {
			return true;
		}
		return initialAutorun;
	}

	protected void setAutorun(boolean enableFlag) {
		autorun = enableFlag;
	}

	public boolean isAutoRunEnabled() {
		if (this.getPackageType() == SGPackage.TYPE.SYSTEM_MULTI_NODE) {
			return true;
		}
		return autorun;
	}

	/**
	 * Only the true case touches the node map, replacing it with every cluster node ordered 1..n
	 * in cluster order; setting false keeps the current node list.
	 */
	public void setConfiguredOnAllNodes(boolean cfgedAllNodes) {
		assert mutable == true;
		this.cfgedAllNodes = cfgedAllNodes;
		if (cfgedAllNodes) {
			setConfiguredNodes(this.getCluster().getNodeNamesArray());
		}
	}

	public boolean isConfiguredOnAllNodes() {
		if (this.getPackageType() == SGPackage.TYPE.SYSTEM_MULTI_NODE) {
			return true;
		}
		return cfgedAllNodes;
	}

	/**
	 * Builds one OrderedNode per cluster node, configured nodes first and the rest after them in
	 * cluster order. Example for a failover package on cluster nodes a, b, c with b at order 1 and
	 * c at order 2: b fills slot 0 (order 1), c slot 1 (order 2), and a slot 2 (order 3, not
	 * configured).
	 */
	public OrderedNode[] getClstrNodesPkgConfiguration() {

		if (clstrNdsPkgCfg == null) {

			assert this.getCluster() != null
					&& this.getCluster().getNodes() != null
					&& !this.getCluster().getNodes().isEmpty();

			String[] clstrNodes = this.getCluster().getNodeNamesArray();
			if (clstrNodes != null) {
				clstrNdsPkgCfg = new OrderedNode[clstrNodes.length];
			}

			int orderIndex = -1;
			// Iterate on configured nodes first
			if (this.nodes != null) {

				Iterator i = this.nodes.values().iterator();
				while (i.hasNext()) {

					PackageOnNodeImpl pon = (PackageOnNodeImpl) i.next();

					int slot;
					// Failover packages place each node by its stored one-based order, so orders
					// must run 1..k without gaps or repeats to fill distinct slots inside the
					// array; other types take slots in the node map's iteration order.
					if (this.getPackageType() == SGPackage.TYPE.FAILOVER) {
						slot = pon.getOrder() - 1;
					} else {
						slot = orderIndex + 1;
					}
					// Tracks the highest slot used, so the pass over unconfigured nodes starts
					// right after the configured ones.
					orderIndex = Math.max(orderIndex, slot);

					clstrNdsPkgCfg[slot] = new OrderedNode(true, pon
							.getNodeId(), slot + 1);
				}
			}

			// Then the not-configured nodes
			for (int i = 0; i < clstrNodes.length; i++) {

				int order = 1;

				String clstrNodeName = clstrNodes[i];
				PackageOnNodeImpl pon = null;

				if (this.nodes != null) {
					pon = (PackageOnNodeImpl) this.nodes.get(clstrNodeName);
				}

				boolean cfged = (pon == null ? false : true);

				// Configured nodes were already placed in the first pass and are skipped here.
				if (!cfged) {

					orderIndex += 1;
					clstrNdsPkgCfg[orderIndex] = new OrderedNode(false,
							clstrNodeName, orderIndex + 1);
				}
			}
		}
		return clstrNdsPkgCfg;
	}

	protected String clstrNodesPkgConfigurationToString(boolean forAscii) {

		StringBuffer out = new StringBuffer();

		// Nodes in package priority order.
		getClstrNodesPkgConfiguration();
		// Arrays.asList is backed by the array, so sorting the list also reorders clstrNdsPkgCfg
		// itself.
		List orderedNodes = Arrays.asList(clstrNdsPkgCfg); // Convert the
															// array to a List
															// because List has
															// sort() method.
		Collections.sort(orderedNodes); // Sort the List by each OrderedNode's
										// order value (1, ...).

		for (int i = 0; i < orderedNodes.size(); i++) {

			OrderedNode o = (OrderedNode) orderedNodes.get(i);
			// Only configured nodes are printed: one NODE_NAME line each with forAscii, otherwise
			// joined with ", ".
			if (o.isConfigured()) {

				if (forAscii) {

					out.append("NODE_NAME                   "
							+ o.getName() + "\n");

				} else {

					if (out.length() > 0)
						out.append(", ");
					out.append(o.getName());
				}
			}
		}

		return out.toString();
	}

	public String[] getConfiguredNodes() {


		// sort(null) uses the natural ordering, so PackageOnNode entries must be Comparable; the
		// names come out in that order.
		List<PackageOnNode> nodeList = new ArrayList<PackageOnNode>(this.nodes
				.values());
		nodeList.sort(null);

		String[] nodeNames = new String[nodeList.size()];
		for (int i = 0; i < nodeNames.length; i++) {

			nodeNames[i] = nodeList.get(i).getNode().getName();
		}

		return nodeNames;
	}

	public void setConfiguredNodes(String[] nodeList) {

		assert mutable == true;

		this.clearNodes();

		if (nodeList != null) {

			for (int i = 0; i < nodeList.length; i++) {
				// A repeated name reuses the existing entry, so its order becomes the later
				// position: [a, b, a] leaves a at order 3 and b at order 2. A null list leaves no
				// nodes.
				PackageOnNode node = this.addNode(nodeList[i]);
				node.setOrder(i + 1); // One-based
			}
		}
	}

	/**
	 * Same output shape as clstrNodesPkgConfigurationToString, but taken from getConfiguredNodes
	 * rather than the cached array.
	 */
	protected String cfgNodesToString(boolean forAscii) {

		StringBuffer out = new StringBuffer();
		String[] nodesToFormat = this.getConfiguredNodes();

		for (int i = 0; i < nodesToFormat.length; i++) {

			if (forAscii) {

				out.append("NODE_NAME                   " + nodesToFormat[i]
						+ "\n");

			} else {

				out.append(nodesToFormat[i]);
				if (i < nodesToFormat.length - 1)
					out.append(", ");
			}
		}

		return out.toString();
	}

	/**
	 * Returns the live map, so changes made through it change this package.
	 */
	public Map<String, PackageOnNode> getNodes() {

		return nodes;
	}

	/**
	 * A second call for the same name returns the existing entry unchanged. The node must exist in
	 * the cluster, which is only asserted.
	 */
	public PackageOnNode addNode(String nodeName) {

		PackageOnNode packageOnNode = nodes.get(nodeName);
		if (packageOnNode != null) {
			return packageOnNode;
		}

		Node node = cluster.getNode(nodeName);
		assert node != null;

		packageOnNode = new PackageOnNodeImpl(this, node);

		nodes.put(nodeName, packageOnNode);

		return packageOnNode;
	}

	public PackageOnNode getNode(String nodeName) {
		return nodes.get(nodeName);
	}

	public void clearNodes() {

		nodes.clear();
	}

	public void setLANFailoverAllowed(boolean lanFailoverAllowedFlag) {
		assert mutable == true;
		lanFailover = lanFailoverAllowedFlag;
	}

	public boolean isLANFailoverEnabled() {
		return lanFailover;
	}

	public void setNodeFailFast(boolean failfastFlag) {
		assert mutable == true;
		failFast = failfastFlag;
	}

	public boolean isNodeFailFastEnabled() {
		return failFast;
	}

	public void setRunScriptTimeout(TimeDuration rst) throws DatamodelException {

		assert mutable == true;

		// The limit is inclusive: exactly MAX_TIMEOUT_SECONDS is accepted; the halt and successor
		// timeout setters use the same comparison.
		if (rst.getSeconds() > SGPackage.MAX_TIMEOUT_SECONDS) {

			ValidationResultImpl vr = new ValidationResultImpl();
			vr
					.addFailureReason(ValidationFailure.REASON.RUN_SCRIPT_TIMEOUT_TOO_LARGE);
			throw new DatamodelException("Run script timeout too large", vr);
		}

		runScriptTimeout = rst;
	}

	public TimeDuration getRunScriptTimeout() {
		return runScriptTimeout;
	}

	public void setHaltScriptTimeout(TimeDuration hst)
			throws DatamodelException {
		assert mutable == true;

		if (hst.getSeconds() > SGPackage.MAX_TIMEOUT_SECONDS) {

			ValidationResultImpl vr = new ValidationResultImpl();
			vr
					.addFailureReason(ValidationFailure.REASON.HALT_SCRIPT_TIMEOUT_TOO_LARGE);
			throw new DatamodelException("Halt script timeout too large", vr);
		}

		haltScriptTimeout = hst;
	}

	public TimeDuration getHaltScriptTimeout() {
		return haltScriptTimeout;
	}

	public void setSuccessorHaltTimeout(TimeDuration timeout)
			throws DatamodelException {

		assert mutable == true;

		if (timeout.getSeconds() > SGPackage.MAX_TIMEOUT_SECONDS) {

			ValidationResultImpl vr = new ValidationResultImpl();
			vr.addFailureReason(ValidationFailure.REASON.SUCCESSOR_TIMEOUT_TOO_LARGE);
			throw new DatamodelException("Successor halt timeout too large", vr);
		}

		successorHaltTimeout = timeout;
	}

	public TimeDuration getSuccessorHaltTimeout() {
		return successorHaltTimeout;
	}

	/**
	 * Compares priority values against every other package, skipping this one by name; setPriority
	 * calls it only for a value other than NOPRIORITY.
	 */
	private boolean isPriorityUniqueInCluster(Priority pri) {

		Map<String, SGPackage> packages = this.cluster.getPackages();
		for (Iterator i = packages.values().iterator(); i.hasNext();) {

			SGPackage pkg = (SGPackage) i.next();

			if (pkg.getName().equals(this.getName())) {
				continue;
			}

			if (pri.getValue() == pkg.getPriority().getValue()) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Applies two rules to one dependency and adds a failure reason to vr before returning false.
	 * A DOWN dependee status needs different priority values. For ANY_NODE and DIFFERENT_NODE, a
	 * dependent with a priority needs a dependee whose value is not larger: dependent 10 with
	 * dependee 5 passes, dependee 20 fails, dependee NOPRIORITY fails; a dependent with NOPRIORITY
	 * passes this part.
	 */
	private boolean isPriorityAllowedByDependency(PackageDependency dep,
			Priority newPri, Priority dependentPri, Priority dependeePri,
			ValidationResultImpl vr) {

		if (dep.getConditionObject().getDependeeStatus().equals(PackageDependency.STATUS.DOWN)
				&& dependentPri.getValue() == dependeePri.getValue()) {

			vr.addFailureReason(
					ValidationFailure.REASON.EQUAL_PRIORITY_NOT_ALLOWED_BY_MUTUAL_EXCLUSION_DEPENDENCY,
					new String[] { Integer.toString(newPri.getValue()),
							dep.getName() });
			return false;
		}

		if (dep.getLocation().equals(PackageDependency.LOCATION.ANY_NODE)
				|| dep.getLocation().equals(PackageDependency.LOCATION.DIFFERENT_NODE)) {

			if (dependeePri.equals(Priority.NOPRIORITY)
					&& !dependentPri.equals(Priority.NOPRIORITY)) {

				vr
						.addFailureReason(
								ValidationFailure.REASON.PRIORITY_NOT_ALLOWED_BY_DIFF_OR_ANY_NODE_DEPENDENCY,
								new String[] { Integer.toString(newPri
										.getValue()), dep.getDependee(),
										dep.getDependent().getName() });
				return false;
			}

			if (dependentPri.equals(Priority.NOPRIORITY)) {
				// PASS
			} else if (dependeePri.getValue() > dependentPri.getValue()) {

				vr
						.addFailureReason(
								ValidationFailure.REASON.PRIORITY_NOT_ALLOWED_BY_DIFF_OR_ANY_NODE_DEPENDENCY,
								new String[] { Integer.toString(newPri
										.getValue()), dep.getDependee(),
										dep.getDependent().getName() });
				return false;
			}
		}

		return true;
	}

	/**
	 * Rejects a value other than NOPRIORITY already used by another package, then re-checks every
	 * outgoing and incoming dependency with this package's side replaced by the new value. The
	 * first failing dependency throws; the priority is assigned only after all pass.
	 */
	public void setPriority(Priority pri) throws DatamodelException {

		assert mutable == true;

		ValidationResultImpl vr = new ValidationResultImpl();

		if (!pri.equals(Priority.NOPRIORITY)) {

			if (!this.isPriorityUniqueInCluster(pri)) {

				vr.addFailureReason(ValidationFailure.REASON.PRIORITY_NOT_UNIQUE,
						new String[] { Integer.toString(pri.getValue()) });
				throw new DatamodelException("priority is not unique", vr);
			}
		}

		// Check all the package dependencies to see if they still hold with the
		// new priority value.
		//
		for (PackageDependency dep : this.getOutgoingDependencies().values()) {

			// The name comparison decides which side takes the new value; the other side keeps its
			// stored priority.
			Priority dependentPri = (dep.getDependent().getName().equals(this
					.getName())) ? pri : dep.getDependent().getPriority();

			// Looks the dependee up in the cluster, so every dependee must be present in the
			// cluster's package lookup.
			Priority dependeePri = (this.cluster.getPackage(dep.getDependee())
					.getName().equals(this.getName())) ? pri : this.cluster
					.getPackage(dep.getDependee()).getPriority();

			if (!this.isPriorityAllowedByDependency(dep, pri, dependentPri,
					dependeePri, vr)) {

				throw new DatamodelException("priority not allowed by dependency", vr);
			}
		}

		// Now go through the incoming dependencies.
		//
		for (PackageDependency dep : this.getIncomingDependencies().values()) {

			// For incoming dependencies the roles usually swap: another package is the dependent
			// and this one the dependee.
			Priority dependentPri = (dep.getDependent().getName().equals(this
					.getName())) ? pri : dep.getDependent().getPriority();

			Priority dependeePri = (this.cluster.getPackage(dep.getDependee())
					.getName().equals(this.getName())) ? pri : this.cluster
					.getPackage(dep.getDependee()).getPriority();

			if (!this.isPriorityAllowedByDependency(dep, pri, dependentPri,
					dependeePri, vr)) {

				throw new DatamodelException("priority not allowed by dependency", vr);
			}
		}

		priority = pri;
	}

	public Priority getPriority() {
		return priority;
	}

	/**
	 * Called from the constructor; both scripts get the same default path and the log path is set
	 * to an empty string.
	 */
	private void setDefaultScriptPaths() {
		runScript.setPath(getDefaultControlScriptPath());
		haltScript.setPath(getDefaultControlScriptPath());
		specifyDiffScripts = false;
		scriptLogPath = "";
		specifyDiffScriptLog = false;
	}

	public void setDifferentScriptLogPath(boolean different) {
		specifyDiffScriptLog = different;
	}

	public boolean isSpecifyDifferentScriptLogPath() {
		return specifyDiffScriptLog;
	}

	/**
	 * Validation is skipped only for a UPCC package given exactly UPCC_DEFAULT_SCRIPT_LOG_PATH.
	 * Otherwise the path goes through ClusterImpl.checkPath with "cmcluster" as the second
	 * argument for legacy packages and null for UPCC ones, and an invalid path throws without
	 * storing.
	 */
	public void setScriptLogPath(String slp) throws DatamodelException {

		assert mutable == true;

		// For UPCC, the default script log path can be overwritten
		// by $SGRUN/log/$SG_PACKAGE.log. Thus, if this is the case,
		// we do not want to do additional custom path validation
		String containStr;
		if (this.isUPCC()) {
			containStr = null;
		} else {
			containStr = "cmcluster";
		}
		// skip validation only if UPCC and slp is UPCC default path
		if (!this.isUPCC()
				|| !slp.equals(SGPackageImpl.UPCC_DEFAULT_SCRIPT_LOG_PATH)) {

			ValidationResultImpl check = (ValidationResultImpl) ClusterImpl
					.checkPath(slp, containStr);
			if (!check.isValid()) {
				throw new DatamodelException(
						"Script log path specified is invalid: " + slp, check);
			}
		}
		scriptLogPath = slp;
	}

	public String getScriptLogPath() {

		return scriptLogPath;
	}

	public String getDefaultScriptLogPath() {
		// By default, UPCC pkgs write to $SGRUN/log/$SG_PACKAGE.log
		if (this.isUPCC()) {
			return SGPackageImpl.UPCC_DEFAULT_SCRIPT_LOG_PATH;
		} else {
			return getDefaultScriptLogPath(getDefaultControlScriptPath());
		}
	}

	/**
	 * For a legacy package named pkg1 this gives <cmclusterPath>/pkg1/pkg1.sh.log, the default
	 * control script path plus ".log".
	 */
	public String getDefaultScriptLogPath(String scriptPath) {
		return scriptPath + ".log";
	}

	public void setDifferentScriptPaths(boolean different) {
		specifyDiffScripts = different;
	}

	public boolean isSpecifyDifferentScriptPaths() {
		return specifyDiffScripts;
	}

	/**
	 * Stored even for a UPCC package, but getRunScriptPath returns null for such a package
	 * whatever is stored.
	 */
	public void setRunScriptPath(String runScript) throws DatamodelException {

		assert mutable == true;

		ValidationResultImpl check = (ValidationResultImpl) ClusterImpl
				.checkPath(runScript, "cmcluster");
		if (check.isValid() == false) {
			throw new DatamodelException(
					"Package run script path is invalid: " + runScript, check);
		}

		this.runScript.setPath(runScript);
	}

	public String getRunScriptPath() {
		// UPCC pkgs do not have a custom run script path
		if (this.isUPCC()) {
			return null;
		}
		return this.runScript.getPath();
	}

	public SGPackageControlScript getRunScript() {
		return runScript;
	}

	/**
	 * Built from the current name on each call, e.g. pkg1 gives <cmclusterPath>/pkg1/pkg1.sh;
	 * paths already set on the scripts are not updated by a rename.
	 */
	public String getDefaultControlScriptPath() {

		return platform.cmclusterPath + "/" + getName() + "/" + getName()
				+ ".sh";
	}

	public void setHaltScriptPath(String haltScript)
			throws DatamodelException {

		assert mutable == true;

		ValidationResultImpl check = (ValidationResultImpl) ClusterImpl
				.checkPath(haltScript, "cmcluster");
		if (check.isValid() == false) {
			throw new DatamodelException(
					"Package halt script path specified is invalid: "
							+ haltScript, check);
		}

		this.haltScript.setPath(haltScript);
	}

	public String getHaltScriptPath() {
		// UPCC pkgs do not have a custom halt script path
		if (this.isUPCC()) {
			return null;
		}
		return this.haltScript.getPath();
	}

	public SGPackageControlScript getHaltScript() {
		return haltScript;
	}

	public Map getServices() {
		return services;
	}

	/**
	 * The name must be non-empty and pass checkName; a second service with the same name yields
	 * the same mkServiceId key and is refused with CANNOT_ADD_DUP_SERVICE_NAME.
	 */
	public Service addService(String serviceName) throws DatamodelException {

		assert mutable == true;

		ValidationResultImpl v = (ValidationResultImpl) checkServiceName(serviceName);
		if (v.isValid() == false) {
			throw new DatamodelException("Service name is invalid: "
					+ serviceName, v);
		}

		String srvId = ServiceImpl.mkServiceId(this, serviceName);

		ServiceImpl s = (ServiceImpl) services.get(srvId);
		if (s != null) {
			v.addFailureReason(ValidationFailure.REASON.CANNOT_ADD_DUP_SERVICE_NAME, new String[] { serviceName });
			throw new DatamodelException(
					"Cannot add duplicate service : " + serviceName, v);
		}

		s = new ServiceImpl(this, serviceName);
		services.put(srvId, s);
		return s;
	}

	/**
	 * Returns false rather than throwing when no service with that name exists.
	 */
	public boolean removeService(String serviceName) {

		assert mutable == true;
		assert serviceName != null && serviceName.equals("") == false;

		String srvId = ServiceImpl.mkServiceId(this, serviceName);

		ServiceImpl s = (ServiceImpl) services.get(srvId);
		if (s == null)
			return false;

		services.remove(srvId);
		return true;
	}

	public void clearServices() {
		services.clear();
	}

	public Map<String, MonitoredSubnet> getMonitoredSubnets() {
		return monitoredSubnets;
	}

	/**
	 * True as soon as one monitored subnet is marked partial access; false for an empty map.
	 */
	public boolean isCrossSubnet() {

		for (MonitoredSubnet subnet : monitoredSubnets.values()) {

			if (subnet.isPartialAccessSubnet()) {

				return true;
			}
		}

		return false;
	}

	/**
	 * The subnet must already exist in the cluster's subnet map under the same address, and each
	 * address can be monitored once per package. The two flags decide which keywords
	 * toPackageAscii writes for it.
	 */
	public MonitoredSubnet addMonitoredSubnet(String subnetAddress,
			boolean isInterconnect, boolean isPartialAccess)
			throws DatamodelException {
		assert mutable == true;

		ValidationResultImpl v = new ValidationResultImpl();

		SubnetImpl s = (SubnetImpl) getCluster().getSubnets().get(
				subnetAddress);
		if (s == null) {
			v.addFailureReason(
					ValidationFailure.REASON.SUBNET_NOT_CFGED_IN_CLUSTER,
					new String[] { subnetAddress });
			throw new DatamodelException("Subnet " + subnetAddress
					+ " was not found in cluster", v);
		}

		MonitoredSubnetImpl ms = (MonitoredSubnetImpl) monitoredSubnets
				.get(subnetAddress);
		if (ms != null) {
			v.addFailureReason(
					ValidationFailure.REASON.SUBNET_ALREADY_MONITORED,
					new String[] { subnetAddress });
			throw new DatamodelException("Subnet " + subnetAddress
					+ " already monitored by this package", v);
		}

		ms = new MonitoredSubnetImpl(this, s);
		ms.setInterconnectSubnet(isInterconnect);
		ms.setPartialAccessSubnet(isPartialAccess);
		monitoredSubnets.put(subnetAddress, ms);
		return ms;
	}

	public boolean removeMonitoredSubnet(String subnetAddress) {
		assert mutable == true;

		MonitoredSubnetImpl ms = (MonitoredSubnetImpl) monitoredSubnets
				.get(subnetAddress);
		if (ms == null)
			return false;

		monitoredSubnets.remove(subnetAddress);
		return true;
	}

	public void clearMonitoredSubnets() {
		assert mutable == true;

		monitoredSubnets.clear();
	}

	public Map getMonitoredEMSResources() {
		return emsResources;
	}

	public MonitoredEMSResource addMonitoredEMSResource(String path)
			throws DatamodelException {
		assert mutable == true;

		// The trimmed path is what gets validated and used as the key, so " /a/b " and "/a/b"
		// count as the same resource.
		String p = path.trim();

		ValidationResultImpl v = (ValidationResultImpl) ClusterImpl.checkPath(p,
				null);
		if (v.isValid() == false) {
			throw new DatamodelException("EMS path is invalid : " + p, v);
		}

		MonitoredEMSResourceImpl e = (MonitoredEMSResourceImpl) emsResources
				.get(p);
		if (e != null) {

			v = new ValidationResultImpl();
			v.addFailureReason(ValidationFailure.REASON.CANNOT_ADD_DUP_EMS_RES, new String[] { p });
			throw new DatamodelException(
					"Cannot add duplicate monitored EMS resource whos path is : "
							+ p, v);
		}

		e = new MonitoredEMSResourceImpl(this, path);
		emsResources.put(p, e);
		return e;
	}

	public boolean removeMonitoredEMSResource(String path) {
		assert mutable == true;

		MonitoredEMSResourceImpl e = (MonitoredEMSResourceImpl) emsResources
				.get(path);
		if (e == null)
			return false;

		emsResources.remove(path);
		return true;
	}

	public void clearMonitoredEMSResources() {
		assert mutable == true;

		emsResources.clear();
	}

	public Map getAccessPolicyEntries() {
		return accessPolicies;
	}

	public int getAccessPolicyEntriesCount() {
		return accessPolicies.size();
	}

	/**
	 * Checks the combination with checkRole first, then the host name only for SPECIFIED_NODE
	 * entries, and the user name unless it is the literal ANY_USER. The id is built from all five
	 * values, so the same host and user with another role is a separate entry.
	 */
	public PackageAccessPolicyEntry addPackageAccessPolicyEntry(
			AccessPolicyEntry.HOST_TYPE hostType, String hostName,
			String userName, PackageAccessPolicyEntry.ROLE userRole)
			throws DatamodelException {
		assert mutable == true;

		ValidationResultImpl v = (ValidationResultImpl) AccessPolicyEntryImpl
				.checkRole(hostType, hostName, userName);
		if (v.isValid() == false) {
			throw new DatamodelException("Invalid access policy attributes were specified.", v);
		}

		if (hostType.equals(AccessPolicyEntry.HOST_TYPE.SPECIFIED_NODE)) {

			v = (ValidationResultImpl) AccessPolicyEntryImpl
					.checkHostName(hostName);
			if (v.isValid() == false) {
				throw new DatamodelException("Host name is invalid: "
						+ hostName, v);
			}
		}

		if (userName.equals("ANY_USER") == false) {
			v = (ValidationResultImpl) AccessPolicyEntryImpl
					.checkUserName(userName);
			if (v.isValid() == false) {
				throw new DatamodelException("User name is invalid: "
						+ userName, v);
			}
		}

		String acpId = PackageAccessPolicyEntryImpl
				.mkPackageAccessPolicyEntryId(datamodelName, hostType,
						hostName, userName, userRole);

		PackageAccessPolicyEntryImpl acp = (PackageAccessPolicyEntryImpl) accessPolicies
				.get(acpId);
		if (acp != null) {
			v = new ValidationResultImpl();
			v.addFailureReason(ValidationFailure.REASON.CANNOT_ADD_DUP_ACCESS_POLICY);
			throw new DatamodelException(
					"Cannot add duplicate package access policy entry: "
							+ acpId, v);
		}

		acp = new PackageAccessPolicyEntryImpl(acpId, this, hostType, hostName,
				userName, userRole);
		accessPolicies.put(acpId, acp);
		return acp;
	}

	/**
	 * Rebuilds the id from the same five values, so every one, role included, must match the
	 * stored entry.
	 */
	public boolean removePackageAccessPolicyEntry(
			AccessPolicyEntry.HOST_TYPE hostType, String hostName,
			String userName, PackageAccessPolicyEntry.ROLE userRole) {
		assert mutable == true;

		String acpId = PackageAccessPolicyEntryImpl
				.mkPackageAccessPolicyEntryId(datamodelName, hostType,
						hostName, userName, userRole);

		PackageAccessPolicyEntryImpl acp = (PackageAccessPolicyEntryImpl) accessPolicies
				.get(acpId);
		if (acp == null) {
			return false;
		}

		accessPolicies.remove(acpId);
		return true;
	}

	public void clearPackageAccessPolicies() {
		assert mutable == true;

		accessPolicies.clear();
	}

	public Map<String, PackageDependency> getIncomingDependencies() {

		return incomingDependencies;
	}

	/**
	 * True while any other package's dependency points at this package.
	 */
	public boolean isDependee() {
		return (incomingDependencies.isEmpty() == false);
	}

	public Map<String, PackageDependency> getOutgoingDependencies() {

		return outgoingDependencies;
	}

	public boolean isDependent() {
		return (outgoingDependencies.isEmpty() == false);
	}

	/**
	 * True if any outgoing dependency matches dependee name, status and location together;
	 * getDependency below matches on dependee alone, which suffices since addPackageDependency
	 * allows one dependency per dependee.
	 */
	public boolean containsDependency(String dependeeName, PackageDependency.STATUS status,
			PackageDependency.LOCATION location) {

		Collection values = this.getOutgoingDependencies().values();
		Iterator i = values.iterator();
		while (i.hasNext()) {

			PackageDependency dep = (PackageDependency) i.next();

			String testDepndee = dep.getDependee();
			PackageDependency.STATUS testStatus = dep.getStatus();
			PackageDependency.LOCATION testLoc = dep.getLocation();

			if (testDepndee.equals(dependeeName) && testStatus.equals(status)
					&& testLoc.equals(location)) {
				return true;
			}
		}

		return false;
	}

	public PackageDependency getDependency(String dependeeName) {

		Collection values = this.getOutgoingDependencies().values();
		Iterator i = values.iterator();
		while (i.hasNext()) {

			PackageDependency dep = (PackageDependency) i.next();

			String testDepndee = dep.getDependee();
			if (testDepndee.equals(dependeeName)) {
				return dep;
			}
		}

		return null;
	}

	/**
	 * Resolves the dependee package from the condition text via parseDependee and the cluster's
	 * package map, then delegates; the dependee must already be in the cluster.
	 */
	public PackageDependency addPackageDependency(String depName,
			String condition, PackageDependency.LOCATION location) throws DatamodelException {

		assert mutable == true;

		assert condition != null && !condition.equals("");

		String dependeeName = PackageDependencyImpl.parseDependee(condition);
		assert dependeeName != null;

		SGPackageImpl dependeePkg = (SGPackageImpl) cluster.getPackages().get(
				dependeeName);
		assert dependeePkg != null;

		return addPackageDependency(depName, condition, location, dependeePkg);
	}

	/**
	 * Checks run in this order and the first failure throws with nothing stored: name format,
	 * duplicate name, non-failover on failover, second dependency on the same dependee, SAME_NODE
	 * node lists, then priority and policy rules. On success one object goes into three maps under
	 * one id.
	 */
	public PackageDependency addPackageDependency(String depName,
			String condition, PackageDependency.LOCATION location, SGPackage dependeePkg)
			throws DatamodelException {

		assert mutable == true;

		assert condition != null && !condition.equals("");

		ValidationResultImpl v = (ValidationResultImpl) checkName(depName);
		if (v.isValid() == false) {
			throw new DatamodelException("Dependency name is invalid: "
					+ depName, v);
		}

		String depId = PackageDependencyImpl.mkPackageDependencyId(this,
				depName);

		PackageDependencyImpl dep = (PackageDependencyImpl) outgoingDependencies
				.get(depId);
		// Make sure we don't already have a dependency with the same name.
		// Names should be unique.
		if (dep != null) {

			v = new ValidationResultImpl();
			v.addFailureReason(ValidationFailure.REASON.CANNOT_ADD_DUP_DEP_NAME, new String[] { depName });
			throw new DatamodelException(
					"Cannot add duplicate package dependency name: " + depId, v);
		}

		dep = new PackageDependencyImpl(this, depName);
		dep.setCondition(condition); // This will parse and update the
										// dependee.
		dep.setLocation(location);

		// A non-failover package can only be dependendent on another
		// non-failover package.
		if (this.isMultiNodeOrSystemMultiNodePackage()
				&& dependeePkg.isFailoverPackage()) {

			v = new ValidationResultImpl();
			v.addFailureReason(
					ValidationFailure.REASON.NON_FAILOVER_PKG_CANNOT_DEPEND_ON_FAILOVER_PKG,
					new String[] { dependeePkg.getName() });
			throw new DatamodelException(
					"A non-failover package cannot dependend on a failover package: "
							+ condition, v);
		}

		// Cannot be configuring more than one dependency on another package.
		Iterator i = outgoingDependencies.values().iterator();
		// Compares parsed dependees, so two differently named dependencies on the same package are
		// refused.
		while (i.hasNext()) {

			PackageDependency dependency = (PackageDependency) i.next();
			if (dependency.getDependee().equals(dep.getDependee())) {

				v = new ValidationResultImpl();
				v.addFailureReason(ValidationFailure.REASON.CANNOT_ADD_DUP_DEP, new String[] { dependency.getDependee() });
				throw new DatamodelException(
						"Cannot add more than one dependency on another package: "
								+ condition, v);
			}
		}

		// If the Dependency is "same node", then the nodes on successor
		// package can only be same list or subset of the nodes on predecessor
		// package.
		if (dep.getLocation().equals(
				PackageDependency.LOCATION.SAME_NODE)) {

			if (dep.getStatus().equals(PackageDependency.STATUS.DOWN)) {
				// For a SAME_NODE dependency with DOWN status the node counts must be equal; with
				// the subset loop below, the two node lists must then match exactly.
				if (dependeePkg.getNodes().size() != this.getNodes().size()) {

					v = new ValidationResultImpl();
					v
							.addFailureReason(
									ValidationFailure.REASON.BAD_SUCCESSOR_NODE_LIST_FOR_SAME_NODE_DEPENDENCY,
									new String[] { this.getName(),
											dependeePkg.getName(),
											dep.getName() });
					throw new DatamodelException(
							"For same node dependency, successor cannot contain a node that is not in predecessor: "
									+ condition, v);
				}
			}

			// Every configured node of this (successor) package must also be a node of the
			// dependee.
			Iterator j = Arrays.asList(this.getConfiguredNodes()).iterator();
			while (j.hasNext()) {

				String nodeName = (String) j.next();
				if (dependeePkg.getNode(nodeName) == null) {

					v = new ValidationResultImpl();
					v
							.addFailureReason(
									ValidationFailure.REASON.BAD_SUCCESSOR_NODE_LIST_FOR_SAME_NODE_DEPENDENCY,
									new String[] { this.getName(),
											dependeePkg.getName(),
											dep.getName() });
					throw new DatamodelException(
							"For same node dependency, successor cannot contain a node that is not in predecessor: "
									+ condition, v);
				}
			}
		}

		// Priority of predecessor of a DIFFERENT_NODE or ANY_NODE dependency
		// cannot be less than its successor, and a mutual exclusion dependency
		// requires different priorities. Other dependencies are only allowed
		// between CONFIGURED_NODE failover packages.

		if ((dep.getStatus().equals(PackageDependency.STATUS.DOWN) == false &&
				dep.getLocation().equals(PackageDependency.LOCATION.ANY_NODE) == false &&
				dep.getLocation().equals(PackageDependency.LOCATION.DIFFERENT_NODE) == false)
				||
				(this.getPackageType().equals(TYPE.FAILOVER)
						&& this.getFailoverPolicy().equals(
								SGPackage.FAILOVER_POLICY.CONFIGURED_NODE)
						&& dependeePkg.getPackageType().equals(TYPE.FAILOVER) && dependeePkg
						.getFailoverPolicy().equals(
								FAILOVER_POLICY.CONFIGURED_NODE))) {

			// Here 0 stands for no priority: a prioritized successor cannot depend on an
			// unprioritized predecessor, and a larger predecessor value is refused, e.g. successor
			// 10 with predecessor 20 throws, with predecessor 5 passes.
			if (dep.getLocation().equals(PackageDependency.LOCATION.DIFFERENT_NODE) == true
					|| dep.getLocation().equals(PackageDependency.LOCATION.ANY_NODE) == true) {

				if (dependeePkg.getPriority().getValue() == 0
						&& this.getPriority().getValue() != 0) {

					v = new ValidationResultImpl();
					v
							.addFailureReason(
									ValidationFailure.REASON.UP_DEP_PRIORITY_ERROR,
									new String[] { this.getName(),
											dependeePkg.getName(),
											dep.getName() });
					throw new DatamodelException(
							"Predecessor priority cannot be less than successor priority: "
									+ condition, v);
				} else if (this.getPriority().getValue() != 0
						&& dependeePkg.getPriority().getValue() > this
								.getPriority().getValue()) {

					v = new ValidationResultImpl();
					v
							.addFailureReason(
									ValidationFailure.REASON.UP_DEP_PRIORITY_ERROR,
									new String[] { this.getName(),
											dependeePkg.getName(),
											dep.getName() });
					throw new DatamodelException(
							"Predecessor priority cannot be less than successor priority: "
									+ condition, v);
				}
			}

			// An exclusion dependency needs distinct values, so two packages both at 0 are refused
			// too.
			if (dep.getStatus().equals(PackageDependency.STATUS.DOWN)
					&& this.getPriority().getValue() == dependeePkg
							.getPriority().getValue()) {

				v = new ValidationResultImpl();
				v.addFailureReason(ValidationFailure.REASON.EXCLUSION_DEP_REQUIRES_DIFF_PRIORITIES,
						new String[] { dep.getName() });
				throw new DatamodelException(
						"Cannot add mutual exclusion dependency between packages with the same priority: "
								+ condition, v);
			}
		} else {

			// Reached for a DOWN status or an ANY_NODE/DIFFERENT_NODE location when the two
			// packages are not both FAILOVER with CONFIGURED_NODE policy.
			v = new ValidationResultImpl();
			v
					.addFailureReason(
							ValidationFailure.REASON.DEPENDENCY_MUST_BE_BETWEEN_CONFIGURED_NODE_PACKAGES,
							new String[] { dep.getName() });
			throw new DatamodelException(
					"Dependency can only be between CONFIGURED_NODE packages: "
							+ condition, v);
		}

		outgoingDependencies.put(depId, dep);
		// Registers the dependency in the cluster's shared map under the same id, which
		// removePackageDependency uses to drop it there.
		CmdLineParser.lookupStoreObject(cluster.getPackageDependencies(), depId, dep);

		if (dependeePkg != null) {
			dependeePkg.getIncomingDependencies().put(depId, dep);
		}

		return dep;
	}

	/**
	 * Finds the dependee from the stored dependency, so callers need only the dependency name; an
	 * unknown name returns false.
	 */
	public boolean removePackageDependency(String depName) {

		assert mutable == true;

		String depId = PackageDependencyImpl.mkPackageDependencyId(this,
				depName);

		PackageDependencyImpl dep = (PackageDependencyImpl) outgoingDependencies
				.get(depId);
		if (dep == null) {
			return false;
		}

		String dependeeName = dep.getDependee();
		assert dependeeName != null;

		SGPackageImpl dependeePkg = (SGPackageImpl) cluster.getPackages().get(
				dependeeName);
		assert dependeePkg != null;

		return removePackageDependency(depName, dependeePkg);
	}

	public boolean removePackageDependency(String depName, SGPackage dependeePkg) {

		assert mutable == true;

		String depId = PackageDependencyImpl.mkPackageDependencyId(this,
				depName);
		PackageDependencyImpl dep = (PackageDependencyImpl) outgoingDependencies
				.get(depId);

		if (dep == null) {
			return false;
		}

		// Removes from all three maps that addPackageDependency filled, keeping outgoing and
		// incoming views in step.
		outgoingDependencies.remove(depId);
		cluster.getPackageDependencies().remove(depId);

		if (dependeePkg != null) {
			dependeePkg.getIncomingDependencies().remove(depId);
		}

		return true;
	}

	public void clearPackageDependencies() {

		// Iterates over a copy because removePackageDependency removes from outgoingDependencies,
		// which would break an iterator over the live map.
		List<PackageDependency> dependencyList = new ArrayList<PackageDependency>(
				this.outgoingDependencies.values());
		for (PackageDependency dependency : dependencyList) {
			this.removePackageDependency(dependency.getName());
		}

		outgoingDependencies.clear();
	}

	/**
	 * Any one of the three conditions below refuses; a dependee not found in the cluster is passed
	 * over rather than refused.
	 */
	public boolean isMinPkgConfigFailoverAllowed() {

		// Not allowed if node capacity is defined in the cluster
		if (this.getCluster().areNodeCapacitiesConfigured()) {
			return false;
		}

		// Not allowed if any other package depends on this package
		if (this.getIncomingDependencies().isEmpty() == false) {
			return false;
		}

		// Not allowed if this package depends on a failover package
		Iterator i = this.getOutgoingDependencies().values().iterator();
		while (i.hasNext()) {

			PackageDependency dep = (PackageDependency) i.next();

			SGPackage pkg = this.getCluster().getPackage(dep.getDependee());
			if (pkg != null && pkg.isFailoverPackage() == true) {

				return false;
			}
		}

		return true;
	}

	// Returns the weights explicitly defined by the package plus a default
	// weight for every capacity found on one of the package's nodes.
	// System multi node packages get a default value of 0.0.
	public List<PackageWeight> getAllApplicableWeights() {

		// to insure uniqueness, use a set
		Set<PackageWeight> weights = new HashSet<PackageWeight>(this
				.getPackageWeights().values());

		// check all nodes to see the set of defined capacities
		for (PackageOnNode node : getNodes().values()) {
			// Each capacity on each configured node without an explicit weight produces a default
			// entry; capacities on several nodes are added once per node, and the set merges them
			// only if PackageWeightImpl treats them as equal.
			for (NodeCapacity capacity : node.getNode().getCapacities()
					.values()) {

				// if the package found this new weight
				if (this.getPackageWeights().get(capacity.getName()) == null) {

					PackageWeight defaultWeight = this.getCluster()
							.getPackageWeightDefaults().get(capacity.getName());
					// Takes the cluster's default for that capacity name, or "0.0" when there is
					// none.
					String defaultWeightValue = (defaultWeight == null || this
							.isSystemMultiNodePackage()) ? "0.0"
							: defaultWeight.getValue().toString();
					weights.add(new PackageWeightImpl(capacity.getName(),
							defaultWeightValue, true));
				}
			}
		}

		return new ArrayList<PackageWeight>(weights);
	}

	/**
	 * Refused for system multi-node packages, when no weight applies at all, and for failover
	 * packages with AUTOMATIC failback; toPackageAscii writes weight lines only when this returns
	 * true.
	 */
	public boolean canWeightsBeAssignedToPackage() {
		// system multi node packages cannot have weights defined
		if (this.isSystemMultiNodePackage()) {
			return false;
		}

		// no weights are available/applicable to this package
		if (this.getAllApplicableWeights().isEmpty()) {
			return false;
		}

		if (this.isFailoverPackage()
				&& this.getFailbackPolicy().equals(FAILBACK_POLICY.AUTOMATIC)) {
			return false;
		}

		// otherwise, allow weights to be assigned to the package
		return true;
	}

	public Map<String, PackageWeight> getPackageWeights() {
		return this.weights;
	}

	/**
	 * Name check, duplicate check, then locale-aware parsing; the stored weight holds the parsed
	 * Double, not the input text.
	 */
	public void addPackageWeight(String name, String value, Locale locale)
			throws DatamodelException {

		ValidationResultImpl v = (ValidationResultImpl) checkWeightName(name);
		if (v.isValid() == false) {
			throw new DatamodelException("Package weight name is invalid: "
					+ name, v);
		}

		PackageWeight weight = this.weights.get(name);

		if (weight != null) {
			v = new ValidationResultImpl();
			v.addFailureReason(ValidationFailure.REASON.CANNOT_ADD_DUP_WEIGHT_NAME, new String[] {name});
			throw new DatamodelException(
					"Cannot add duplicate package weight: " + name, v);
		}

		v = new ValidationResultImpl();
		Double doubleValue = SGPackageImpl.checkWeightValue(name, value, locale,
				v);

		if (v.isValid() == false) {
			throw new DatamodelException("Package weight value is invalid: "
					+ value, v);
		}

		weight = new PackageWeightImpl(name, doubleValue);
		this.weights.put(name, weight);

	}

	public boolean removePackageWeight(String name) {
		return (this.weights.remove(name) != null);
	}

	public void clearPackageWeights() {
		this.weights.clear();
	}

	public boolean isFailoverPackage() {
		return (packageType == SGPackage.TYPE.FAILOVER);
	}

	public boolean isSystemMultiNodePackage() {
		return (packageType == SGPackage.TYPE.SYSTEM_MULTI_NODE);
	}

	public boolean isMultiNodePackage() {
		return (packageType == SGPackage.TYPE.MULTI_NODE);
	}

	public boolean isMultiNodeOrSystemMultiNodePackage() {
		return isMultiNodePackage() || isSystemMultiNodePackage();
	}

	public void setUPCC(boolean isUPCC) {

		this.isUPCC = isUPCC;
	}

	public boolean isUPCC() {

		return this.isUPCC;
	}

	// Not UPCC
	public boolean isLegacy() {

		return !this.isUPCC;
	}

	public void setUnsupportedModule(boolean flag) {
		this.unsupportedModuleFound = flag;
	}

	public boolean hasUnsupportedModule() {
		return this.unsupportedModuleFound;
	}

	/**
	 * Recognised only by an exact match of the run script path.
	 */
	public boolean isCFSPackage() {

		if (this.runScript != null && this.runScript.getPath() != null
				&& "/etc/cmcluster/cfs/sgcfspkg.sh".equals(this.runScript.getPath())) {

			return true;
		}

		return false;
	}

	public boolean isPkgNameChanged() {
		return this.pkgNameChanged;
	}

	public void setPkgNameChanged(boolean flag) {
		this.pkgNameChanged = flag;
	}

	public boolean isSGeRACPackage() {
		return this.isSGeRACPackage;
	}

	public void setSGeRACPackage(boolean SGeRACPackage) {
		this.isSGeRACPackage = SGeRACPackage;
	}

	public TOOLKIT getToolkit() {
		return this.toolkit;
	}

	public void setToolkit(TOOLKIT toolkit) {
		this.toolkit = toolkit;
	}

	/**
	 * True while the cluster has no package under this package's current name.
	 */
	public boolean isPackageBeingCreated() {
		return (this.getCluster().getPackage(this.getName()) == null);
	}

	public void setDataReplication(boolean enabled) {
		this.dataReplicationEnabled = enabled;
	}

	public boolean isDataRepliationEnabled() {
		return this.dataReplicationEnabled;
	}

	public void setDataReplicationMethod(String method) {
		this.dataRepMethod = method;
	}

	public boolean usesXDC() {
		return (dataRepMethod.indexOf("xdcmd") != -1);
	}

	public boolean usesCLXEVA() {
		return (dataRepMethod.indexOf("clxeva") != -1);
	}

	/**
	 * Example: "clxxp" gives true, "clxeva" false, and any value containing "clxeva" is false even
	 * if it also holds another "clx" token.
	 */
	public boolean usesCLXXP() {
		// "clx" matches both clxeva and clxxp
		// so check for both conditions
		return (dataRepMethod.indexOf("clx") != -1 && dataRepMethod
				.indexOf("clxeva") == -1);
	}

	public void setFailoverPolicy(SGPackage.FAILOVER_POLICY policy) {
		assert mutable == true;
		failoverPolicy = policy;
	}

	public SGPackage.FAILOVER_POLICY getFailoverPolicy() {
		return failoverPolicy;
	}

	public void setFailbackPolicy(SGPackage.FAILBACK_POLICY policy) {
		assert mutable == true;
		failbackPolicy = policy;
	}

	public SGPackage.FAILBACK_POLICY getFailbackPolicy() {
		return failbackPolicy;
	}

	// Sets the id of the node the package is currently on.
	//
	protected void setCurrentNode(String cn) {

		this.currentNode = cn;
	}

	/**
	 * Linear scan for the entry whose node id equals currentNode; returns null when no configured
	 * node has that id.
	 */
	public PackageOnNode getCurrentNode() {

		PackageOnNodeImpl currNode = null;

		Collection pons = this.nodes.values();
		Iterator i = pons.iterator();
		while (i.hasNext()) {
			PackageOnNodeImpl pon = (PackageOnNodeImpl) i.next();

			if (pon.getNodeId().equals(this.currentNode)) {
				currNode = pon;
				break;
			}
		}

		return currNode;

	}

	/**
	 * Follows the UPCC flag only: modular when set, legacy otherwise.
	 */
	public CONFIGURATION_METHOD getConfigurationMethod() {

		if (this.isUPCC()) {
			return CONFIGURATION_METHOD.MODULAR_METHOD;
		} else {
			return CONFIGURATION_METHOD.LEGACY_METHOD;
		}
	}

	public Map<String, EnvironmentVariable> getEnvironmentVariables() {
		return this.environmentVariables;
	}

	/**
	 * A bad or already used name throws before storing; the index given to the variable is the map
	 * size at that moment, so into an empty map the first variable gets 0 and the third 2.
	 */
	public void addEnvironmentVariable(String name, String value)
			throws DatamodelException {
		ValidationResultImpl v = (ValidationResultImpl) checkEnvironmentVariableName(name);
		if (v.isValid() == false) {
			throw new DatamodelException(
					"Environment variable name is invalid: " + name, v);
		}

		if (this.environmentVariables.get(name) != null) {
			v = new ValidationResultImpl();
			v.addFailureReason(ValidationFailure.REASON.ENVIRONMENT_VARIABLE_ALREADY_CONFIGURED, new String[] {name});
			throw new DatamodelException("Environment varaible " + name
					+ " already configured in this package", v);
		}

		EnvironmentVariable variable = new EnvironmentVariableImpl(name, value,
				this.environmentVariables.size());
		this.environmentVariables.put(name, variable);
	}

	public boolean removeEnvironmentVariable(String name) {
		return (this.environmentVariables.remove(name) != null);
	}

	public void clearEnvironmentVariables() {
		this.environmentVariables.clear();
	}

	/**
	 * Only a repeat of the last entry is dropped: adding a, a, b, a yields [a, b, a].
	 */
	public void addModuleToOperationSequence(String module) {
		// avoid adding adjacent (duplicate) modules (i.e. sameModulename eq
		// last member)
		if (this.moduleOperationSequence.isEmpty()
				|| !(this.moduleOperationSequence.get(this.moduleOperationSequence.size()-1).equals(module))) {
			this.moduleOperationSequence.add(module);
		}
	}

	public List<String> getModuleOperationSequence() {
		return this.moduleOperationSequence;
	}

	public boolean containsModule(ModuleName name) {
		return (this.modules.containsKey(name.toString()));
	}

	public Map<String, Module> getModules() {
		return this.modules;
	}

	public Module getModule(ModuleName name) {
		return this.modules.get(name.toString());
	}

	public Module getModule(String name) {
		return this.modules.get(name);
	}

	public void addModule(Module module) {
		this.modules.put(module.getName(), module);
	}

	public boolean removeModule(String name) {
		assert name != null && name.equals("") == false;
		// UI shouldn't have to worry about reseting the values, hence we can do
		// it here
		this.modules.get(name).resetToDefaultValues();
		// Precondition: a module with this name is present, since resetToDefaultValues is called
		// on the lookup result before removal.
		return (this.modules.remove(name) != null);
	}

	public void clearModules() {
		this.modules.clear();
	}

	public Module getOrCreateModule(ModuleName moduleName, String moduleVersion) {

		return getOrCreateModule(moduleName.toString(), moduleVersion);
	}

	/**
	 * An unknown module name creates nothing: createModule returns null, nothing is stored and
	 * null is returned.
	 */
	public Module getOrCreateModule(String moduleName, String moduleVersion) {

		Module module = this.modules.get(moduleName);

		if (module == null) {
			module = createModule(moduleName, moduleVersion);
			if (module != null)
				this.addModule(module);
		}

		return module;
	}

	/**
	 * Compares against each ModuleName's toString; a new module type needs its own branch here,
	 * since unmatched names return null.
	 */
	private Module createModule(String moduleName, String moduleVersion) {
		if (moduleName.equals(ModuleName.FAILOVER.toString())) {
			return new FailoverModuleImpl(this, moduleName, moduleVersion);
		} else if (moduleName.equals(ModuleName.MULTI_NODE.toString())) {
			return new MultiNodeModuleImpl(this, moduleName, moduleVersion);
		} else if (moduleName
				.equals(ModuleName.SYSTEM_MULTI_NODE.toString())) {
			return new SystemMultiNodeModuleImpl(this, moduleName, moduleVersion);
		} else if (moduleName.equals(ModuleName.ACP.toString())) {
			return new AcpModuleImpl(this, moduleName, moduleVersion);
		} else if (moduleName.equals(ModuleName.ALL.toString())) {
			return new AllModuleImpl(this, moduleName, moduleVersion);
		} else if (moduleName.equals(ModuleName.BASIC.toString())) {
			return new BasicModuleImpl(this, moduleName, moduleVersion);
		} else if (moduleName.equals(ModuleName.DEPENDENCY.toString())) {
			return new DependencyModuleImpl(this, moduleName, moduleVersion);
		} else if (moduleName.equals(ModuleName.EXTERNAL.toString())) {
			return new ExternalModuleImpl(this, moduleName, moduleVersion);
		} else if (moduleName.equals(ModuleName.EXTERNAL_PRE.toString())) {
			return new ExternalPreModuleImpl(this, moduleName, moduleVersion);
		} else if (moduleName.equals(ModuleName.FILESYSTEM.toString())) {
			return new FilesystemModuleImpl(this, moduleName, moduleVersion);
		} else if (moduleName.equals(ModuleName.MONITOR_SUBNET.toString())) {
			return new MonitorSubnetModuleImpl(this, moduleName, moduleVersion);
		} else if (moduleName.equals(ModuleName.PACKAGE_IP.toString())) {
			return new PackageIpModuleImpl(this, moduleName, moduleVersion);
		} else if (moduleName.equals(ModuleName.PEV.toString())) {
			return new PevModuleImpl(this, moduleName, moduleVersion);
		} else if (moduleName.equals(ModuleName.PRIORITY.toString())) {
			return new PriorityModuleImpl(this, moduleName, moduleVersion);
		} else if (moduleName.equals(ModuleName.RESOURCE.toString())) {
			return new ResourceModuleImpl(this, moduleName, moduleVersion);
		} else if (moduleName.equals(ModuleName.SERVICE.toString())) {
			return new ServiceModuleImpl(this, moduleName, moduleVersion);
		} else if (moduleName.equals(ModuleName.VOLUME_GROUP.toString())) {
			return new VolumeGroupModuleImpl(this, moduleName, moduleVersion);
		} else if (moduleName.equals(ModuleName.WEIGHT.toString())) {
			return new PackageWeightsModuleImpl(this, moduleName, moduleVersion);
		} else if (moduleName.equals(ModuleName.PR_CNTL.toString())) {
			return new PrCntlModuleImpl(this, moduleName, moduleVersion);
		} else
			return null;

	}

	/**
	 * True when the external and external_pre modules together list at least one script; an absent
	 * module counts as zero.
	 */
	public boolean containsExternalOrExternalPreScripts() {
		int scriptCount = 0;
		if (this.containsModule(ModuleName.EXTERNAL)) {
			scriptCount += ((ExternalModule)getModule(ModuleName.EXTERNAL))
					.getExternalScripts().size();
		}
		if (this.containsModule(ModuleName.EXTERNAL_PRE)) {
			scriptCount += ((ExternalPreModule)getModule(ModuleName.EXTERNAL_PRE))
					.getExternalPreScripts().size();
		}
		return (scriptCount > 0);
	}

	public boolean isMetroRacSiteController() {
		return this.isMetroRacSiteController;
	}

	public void setMetroRacSiteController(boolean metroRacSiteController) {
		this.isMetroRacSiteController = metroRacSiteController;
	}

	// -----------------------------------------------------------
	// Utility Methods Used to Check Validity of Input
	// -----------------------------------------------------------

	static Double checkWeightValue(String name, String value, Locale locale, ValidationResultImpl reason) {

		// Attempt to parse the value into a double
		Double d = 0.0;
		// Trimmed first so surrounding spaces do not fail the full-parse check below.
		String valueToParse = value.trim();

		// Uses the caller's locale, so decimal and grouping separators follow that locale.
		NumberFormat format = NumberFormat.getInstance(locale);

		ParsePosition position = new ParsePosition(0);
		Number n = format.parse(valueToParse, position);

		// ParsePosition records where parsing stopped; requiring the end rejects trailing text,
		// e.g. "12abc" stops at index 2 of 5 and fails with PKG_WEIGHT_BAD_NUMBER_FORMAT.
		if (n == null || position.getIndex() != valueToParse.length()) {
			reason.addFailureReason(ValidationFailure.REASON.PKG_WEIGHT_BAD_NUMBER_FORMAT, new String[] {name});
			return null;
		}

		d = n.doubleValue();

		// The number parsed correctly, check ranges
		if (d > PackageWeight.WEIGHT_MAX_VALUE || d < PackageWeight.WEIGHT_MIN_VALUE) {
			// Both range bounds are inclusive; failures return null and leave the reason in the
			// caller's result object.
			reason.addFailureReason(ValidationFailure.REASON.PKG_WEIGHT_OUT_OF_RANGE, new String[] {name});
			return null;
		}
		// success
		return d;
	}

	/**
	 * This method should be used to check a package's name against a set of
	 * rules.
	 * 
	 * This is the list:
	 * <ul>
	 * <li> Are 1 to 39 characters in length
	 * <li> Are alphanumeric,"." (dot), "-" (dash), "_" (underscore)
	 * <li> Start and end with an alphanumeric char
	 * </ul>
	 */
	static ValidationResult checkPackageName(String n) {

		ValidationResultImpl reason = new ValidationResultImpl();

		// Null and empty are screened here before checkName, which expects a non-null string.
		if (n == null || n.equals("")) {
			reason.addFailureReason(ValidationFailure.REASON.PKG_NAME_IS_NULL_OR_EMPTY);
			return reason;
		}

		return checkName(n);
	}

	ValidationResult checkServiceName(String n) {

		ValidationResultImpl reason = new ValidationResultImpl();

		if (n == null || n.equals("")) {
			reason.addFailureReason(ValidationFailure.REASON.SERVICE_NAME_IS_NULL_OR_EMPTY);
			return reason;
		}

		return checkName(n);
	}

	static ValidationResult checkWeightName(String n) {

		ValidationResultImpl reason = new ValidationResultImpl();

		if (n == null || n.equals("")) {
			reason.addFailureReason(ValidationFailure.REASON.WEIGHT_NAME_IS_NULL_OR_EMPTY);
			return reason;
		}

		return checkName(n);
	}

	/**
	 * Stops at the first problem: over 39 characters gives NAME_TOO_LONG, a non-alphanumeric first
	 * or last character gives START_END_CHARS_BAD, any other character outside letters, digits,
	 * '.', '-' and '_' gives HAS_BAD_CHARS. "db.pkg-1" passes, "_db" and "db-" fail at the ends,
	 * "db pkg" fails in the middle. Character.isLetterOrDigit also accepts non-ASCII letters.
	 */
	static ValidationResult checkName(String n) {

		ValidationResultImpl reason = new ValidationResultImpl();

		if (n.length() > 39) {
			reason.addFailureReason(ValidationFailure.REASON.NAME_TOO_LONG, new String[] {n});
			return reason;
		}

		char[] name = n.toCharArray();
		for (int i = 0; i < n.length(); i++) {

			char c = name[i];
			// A one-character name takes this branch once, so "a" passes and "-" fails.
			if (i == 0 || i == n.length() - 1) {

				if (!Character.isLetterOrDigit(c)) {
					reason.addFailureReason(ValidationFailure.REASON.PKG_RELATED_NAME_START_END_CHARS_BAD, new String[] {n});
					return reason;
				}
				continue;
			}

			if (Character.isLetterOrDigit(c) || c == '.' || c == '-'
					|| c == '_') {
				continue;
			}

			reason.addFailureReason(ValidationFailure.REASON.PKG_RELATED_NAME_HAS_BAD_CHARS, new String[] {n});
			return reason;
		}

		return reason;
	}

	/**
	 * This method should be used to check an environment variable's name against
	 * a set of rules.
	 * 
	 * This is the list:
	 * <ul>
	 * <li> Start with "PEV_" or "pev_"
	 * <li> Are alphanumeric or "_" (underscore) in the remaining chars
	 * </ul>
	 */
	ValidationResult checkEnvironmentVariableName(String n) {

		ValidationResultImpl reason = new ValidationResultImpl();

		if (n == null || n.equals("")) {
			reason.addFailureReason(ValidationFailure.REASON.ENV_VAR_NAME_IS_NULL_OR_EMPTY);
			return reason;
		}

		// The prefix test ignores case, so "PEV_", "pev_" and "Pev_" all pass.
		if (!n.toLowerCase().startsWith("pev_")) {
			reason.addFailureReason(ValidationFailure.REASON.ENV_VAR_NAME_BAD_PREFIX, new String[] {n});
			return reason;
		}

		char[] name = n.toCharArray();
		// Starts after the four prefix characters: "pev_" alone passes, "pev_a-b" fails on '-'.
		for (int i = 4; i < n.length(); i++) {

			char c = name[i];
			if (Character.isLetterOrDigit(c) || c == '_') {
				continue;
			}

			reason.addFailureReason(ValidationFailure.REASON.ENV_VAR_NAME_HAS_BAD_CHARS, new String[] {n});
			return reason;
		}

		return reason;
	}

	/**
	 * For use ONLY when formatting a SGeRAC package.
	 */
	protected class RACsglNodePkgElement {

		/**
		 * Ascii text generated for this one node.
		 */
		String pkgAsciiFile_;

		String nodeName_;

		String RACpkgName_;

		/**
		 * Inner class holding one node's result from toSGeRACPackageAscii: the ascii text, the
		 * node name and the generated package name.
		 */
		protected RACsglNodePkgElement(String pkgAsciiFile, String nodeName,
				String RACpkgName) {

			pkgAsciiFile_ = pkgAsciiFile;
			nodeName_ = nodeName;
			RACpkgName_ = RACpkgName;
		}

		protected String getPkgAsciiFile() {

			return pkgAsciiFile_;
		}

		protected String getNodeName() {

			return nodeName_;
		}

		protected String getRACpkgName() {

			return RACpkgName_;
		}

	}

	// Produces a separate SGeRAC node ascii file for every node the package
	// is configured on (every cluster node if configured on all nodes).
	//
	public synchronized List toSGeRACPackageAscii() {

		// For each target node it renames the package to a unique per-node name, cuts the node map
		// down to that node and calls toPackageAscii, then restores name, all-nodes flag and node
		// map. cfgedAllNodes stays false in the loop so each text lists the single node instead of
		// "*".
		List result;

		String originalPkgName = (cfgedName == null ? datamodelName : cfgedName);
		boolean originalCfgedOnAllNodes = cfgedAllNodes;
		// A separate map holding the original entries, because clearNodes empties the live map in
		// the loop; the restore assigns this map back to nodes.
		Map<String, PackageOnNode> origNodes = new HashMap<String, PackageOnNode>(this.nodes);
		// Taken before the loop so the node list survives the clearing.
		String[] originalCfgedNodes = getConfiguredNodes();

		cfgedAllNodes = false;
		result = new ArrayList();

		if (originalCfgedOnAllNodes) {

			String[] nodes = getCluster().getNodeNamesArray();
			for (String node : nodes) { // Iterate over all possible nodes

				// Example: package db on node n1 becomes db-n1, or db-n1-1 if that name is already
				// taken.
				cfgedName = getUniqueRacPkgName(originalPkgName, node);

				this.clearNodes();
				// The map was just cleared, so addNode builds a new entry for this node.
				this.addNode(node); // Save the ascii representation of this
									// package for this node.

				result.add(new RACsglNodePkgElement(toPackageAscii(), node,
						cfgedName));
			}
		} else {

			for (int i = 0; i < originalCfgedNodes.length; i++) { // Iterate
																	// only over
																	// configured
																	// package
																	// nodes.

				// Create unique RAC package name by appending the node name to
				// the original package name.
				cfgedName = getUniqueRacPkgName(originalPkgName, originalCfgedNodes[i]);

				this.clearNodes(); // Remove all package nodes, then add in the
									// current node.
				this.addNode(originalCfgedNodes[i]);

				result.add(new RACsglNodePkgElement(toPackageAscii(),
						originalCfgedNodes[i], cfgedName));
			}
		}

		// Restores the saved state so the package's fields are as before the call; the monitor is
		// reentrant, which lets the nested synchronized toPackageAscii run.
		cfgedName = originalPkgName;
		cfgedAllNodes = originalCfgedOnAllNodes;
		this.nodes = origNodes;

		return result;
	}

	/**
	 * Tries prefix-node, then prefix-node-1, prefix-node-2 and so on until the cluster has no
	 * package under the name; each suffix replaces the last rather than growing.
	 */
	private String getUniqueRacPkgName(String prefix, String nodeName) {

		String baseName = prefix + "-" + nodeName;
		String suffix = "";

		for (int i = 1;; i++) {

			if (getCluster().getPackage(baseName + suffix) == null) {
				break;
			}

			suffix = "-" + i; // Try with suffix (i.e. <pkg-name>-1)
		}

		return baseName + suffix;
	}

	/**
	 * Writes operation_sequence lines in a fixed order for whichever of these eight modules are
	 * present, independent of moduleOperationSequence.
	 */
	private synchronized void opSequenceToAscii(StringBuffer output) {

		if (this.getModule(ModuleName.PR_CNTL) != null) {

			output
					.append("operation_sequence         $SGCONF/scripts/sg/pr_cntl.sh\n");
		}

		if (this.getModule(ModuleName.EXTERNAL_PRE) != null) {

			output
					.append("operation_sequence         $SGCONF/scripts/sg/external_pre.sh\n");
		}

		if (this.getModule(ModuleName.VOLUME_GROUP) != null) {

			output
					.append("operation_sequence         $SGCONF/scripts/sg/volume_group.sh\n");
		}

		if (this.getModule(ModuleName.FILESYSTEM) != null) {

			output
					.append("operation_sequence         $SGCONF/scripts/sg/filesystem.sh\n");
		}

		if (this.getModule(ModuleName.PACKAGE_IP) != null) {

			output
					.append("operation_sequence         $SGCONF/scripts/sg/package_ip.sh\n");
		}

		if (this.getModule(ModuleName.EXTERNAL) != null) {

			output
					.append("operation_sequence         $SGCONF/scripts/sg/external.sh\n");
		}

		if (this.getModule(ModuleName.SERVICE) != null) {

			output
					.append("operation_sequence         $SGCONF/scripts/sg/service.sh\n");
		}

		if (this.getModule(ModuleName.RESOURCE) != null) {

			output
					.append("operation_sequence         $SGCONF/scripts/sg/resource.sh\n");
		}
	}

	/**
	 * Starts with package_name and the operation sequence, then lets each present module append
	 * its own text in the fixed order below, not the map's order; a module without a branch here
	 * is not written.
	 */
	public synchronized String toUPCCPackageAscii() {

		StringBuffer asciiOutput = new StringBuffer(
				"# Auto-generated Package Ascii file #\n");
		String pkgName = (cfgedName == null ? datamodelName : cfgedName);

		asciiOutput.append("package_name                " + pkgName + "\n");
		asciiOutput.append("#  module name and version \n");

		// Print operation_sequence lines above the module definitions
		opSequenceToAscii(asciiOutput);

		if (this.getModules().containsKey(ModuleName.BASIC.toString())) {

			this.getModules().get(ModuleName.BASIC.toString()).toPackageAscii(
					asciiOutput);
		}

		if (this.getModules().containsKey(ModuleName.FAILOVER.toString())) {

			this.getModules().get(ModuleName.FAILOVER.toString()).toPackageAscii(
					asciiOutput);
		}

		if (this.getModules().containsKey(ModuleName.MULTI_NODE.toString())) {

			this.getModules().get(ModuleName.MULTI_NODE.toString()).toPackageAscii(
					asciiOutput);
		}

		if (this.getModules().containsKey(ModuleName.DEPENDENCY.toString())) {

			this.getModules().get(ModuleName.DEPENDENCY.toString()).toPackageAscii(
					asciiOutput);
		}

		if (this.getModules().containsKey(ModuleName.MONITOR_SUBNET.toString())) {

			this.getModules().get(ModuleName.MONITOR_SUBNET.toString())
					.toPackageAscii(asciiOutput);
		}

		if (this.getModules().containsKey(ModuleName.PACKAGE_IP.toString())) {

			this.getModules().get(ModuleName.PACKAGE_IP.toString())
					.toPackageAscii(asciiOutput);
		}

		if (this.getModules().containsKey(ModuleName.SERVICE.toString())) {

			this.getModules().get(ModuleName.SERVICE.toString()).toPackageAscii(
					asciiOutput);
		}

		if (this.getModules().containsKey(ModuleName.RESOURCE.toString())) {

			this.getModules().get(ModuleName.RESOURCE.toString()).toPackageAscii(
					asciiOutput);
		}

		if (this.getModules().containsKey(ModuleName.VOLUME_GROUP.toString())) {

			this.getModules().get(ModuleName.VOLUME_GROUP.toString())
					.toPackageAscii(asciiOutput);
		}

		if (this.getModules().containsKey(ModuleName.FILESYSTEM.toString())) {

			this.getModules().get(ModuleName.FILESYSTEM.toString()).toPackageAscii(
					asciiOutput);
		}

		if (this.getModules().containsKey(ModuleName.PEV.toString())) {

			this.getModules().get(ModuleName.PEV.toString()).toPackageAscii(
					asciiOutput);
		}

		if (this.getModules().containsKey(ModuleName.EXTERNAL.toString())) {

			this.getModules().get(ModuleName.EXTERNAL.toString()).toPackageAscii(
					asciiOutput);
		}

		if (this.getModules().containsKey(ModuleName.EXTERNAL_PRE.toString())) {

			this.getModules().get(ModuleName.EXTERNAL_PRE.toString())
					.toPackageAscii(asciiOutput);
		}

		if (this.getModules().containsKey(ModuleName.ACP.toString())) {

			this.getModules().get(ModuleName.ACP.toString()).toPackageAscii(
					asciiOutput);
		}

		if (this.getModules().containsKey(ModuleName.WEIGHT.toString())) {

			this.getModules().get(ModuleName.WEIGHT.toString()).toPackageAscii(
					asciiOutput);
		}

		return asciiOutput.toString();
	}

	/**
	 * Writes the legacy keyword layout from the fields and child maps in a fixed section order;
	 * empty sections get a comment line instead. Uses cfgedName when set, the datamodel name
	 * otherwise.
	 */
	public synchronized String toPackageAscii() {

		StringBuffer asciiOutput = new StringBuffer(
				"# Auto-generated Package Ascii file #\n");
		asciiOutput.append("# Generated on "
				+ TimeHelper.getCurrentDateAndTime(System.currentTimeMillis(),
						Locale.getDefault()) + "\n");

		String pkgName = (cfgedName == null ? datamodelName : cfgedName);
		asciiOutput.append("PACKAGE_NAME                " + pkgName + "\n");

		asciiOutput.append("PACKAGE_TYPE                "
				+ packageType.getAsciiFileToken() + "\n");

		// Failover and failback policies are written only for FAILOVER packages.
		if (packageType == SGPackage.TYPE.FAILOVER) {
			asciiOutput
					.append("FAILOVER_POLICY             "
							+ failoverPolicy.getAsciiFileToken() + "\n");
			asciiOutput
					.append("FAILBACK_POLICY             "
							+ failbackPolicy.getAsciiFileToken() + "\n");
		}

		// "*" stands for all nodes; otherwise one NODE_NAME line per configured node in
		// getConfiguredNodes order.
		if (cfgedAllNodes) {

			asciiOutput.append("NODE_NAME                   *\n");

		} else {

			asciiOutput.append(this.cfgNodesToString(true));
		}

		asciiOutput.append("AUTO_RUN                    "
				+ (initialAutorun ? "YES" : "NO") + "\n");

		// This line appears only when the platform reports isHPUX; the EMS section below has the
		// same gate.
		if (platform.isHPUX()) {

			asciiOutput.append("LOCAL_LAN_FAILOVER_ALLOWED  "
					+ (lanFailover ? "YES" : "NO") + "\n");
		}

		asciiOutput.append("NODE_FAIL_FAST_ENABLED      "
				+ (failFast ? "YES" : "NO") + "\n");
		asciiOutput.append("RUN_SCRIPT                  "
				+ this.runScript.getPath() + "\n");
		// A zero or negative timeout is written as NO_TIMEOUT, otherwise the seconds value; the
		// halt timeout below follows the same rule.
		asciiOutput
				.append("RUN_SCRIPT_TIMEOUT          "
						+ ((this.runScriptTimeout.getSeconds() <= 0) ? "NO_TIMEOUT\n"
								: (this.runScriptTimeout.getSeconds() + "\n")));
		asciiOutput.append("HALT_SCRIPT                 "
				+ this.haltScript.getPath() + "\n");
		asciiOutput
				.append("HALT_SCRIPT_TIMEOUT         "
						+ ((this.haltScriptTimeout.getSeconds() <= 0) ? "NO_TIMEOUT\n"
								: (this.haltScriptTimeout.getSeconds() + "\n")));

		// SCRIPT_LOG_FILE is written only when a different log path was requested.
		if (specifyDiffScriptLog) {
			asciiOutput.append("SCRIPT_LOG_FILE             " + scriptLogPath
					+ "\n");
		}

		asciiOutput
				.append("\n# STORAGE_GROUP specification not supported. If a user wishes to use CVM DGs");
		asciiOutput
				.append("\n# for VxVM v3.5, they should create the package and manually edit the package.");
		asciiOutput
				.append("\n# To add them, list each of the CVM disk group names needed for this package.\n");

		// Each dependency writes its name, its condition in configuration-file form and its
		// location token.
		Collection deps = outgoingDependencies.values();
		if (deps.isEmpty()) {
			asciiOutput
					.append("\n# No dependencies are configured for this package.\n");
		} else {
			Iterator i = deps.iterator();
			while (i.hasNext()) {

				PackageDependencyImpl dep = (PackageDependencyImpl) i.next();
				asciiOutput.append("\n# Dependency " + dep.getName() + "\n");
				asciiOutput.append("DEPENDENCY_NAME             "
						+ dep.getName() + "\n");
				asciiOutput
						.append("DEPENDENCY_CONDITION        "
								+ dep.getConditionObject()
										.toConfigurationFileString() + "\n");
				asciiOutput.append("DEPENDENCY_LOCATION         "
						+ dep.getLocation().getAsciiFileToken() + "\n");
			}
		}

		// ASCII code for the weights
		if (this.canWeightsBeAssignedToPackage()) {

			// Only explicitly added weights are written here, not the defaults from
			// getAllApplicableWeights.
			if (this.getPackageWeights().isEmpty()) {
				asciiOutput
						.append("\n# No weights are configured for this package.\n");
			} else {

				asciiOutput.append("\n# Package weights\n");

				for (PackageWeight weight : this.getPackageWeights().values()) {
					asciiOutput.append("WEIGHT_NAME                 ");
					asciiOutput.append(weight.getName());
					asciiOutput.append("\n");
					asciiOutput.append("WEIGHT_VALUE                ");
					asciiOutput.append(weight.getValue().toString());
					asciiOutput.append("\n\n");

				}
			}

		}

		// Unlike run and halt timeouts, only a negative value becomes NO_TIMEOUT here, so 0 is
		// written as 0.
		asciiOutput
				.append("SUCCESSOR_HALT_TIMEOUT      "
						+ ((this.successorHaltTimeout.getSeconds() < 0) ? "NO_TIMEOUT\n"
								: (this.successorHaltTimeout.getSeconds() + "\n")));

		// UNSPECIFIED omits the line; values at or below zero are written as NO_PRIORITY.
		if (this.priority != Priority.UNSPECIFIED) {
			asciiOutput.append("PRIORITY                    "
					+ ((this.priority.getValue() <= 0) ? "NO_PRIORITY\n"
							: (this.priority.getValue() + "\n")));
		}

		Collection srvs = services.values();
		if (srvs.isEmpty()) {
			asciiOutput.append("\n# No services are configured for this package.");
		} else {

			Iterator i = srvs.iterator();
			while (i.hasNext()) {

				ServiceImpl srv = (ServiceImpl) i.next();
				asciiOutput.append("\n# Service " + srv.getName() + "\n");
				asciiOutput
						.append("SERVICE_NAME                "
								+ srv.getName() + "\n");
				asciiOutput.append("SERVICE_FAIL_FAST_ENABLED   "
						+ (srv.isNodeFailFastEnabled() ? "YES\n" : "NO\n"));

				// Halt timeouts are rounded to whole seconds, e.g. 29.6 becomes 30; zero or
				// negative gives a comment line instead.
				double srvHaltTimeout = srv.getHaltTimeout().getSeconds();
				if (srvHaltTimeout > 0) { // May not be specified

					asciiOutput.append("SERVICE_HALT_TIMEOUT        "
							+ Math.round(srv.getHaltTimeout().getSeconds())
							+ "\n");
				} else {

					asciiOutput
							.append("# No timeout (or zero) was specified for this service\n");
				}
			}
		}

		Collection subnets = monitoredSubnets.values();
		if (subnets.isEmpty()) {

			asciiOutput.append("\n# No monitored subnets are configured for this package.");

		} else {

			asciiOutput.append("\n# Package monitored subnets...\n");

			Iterator i = subnets.iterator();
			while (i.hasNext()) {

				MonitoredSubnetImpl s = (MonitoredSubnetImpl) i.next();

				// Partial access writes MONITORED_SUBNET plus MONITORED_SUBNET_ACCESS PARTIAL,
				// interconnect writes CLUSTER_INTERCONNECT_SUBNET, a subnet with both flags gets
				// both, and one with neither gets SUBNET.
				if (s.isPartialAccessSubnet()) {
					asciiOutput.append("MONITORED_SUBNET ");
					asciiOutput.append(s.getSubnet().getAddress() + "\n");
					if (s.isPartialAccessSubnet()) {
						asciiOutput.append("MONITORED_SUBNET_ACCESS PARTIAL\n");
					}
				}

				if (s.isInterconnectSubnet()) {
					asciiOutput.append("CLUSTER_INTERCONNECT_SUBNET ");
					asciiOutput.append(s.getSubnet().getAddress() + "\n");
				}

				if (!s.isPartialAccessSubnet() && !s.isInterconnectSubnet()) {
					asciiOutput.append("SUBNET                      ");
					asciiOutput.append(s.getSubnet().getAddress() + "\n");
				}
			}
		}

		if (platform.isHPUX()) {

			Collection emsRsrcs = emsResources.values();
			if (emsRsrcs.isEmpty()) {

				asciiOutput
						.append("\n# No EMS Resources are configured for this package.\n");

			} else {

				asciiOutput
						.append("\n# Package monitored EMS resources...\n");

				Iterator i = emsRsrcs.iterator();
				while (i.hasNext()) {

					MonitoredEMSResourceImpl e = (MonitoredEMSResourceImpl) i
							.next();
					asciiOutput.append("RESOURCE_NAME               "
							+ e.getPath() + "\n");
					asciiOutput.append("RESOURCE_POLLING_INTERVAL   "
							+ e.getPollingInterval().getSeconds() + "\n");
					asciiOutput.append("RESOURCE_START              "
							+ e.getType().getAsciiFileToken() + "\n");

					// Null or blank up values are skipped.
					Collection upValues = e.getUpValues().values();
					Iterator i1 = upValues.iterator();
					while (i1.hasNext()) {

						String upValue = (String) i1.next();
						if (upValue == null || upValue.trim().equals("")) {
							continue;
						}

						// Tokens in resource values must be separated from
						// other tokens for validation to work.
						upValue = upValue.replaceAll("=", "= ");
						upValue = upValue.replaceAll(">", "> ");
						upValue = upValue.replaceAll("<", "< ");
						// Collapses the double spaces the insertions can create: ">10" becomes ">
						// 10", while "= 5" first becomes "=  5" and then "= 5".
						upValue = upValue.replaceAll("  ", " ");

						asciiOutput.append("RESOURCE_UP_VALUE           "
								+ upValue + "\n");
					}
					asciiOutput.append("\n");
				}
			}
		}

		// The count line uses the map size; entries are separated by a blank line, with none after
		// the last.
		if (getAccessPolicyEntriesCount() == 0) {

			asciiOutput.append("# No roles defined for this package\n");

		} else {

			asciiOutput.append("\n# " + getAccessPolicyEntriesCount()
					+ " roles defined\n");

			Collection c = accessPolicies.values();
			Iterator i = c.iterator();
			while (i.hasNext()) {

				PackageAccessPolicyEntryImpl acp = (PackageAccessPolicyEntryImpl) i
						.next();
				asciiOutput.append("USER_NAME                   "
						+ acp.getUserName() + "\n");
				asciiOutput.append("USER_HOST                   "
						+ AccessPolicyEntryImpl.hostTypeToString(acp
								.getHostType(), acp.getHostName()) + "\n");
				asciiOutput.append("USER_ROLE                   "
						+ acp.getRole().getAsciiFileToken() + "\n");

				if (i.hasNext())
					asciiOutput.append("\n");
			}
		}

		return asciiOutput.toString();
	}

}
