package com.hp.sgmgr.datamodel.cmds;

import com.hp.sgmgr.datamodel.LocalSystemImpl;
import com.hp.sgmgr.interfaces.CommandEngineIF;
import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.AdminSandbox;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.NoClusterException;
import com.hp.sgmgr.interfaces.datamodel.PackageHaltAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;
import com.hp.sgmgr.interfaces.datamodel.ValidationResult;
import com.hp.sgmgr.utils.Status;

import java.util.ArrayList;

/**
 * Datamodel implementation of PackageHaltAdminOperation interface.
 * 
 * @see PackageHaltAdminOperation
 */

public class PackageHaltAdminOperationImpl extends AdminOperationImpl implements
		PackageHaltAdminOperation {
	/**
	 * nodes may stay null. Validation adds no NO_NODES_SPECIFIED failure for it, and mkCommand
	 * passes it on as is.
	 */
	private String[] nodes = null;
	private String[] packages = null;
	/**
	 * Partial halt defaults to false and is passed straight to getHaltPackageCommand.
	 */
	private boolean isPartial = false;

	// ------------------------------------- Public section
	// ------------------------------------------------------------------------------------------------------------------------------------------------

	/**
	 * Create a new PackageHaltAdminOperationImpl
	 * 
	 * Preconditions: none Postconditions:none
	 * 
	 * @param cmdEngine
	 *            - the command engine
	 * @param dm
	 *            - the datamodel
	 */
	public PackageHaltAdminOperationImpl(CommandEngineIF cmdEngine,
			DatamodelIF dm) {

		super(cmdEngine, dm);
	}

	/**
	 * Set the list of nodes that make up the cluster the packages live on for
	 * the command to succeed. This list must be set to a non-empty array before
	 * anything can be done with the command - null values are not allowed.
	 * 
	 * Preconditions: none
	 * 
	 * Postconditions: The list of nodes for this command is nodes
	 * 
	 * @param nodes
	 *            - hostname of each node in the cluster
	 */
	public synchronized void setNodeNames(String[] nodes) {
		// With assertions disabled, a null array throws NullPointerException at nodes.length.
		// Blank names are dropped, but kept names are not trimmed.
		assert (nodes != null) && (nodes.length > 0);
		// skip blank names
		ArrayList nodeNames = new ArrayList();
		for (int i = 0; i < nodes.length; i++) {
			if (!nodes[i].trim().equals("")) { //$NON-NLS-1$
				nodeNames.add(nodes[i]);
			}
		}
		this.nodes = CmdHelper.toStringArray(nodeNames);
	}

	/**
	 * Return the list of nodes that the packages must run on for the command to
	 * succeed.
	 * 
	 * Preconditions: none
	 * 
	 * Postconditions: none
	 * 
	 * @return - List of node names
	 */
	public synchronized String[] getNodeNames() {
		return nodes;
	}

	/**
	 * Set the list of packages to operate on. If this list is null the command
	 * will fail, but it can be updated to something else before the command is
	 * run.
	 * 
	 * Preconditions: none
	 * 
	 * Postconditions: The list of packages for the command is pkgs
	 * 
	 * @param pkgs
	 *            - the names of the packages to halt
	 */
	public synchronized void setPackageNames(String[] pkgs) {
		// Filtering works as for nodes; an all-blank input gives an empty array, which validation
		// reports as NO_PACKAGES_SPECIFIED.
		assert (pkgs != null) && (pkgs.length > 0);
		// skip blank names
		ArrayList pkgNames = new ArrayList();
		for (int i = 0; i < pkgs.length; i++) {
			if (!pkgs[i].trim().equals("")) { //$NON-NLS-1$
				pkgNames.add(pkgs[i]);
			}
		}
		packages = CmdHelper.toStringArray(pkgNames);
	}

	/**
	 * Return the list of packages for this command.
	 * 
	 * Preconditions: none
	 * 
	 * Postconditions: none
	 * 
	 * @return null if no packages have been set, or an array containing the
	 *         package names.
	 */
	public synchronized String[] getPackageNames() {
		return packages;
	}

	public boolean isPartial() {
		return isPartial;
	}

	public void setPartial(boolean partial) {
		this.isPartial = partial;
	}

	protected synchronized Command mkCommand() {
		assert (packages != null) && (packages.length > 0);
		Command cmd = null;
		// Packages come before nodes in this call, the reverse of the node switching commands.
		cmd = cmdEngine.getDataSource().getHaltPackageCommand(packages, nodes,
				isPreview, isPartial);
		return cmd;
	}

	/**
	 * Verify that the operation has been setup correctly. This method checks
	 * that the nodes and packages names are legal.
	 * 
	 * @return The result of the check.
	 * 
	 * Preconditions: none
	 * 
	 * Postconditions: none
	 */
	public synchronized ValidationResult isCommandValid() {
		// Checks, in this order:
		// 0) cluster
		// 1) nodes
		// 2) packages
		// 3) are the package names listed allowed to run on the node names
		// listed
		// 4) maintenance mode and preview
		// Only a missing cluster stops the checks early.
		((ValidationResultImpl)check).clear();
		
		// 0) cluster
		Cluster cluster = null;
		try {
			// Every later check needs the cluster, so this is the only early return; all other
			// failures accumulate in check.
			cluster = ls().getCluster();
		} catch (NoClusterException nce) {
			((ValidationResultImpl) check).addFailureReason(
					ValidationFailure.REASON.CLUSTER_NOT_FOUND, null);
			return check;
		}

		// 1) nodes
		checkNodesInCluster(cluster, nodes, Status.DOWN );

		// 2) package names are valid
		checkPackagesInCluster(cluster, packages, Status.DOWN );
		if ((packages == null) || (packages.length == 0)) {
			((ValidationResultImpl) check)
					.addFailureReason(ValidationFailure.REASON.NO_PACKAGES_SPECIFIED);
		}

		// 3) the package names listed are allowed to run on the node names
		// listed (SG check)
		checkPackagesWithNodes(cluster, packages, nodes);

		// 4) packages in maintenance mode cannot be previewed
		checkPackagesNoPreviewInMaintenanceMode(cluster, packages);
		
		return check;
	}

	/**
	 * Perform the actual work for the command, that is, send the command to the
	 * data source for execution.
	 * 
	 * @precondition none
	 * @postcondition A command is sent to the data source for execution and
	 *                the Command is returned.
	 */

	public synchronized Command invoke(boolean waitForFlag)
			throws AdminOperationException {
		// make sure the command is valid
		isCommandValid();
		// check was just cleared and refilled. Holding the lock keeps setNodeNames and
		// setPackageNames from changing the lists before super.invoke runs.
		if (check.isValid() == false) {
			throw new AdminOperationException("Problem halting packages",
					check);
		}
		// discard the admin operation before running the command unless the
		// user wants to
		// wait for its completion
		if (!waitForFlag) {
			((LocalSystemImpl) ls()).getDatamodelModule().getAdminSandbox()
					.discardAdminOperation(AdminSandbox.TYPE.HALT_PKGS);
		}
		// invoke the super class method to actually execute the command
		return super.invoke(waitForFlag);
	}
}
