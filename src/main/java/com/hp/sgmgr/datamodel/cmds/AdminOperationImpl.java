/*
 * Base for administrative operations. A subclass builds its concrete Command in mkCommand. invoke
 * passes that command to the command engine, and getPreviewOfCommand builds the same command only
 * to render its command line. Validation results collect in one shared check object.
 * isCommandValid clears it, and the protected helpers add one failure reason per offending node or
 * package. The helpers return quietly when the cluster or name list is null or empty, and they
 * skip blank names. The subclasses shown override isCommandValid and call it from invoke before
 * delegating to super.invoke.
 */
package com.hp.sgmgr.datamodel.cmds;

import com.hp.sgmgr.interfaces.CommandEngineIF;
import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.datamodel.AdminOperation;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.LocalSystem;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;
import com.hp.sgmgr.interfaces.datamodel.ValidationResult;
import com.hp.sgmgr.utils.Status;

/** 
 * Administrative operation containers enforce certain rules about the execution
 * of the commands they represent. All administrative operations use the
 * following method pairs: 
 * 1. isCommandValid() 
 * 2. invoke(boolean) , give a true/false here for synchronous/asynchronous behavior 
 *  
 * Results are all maintained in a "check" field, for validation and a "cmd"
 * field for status. 
 */
public abstract class AdminOperationImpl implements 
		AdminOperation {
	protected static final String BUNDLE = "com.hp.sgmgr.ui.gadgets.localize";
	
	/**
	 * Serves two roles: it runs commands, and subclasses obtain concrete commands from its data
	 * source.
	 */
	protected CommandEngineIF cmdEngine;
	protected LocalSystem ls;
	/**
	 * Holds the most recently built command. invoke and getPreviewOfCommand each replace it, and
	 * it is null until one of them runs, so getCommand returns null and getStatus dereferences
	 * null before then.
	 */
	protected Command cmd;
	
	/**
	 * The same instance is handed back by every isCommandValid call, so a caller holding it sees
	 * it cleared and refilled by the next validation.
	 */
	protected ValidationResult check;
	private DatamodelIF dm;
	/**
	 * Marks that the command is being built for display. Subclasses pass it to the command
	 * builders, and checkPackagesNoPreviewInMaintenanceMode only acts while it is set.
	 */
	protected boolean isPreview;
	
	public AdminOperationImpl(CommandEngineIF cmdEngine, DatamodelIF dm){
		this.cmdEngine = cmdEngine;
		this.dm = dm;
		check = new ValidationResultImpl();
		isPreview = false;
	}
	
	synchronized public boolean isPreview(){ return this.isPreview; }
	synchronized public void setPreview(boolean isPreview){ this.isPreview = isPreview; }
		
	protected abstract Command mkCommand() ;

	public Command getCommand() {
		return cmd;
	}

	public final Command invoke() throws AdminOperationException {
		return invoke(false);
	}

	/**
	 * Each call builds a fresh command and stores it in cmd before running it. No validation
	 * happens here, so overriding subclasses validate before calling this.
	 */
	public Command invoke(boolean waitForFlag) throws AdminOperationException {
		cmd = mkCommand();
		cmdEngine.runCommand(cmd, waitForFlag);
		return cmd;
	}
	
	/*
	 * Builds the command and joins its command line preview lines with "; ".
	 */
	public String getPreviewOfCommand(){
		// Rebuilding overwrites cmd, so getCommand and getStatus afterwards refer to this preview
		// command, which has not been run.
		cmd = mkCommand();
		String[] preview = cmd.getCommandLinePreview();
		// Expects at least one preview line. For example, {"a", "b"} yields "a; b".
		String result = preview[0].toString();
		for (int k = 1; k < preview.length; k++) {
			result += "; " + preview[k].toString();			
		}
		
		return result;
	}
	
	public Command.CommandStatus getStatus() {
		return cmd.getStatus();
	}

	/**
	 * The base version only clears the shared result and returns it with no failures; the
	 * subclasses override it with real checks.
	 */
	public ValidationResult isCommandValid() {
		((ValidationResultImpl) check).clear();

		return check;
	}

	/**
	 * Adds LOCAL_NODE_NOT_SPECIFIED when no non-blank entry equals the local name exactly, with no
	 * trimming or case folding. An empty local name or an empty list skips the check. For example,
	 * "n1" with {"n2", " "} fails, while "n1" with {} passes.
	 */
	protected void checkLocalNodePresent(String lclNodeName, String[] nodes) {
		if ((lclNodeName == null) || lclNodeName.equals("") || (nodes == null)
				|| (nodes.length == 0))
			return;
		boolean lclNodeFound = false;
		for (int i = 0; i < nodes.length; i++) {
			if (!nodes[i].trim().equals("")) {
				if(!lclNodeFound) {
					lclNodeFound = lclNodeName.equals(nodes[i]);
				}
			}
		}
		if (!lclNodeFound)
			((ValidationResultImpl) check)
					.addFailureReason(
							ValidationFailure.REASON.LOCAL_NODE_NOT_SPECIFIED,
							new String[] { lclNodeName });
	}

	protected void checkNodesInCluster(Cluster cluster, String[] nodes) {
		checkNodesInCluster(cluster, nodes, null);
	}

	/**
	 * notThisStatus UP rejects nodes that are up (NODE_NOT_DOWN), DOWN rejects nodes that are down
	 * (NODE_NOT_UP), and null checks membership only. For example, an up node checked with UP adds
	 * NODE_NOT_DOWN.
	 */
	protected void checkNodesInCluster(Cluster cluster, String[] nodes,
			Status notThisStatus) {
		if ((cluster == null) || (nodes == null) || (nodes.length == 0))
			return;
		for (int i = 0; i < nodes.length; i++) {
			if (!nodes[i].trim().equals("")) {
				// Nodes are looked up by the name as given, without trimming.
				Node n = cluster.getNodes().get(nodes[i]);
				if (n == null) {
					((ValidationResultImpl) check)
							.addFailureReason(
									ValidationFailure.REASON.NODE_NOT_IN_CLUSTER,
									new String[] { nodes[i], cluster.getName() });
				} else {
					if ((notThisStatus == Status.UP)
							&& (n.getStatus() == Status.UP)) {
						((ValidationResultImpl) check).addFailureReason(
								ValidationFailure.REASON.NODE_NOT_DOWN,
								new String[] { nodes[i] });
					}
					if ((notThisStatus == Status.DOWN)
							&& (n.getStatus() == Status.DOWN)) {
						((ValidationResultImpl) check).addFailureReason(
								ValidationFailure.REASON.NODE_NOT_UP,
								new String[] { nodes[i] });
					}

				}
			}
		}
	}

	protected void checkPackagesInCluster(Cluster cluster, String[] packages) {
		checkPackagesInCluster(cluster, packages, null, null);
	}

	protected void checkPackagesInCluster(Cluster cluster, String[] packages,
			Status notThisStatus) {
		checkPackagesInCluster(cluster, packages, notThisStatus, null);
	}

	/**
	 * Each named package must exist in the cluster; the status and type filters then add further
	 * reasons, so one package can collect several failures.
	 */
	protected void checkPackagesInCluster(Cluster cluster, String[] packages,
			Status notThisStatus, SGPackage.TYPE notThisType) {
		if ((cluster == null) || (packages == null) || (packages.length == 0))
			return;
		for (int i = 0; i < packages.length; i++) {
			if (!packages[i].trim().equals("")) {
				SGPackage p = cluster.getPackages()
						.get(packages[i]);
				if (p == null) {
					((ValidationResultImpl) check)
							.addFailureReason(
									ValidationFailure.REASON.PACKAGE_NOT_IN_CLUSTER,
									new String[] { packages[i],
											cluster.getName() });
				} else {
					// The UP filter only rejects failover packages, so an up package that is not a
					// failover package passes.
					if ((notThisStatus == Status.UP)
							&& (p.getStatus() == Status.UP)
							&& (p.isFailoverPackage())) {
						((ValidationResultImpl) check).addFailureReason(
								ValidationFailure.REASON.PACKAGE_NOT_DOWN,
								new String[] { packages[i] });
					}
					if ((notThisStatus == Status.DOWN)
							&& (p.getStatus() == Status.DOWN)) {
						((ValidationResultImpl) check).addFailureReason(
								ValidationFailure.REASON.PACKAGE_NOT_UP,
								new String[] { packages[i] });
					}
					if (notThisType != null) {
						// Only a SYSTEM_MULTI_NODE notThisType ever rejects; any other type passed
						// here adds nothing.
						if ((p.getPackageType() == notThisType)
								&& (notThisType == SGPackage.TYPE.SYSTEM_MULTI_NODE)) {
							((ValidationResultImpl) check)
									.addFailureReason(
											ValidationFailure.REASON.PACKAGE_TYPE_NOT_SMNP,
											new String[] { packages[i] });
						}
					}
				}
			}
		}
	}

	/**
	 * Checks run in order: membership, then FAILOVER type, then configuration on the node, then
	 * switching enabled. Each package gets at most one failure from this chain.
	 */
	protected void checkCfgedFailoverPackages(Cluster cluster, String node,
			String[] packages) {
		if ((cluster == null) || (node == null) || (packages == null)
				|| (packages.length == 0))
			return;
		for (int i = 0; i < packages.length; i++) {
			if (!packages[i].trim().equals("")) {
				SGPackage p = cluster.getPackages()
						.get(packages[i]);
				if (p == null) {
					((ValidationResultImpl) check)
							.addFailureReason(
									ValidationFailure.REASON.PACKAGE_NOT_IN_CLUSTER,
									new String[] { packages[i],
											cluster.getName() });
				} else if (p.getPackageType() != SGPackage.TYPE.FAILOVER) {
					((ValidationResultImpl) check)
							.addFailureReason(
									ValidationFailure.REASON.PACKAGE_TYPE_NOT_FAILOVER,
									new String[] { packages[i] });
				} else {
					// The package's node map is keyed here by the node string as passed in.
					PackageOnNode pon = p.getNodes().get(node);
					if ((pon == null)
							|| (!p.isConfiguredOnAllNodes() && (p == null))) {
						((ValidationResultImpl) check)
								.addFailureReason(
										ValidationFailure.REASON.PACKAGE_NOT_CFGED_ON_NODE,
										new String[] { packages[i], node });
					} else {
						// The package is configured on the node but has switching disabled there.
						if (!pon.isSwitchingEnabled()) {
							((ValidationResultImpl) check)
									.addFailureReason(
											ValidationFailure.REASON.PACKAGE_NOT_ENABLED_ON_NODE,
											new String[] { packages[i], node });
						}
					}
				}
			}
		}
	}

	protected void checkPackagesWithNodes(Cluster cluster, String[] packages,
			String[] nodes) {
		checkPackagesWithNodes(cluster, packages, nodes, true);
	}
	protected void checkPackagesNoPreviewInMaintenanceMode(Cluster cluster, String [] packages) {
		// Outside preview this check does nothing.
		if (! isPreview()) return;
		if ((cluster == null) || (packages == null) || (packages.length == 0))
			return;
		for(String aPackage: packages) {
			if(aPackage.trim().equals("")) {
				// empty names are skipped
			} else {
				SGPackage p = cluster.getPackages().get(aPackage);
				if(p == null) {
					((ValidationResultImpl) check)
							.addFailureReason(
									ValidationFailure.REASON.PACKAGE_NOT_IN_CLUSTER,
									new String[] { aPackage,
											cluster.getName() });					
				} else {
					if(p.isInMaintenanceMode()) {
						 ((ValidationResultImpl) check)
										.addFailureReason(
													ValidationFailure.REASON.PACKAGE_PREVIEW_NOT_ALLOWED_IN_MAINTENANCE_MODE,
													new String[] { aPackage });						
					}
				}
			}
		}
	}

	/**
	 * Unknown packages are skipped without a failure. When checkNumNodes is set, a
	 * SYSTEM_MULTI_NODE package rejects any node list and a FAILOVER package rejects more than one
	 * node.
	 */
	protected void checkPackagesWithNodes(Cluster cluster, String[] packages,
			String[] nodes, boolean checkNumNodes) {
		if ((cluster == null) || (packages == null) || (packages.length == 0)
				|| (nodes == null) || (nodes.length == 0))
			return;
		for (int i = 0; i < packages.length; i++) {
			if (!packages[i].trim().equals("")) {
				SGPackage p = cluster.getPackages()
						.get(packages[i]);
				if (p != null) {
					if (checkNumNodes) {
						// check the right # of nodes for the pkg type
						if ((p.getPackageType() == SGPackage.TYPE.SYSTEM_MULTI_NODE)
								&& (nodes.length > 0)) {
							((ValidationResultImpl) check)
									.addFailureReason(
											ValidationFailure.REASON.NODES_SPECIFIED_SMNP,
											new String[] { packages[i] });
							// Skips the per-node configuration check, so a package fails the
							// node-count rule at most once.
							continue;
						} else if ((p.getPackageType() == SGPackage.TYPE.FAILOVER)
								&& (nodes.length > 1)) {
							((ValidationResultImpl) check)
									.addFailureReason(
											ValidationFailure.REASON.TOO_MANY_NODES_SPECIFIED,
											new String[] { packages[i] });
							continue;
						}
					}
					// A package configured on all nodes needs no per-node lookup.
					if (!p.isConfiguredOnAllNodes()) {
						// pkg must be configured on each given node
						for (int j = 0; j < nodes.length; j++) {
							if (!nodes[j].trim().equals("")) {
								Node n = cluster.getNodes().get(nodes[j]);
								// Node names the cluster does not know are skipped silently here.
								if (n != null) {
									// Unlike checkCfgedFailoverPackages, the package's node map is
									// keyed here by the node id.
									PackageOnNode pon = p
											.getNodes().get(n.getId());

									if (pon == null)
										((ValidationResultImpl) check)
												.addFailureReason(
														ValidationFailure.REASON.PKG_NOT_CFGED_ON_NODE,
														new String[] {
																packages[i],
																nodes[j] });
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Asks the data model on every call, so callers see the current local system.
	 */
	protected LocalSystem ls() {
		return dm.getLocalSystem();
	}
}
