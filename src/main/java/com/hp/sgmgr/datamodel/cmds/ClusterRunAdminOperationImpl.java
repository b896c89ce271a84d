/*
 * Starts the cluster, either on all nodes or on the node subset given by setNodeNames, and can
 * turn off network probing. Validation checks that each named node belongs to the cluster, that
 * the local node is among those named, and that the cluster is not already up. invoke runs the
 * command only when validation passes and otherwise throws with the failure reasons.
 */
package com.hp.sgmgr.datamodel.cmds;

import com.hp.sgmgr.interfaces.CommandEngineIF;
import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.ClusterRunAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.NoClusterException;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;
import com.hp.sgmgr.interfaces.datamodel.ValidationResult;
import com.hp.sgmgr.utils.Status;

import java.util.ArrayList;

/* Run a cluster, optionally on a subset of nodes and without network probing */
public class ClusterRunAdminOperationImpl extends AdminOperationImpl implements
		ClusterRunAdminOperation {
	private boolean noNetworkProbingFlag = false;
	/**
	 * null means no subset was given; the node checks skip a null list.
	 */
	private String [] nodes = null;
	
	public ClusterRunAdminOperationImpl(CommandEngineIF cmdEngine,
			DatamodelIF dm) {
		super(cmdEngine, dm);
	}

	public synchronized void setNoNetworkProbing(boolean noNetworkProbingFlag) {
		this.noNetworkProbingFlag = noNetworkProbingFlag;
	}

	public synchronized boolean isNoNetworkProbingSet() {
		return noNetworkProbingFlag;
	}

	/**
	 * Trims only for the blank test and keeps names as given; for example, {"a", " ", "b"} is
	 * stored as {"a", "b"}.
	 */
	public synchronized void setNodeNames(String[] nodes) {
		// keep the node names as an array, WITHOUT EMPTY STRINGS
		ArrayList nodeNames = new ArrayList();
		for (int i = 0; i < nodes.length; i++) {
			if (!nodes[i].trim().equals(""))
				nodeNames.add(nodes[i]);
		}
		this.nodes = CmdHelper.toStringArray(nodeNames);
	}

	public synchronized String[] getNodeNames() {
		return nodes;
	}

	/**
	 * In preview the probing flag is always passed as false, whatever setNoNetworkProbing stored.
	 */
	protected synchronized Command mkCommand() {
		// make cmd; network probing is only disabled outside of preview
		return cmdEngine.getDataSource().getRunClusterCommand(
				ls().getCluster().getName(), nodes, !isPreview && noNetworkProbingFlag, isPreview);
	}

	public synchronized ValidationResult isCommandValid() {
		((ValidationResultImpl) check).clear();
		try {
			checkNodesInCluster(ls().getCluster(), nodes); // sanity check
		} catch (NoClusterException ex) {
			((ValidationResultImpl) check).addFailureReason(ValidationFailure.REASON.CLUSTER_NOT_FOUND, null);
			// Returns early because the remaining checks need the cluster.
			return check;
		}
		// Without a local node the name is "", which makes checkLocalNodePresent add no failure.
		String lclNodeName = ls().getLocalNode() == null ? "" : ls()
				.getLocalNode().getName();
		checkLocalNodePresent(lclNodeName, nodes);
		// Running a cluster that is already up is reported as CLUSTER_NOT_DOWN.
		if (ls().getCluster().getStatus() == Status.UP) {
			((ValidationResultImpl) check).addFailureReason(
					ValidationFailure.REASON.CLUSTER_NOT_DOWN, new String[] { ls()
							.getCluster().getName() });
		}
		return check;
	}

	public synchronized Command invoke(boolean waitForFlag)
			throws AdminOperationException {
		isCommandValid();
		if (check.isValid() ) {
			return super.invoke(waitForFlag);
		} else {
			throw new AdminOperationException("Problem running cluster",
					check);
		}
	}	

}
