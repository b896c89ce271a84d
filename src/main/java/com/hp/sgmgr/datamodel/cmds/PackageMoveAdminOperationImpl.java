package com.hp.sgmgr.datamodel.cmds;

import com.hp.sgmgr.datamodel.LocalSystemImpl;
import com.hp.sgmgr.interfaces.CommandEngineIF;
import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.AdminSandbox;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.NoClusterException;
import com.hp.sgmgr.interfaces.datamodel.PackageMoveAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;
import com.hp.sgmgr.interfaces.datamodel.ValidationResult;
import com.hp.sgmgr.utils.Status;

import java.util.ArrayList;

/**
 * Datamodel implementation of PackageMoveAdminOperation interface.
 *
 * @see PackageMoveAdminOperation
 */

public class PackageMoveAdminOperationImpl extends AdminOperationImpl implements
                PackageMoveAdminOperation {

    /**
     * This is a single target node, not a list, and stays null until setNodeName runs.
     */
    private String node = null;
    private String[] packages = null;
    /**
     * Reenabling autorun defaults to true and is passed to getMovePackageCommand.
     */
    private boolean reenableAutorunFlag = true;

    // ------------------------------------- Public section
    // ------------------------------------------------------------------------------------------------------------------------------------------------

    /**
     * Create a new PackageMoveAdminOperationImpl
     *
     * @param cmdEngine the command engine
     * @param dm the datamodel
     */
    public PackageMoveAdminOperationImpl(CommandEngineIF cmdEngine, DatamodelIF dm) {

        super(cmdEngine, dm);
    }

    /**
     * Set the name of the node that packages will be moved to. It must be set before anything
     * can be done with the command - null values are not allowed.
     *
     * @param node the node the packages are moved to
     * @precondition none
     * @postcondition The target node for this command is node
     */
    public synchronized void setNodeName(String node) {

        // Only null is rejected; an empty or blank name is stored as is. With assertions disabled
        // a null is stored too, and validation reports NO_NODES_SPECIFIED.
        assert (node != null);
        this.node = node;
    }

    /**
     * Return the name of the node that the packages must move to for the command to succeed.
     *
     * @return The name of the node the packages are moved to
     * @precondition none
     * @postcondition none
     */
    public synchronized String getNodeName() {

        return node;
    }

    /**
     * Set the list of packages to operate on. If this list is null the command will fail, but it
     * can be updated to something else before the command is run.
     *
     * @param pkgs the list of package names
     * @precondition none
     * @postcondition The list of packages for the command is pkgs
     */
    public synchronized void setPackageNames(String[] pkgs) {

        // With assertions disabled, a null array throws NullPointerException at pkgs.length. Blank
        // names are dropped and kept names are not trimmed: {"p1", ""} becomes {"p1"}.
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
     * @return null if no packages have been set, or an array containing the package names
     * @precondition none
     * @postcondition none
     */
    public synchronized String[] getPackageNames() {

        return packages;
    }

    /**
     * Set the reenable autorun parameter to enable or disable reenabling autorun.
     *
     * @param enableFlag true if autorun should be reenabled, false otherwise
     * @precondition none
     * @postcondition if enableFlag is true then (reenable autorun for this command is enabled else reenable autorun for this command is disabled)
     */
    public void setReenableAutorun(boolean enableFlag) {

        reenableAutorunFlag = enableFlag;
    }

    /**
     * Determine if reenable autorun is enabled for this command. Note that reenable autorun is enabled
     * by default.
     *
     * @return true if reenable autorun is enabled, else false
     * @precondition none
     * @postcondition none
     */
    public boolean isReenableAutorunEnabled() {

        return reenableAutorunFlag;
    }


    // ------------------------------------------- Private and/or protected section
    // ------------------------------------------------------------------------------------------------------------------

    protected synchronized Command mkCommand() {

        // Both assertions hold only when invoke has validated first.
        assert (packages != null) && (packages.length > 0);
        assert node != null;

        Command cmd = null;
        cmd = cmdEngine.getDataSource().getMovePackageCommand(packages, node, isReenableAutorunEnabled(), isPreview());
        return cmd;
    }

    /**
     * Verify that the operation has been setup correctly. This method checks that the nodes and
     * packages names are legal.
     *
     * @return The result of the check.
     * @precondition none
     * @postcondition none
     */
    public synchronized ValidationResult isCommandValid() {
    	((ValidationResultImpl)check).clear();
        Cluster cluster = null;
        try {
        	// A missing cluster ends validation early, because the node, package and failover
        	// checks need it.
        	cluster = ls().getCluster();
        } catch(NoClusterException nce){
        	((ValidationResultImpl)check).addFailureReason (ValidationFailure.REASON.CLUSTER_NOT_FOUND, null);
        	return check;
        }

        // The single node is wrapped in a one-element array; when node is null this is {null}, not
        // an empty array.
        checkNodesInCluster(cluster, new String[] {node}, Status.DOWN );
        checkPackagesInCluster(cluster, packages);

        if (packages == null || packages.length == 0) {
        	((ValidationResultImpl)check).addFailureReason (ValidationFailure.REASON.NO_PACKAGES_SPECIFIED);            
        }
        // This failure is added on top of any recorded above. The failover check below still runs
        // with a null node or package list.
        if (node == null) {
        	((ValidationResultImpl)check).addFailureReason (ValidationFailure.REASON.NO_NODES_SPECIFIED);
        }


        // check the packages against the failover packages configured for the target node
        checkCfgedFailoverPackages(cluster, node, packages);
        return check;
    }

	/**
	 * Validation runs first and throws with the result on failure. The sandbox entry is discarded
	 * unless the caller waits, and then the work is delegated. The lock keeps the setters out
	 * until super.invoke returns.
	 */
	public synchronized Command invoke(boolean waitForFlag)
		throws AdminOperationException {

		// make sure the command is valid
		isCommandValid();
		if (check.isValid() == false) {
			throw new AdminOperationException(
				"Problem moving packages",	check);
		}
		// discard the admin operation before running the command unless the
		// user wants to
		// wait for its completion
		if (!waitForFlag) {
			((LocalSystemImpl)ls()).getDatamodelModule().getAdminSandbox()
			    .discardAdminOperation(AdminSandbox.TYPE.MOVE_PKGS);
		}
		// invoke the super class method to actually execute the command
		return super.invoke(waitForFlag);
	}
}
