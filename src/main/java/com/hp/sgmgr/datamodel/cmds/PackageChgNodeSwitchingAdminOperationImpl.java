package com.hp.sgmgr.datamodel.cmds;

import com.hp.sgmgr.datamodel.LocalSystemImpl;
import com.hp.sgmgr.interfaces.CommandEngineIF;
import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.commandengine.DataSource;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.AdminSandbox;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.NoClusterException;
import com.hp.sgmgr.interfaces.datamodel.PackageChgNodeSwitchingAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;
import com.hp.sgmgr.interfaces.datamodel.ValidationResult;

import java.util.ArrayList;

/**
 * Datamodel implementation of PackageChgNodeSwitchingAdminOperation interface.
 *
 * @see PackageChgNodeSwitchingAdminOperation
 */

public class PackageChgNodeSwitchingAdminOperationImpl extends AdminOperationImpl implements
                PackageChgNodeSwitchingAdminOperation {
    /**
     * Both lists stay null until their setters run; isCommandValid reports a null or empty list as
     * a failure rather than throwing.
     */
    private String[] nodes = null;
    private String[] packages = null;
    /**
     * Node switching defaults to enabled, so mkCommand builds the enable command unless
     * setNodeSwitching(false) was called.
     */
    private boolean nodeSwitchingFlag = true;
    private DataSource dataSource;

    /**
     * Create a new PackageChgNodeSwitchingAdminOperationImpl
     *
     * @param cmdEngine the command engine
     * @param dm the datamodel
     */
    public PackageChgNodeSwitchingAdminOperationImpl(CommandEngineIF cmdEngine, DatamodelIF dm) {

        super(cmdEngine, dm);
        // The data source is fetched once here and reused by every later mkCommand call on this
        // operation.
        this.dataSource = cmdEngine.getDataSource();
    }

    /**
     * Set the list of nodes that the packages must run on for the command to succeed. This list
     * must be set to a non-empty array before anything can be done with the command - null values
     * are not allowed.
     *
     * @param nodes the nodes the packages must run on
     * @precondition none
     * @postcondition The list of nodes for this command is nodes
     */
    public synchronized void setNodeNames(String[] nodes) {

        // With assertions disabled, a null array throws NullPointerException at nodes.length. An
        // all-blank array leaves an empty list, which validation reports as NO_NODES_SPECIFIED.
        assert (nodes != null) && (nodes.length > 0);

        // skip blank names
        ArrayList nodeNames = new ArrayList();
        for (int i = 0; i < nodes.length; i++) {
            // Blank and whitespace-only names are dropped, but kept names are not trimmed: {"n1",
            // "  ", " n2"} becomes {"n1", " n2"}. A null element throws NullPointerException here.
            if (!nodes[i].trim().equals("")) { //$NON-NLS-1$
                nodeNames.add(nodes[i]);
            }
        }
        this.nodes = CmdHelper.toStringArray(nodeNames);
    }

    /**
     * Return the list of nodes that the packages must run on for the command to succeed.
     *
     * @return The list of nodes that the packages must run on
     * @precondition none
     * @postcondition none
     */
    public synchronized String[] getNodeNames() {

        return nodes;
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

        // Filtering works as in setNodeNames; an all-blank input leaves an empty array, which
        // validation reports as NO_PACKAGES_SPECIFIED.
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
     * Set the node switching parameter to enable or disable node switching.
     *
     * @param enable true if node switching should be enabled, false if it should be disabled
     * @precondition none
     * @postcondition if enable is true then (node switching for this command is enabled else
     *                node switching for this command is disabled)
     */
    public synchronized void setNodeSwitching(boolean enable) {

        nodeSwitchingFlag = enable;
    }

    /**
     * Determine if node switching is enabled for this command. Note that node switching is enabled
     * by default.
     *
     * @return true if node switching is enabled, else false
     * @precondition none
     * @postcondition none
     */
    public synchronized boolean isNodeSwitchingEnabled() {

        return nodeSwitchingFlag;
    }

    // ------------------------------------------- Private and/or protected section
    // ------------------------------------------------------------------------------------------------------------------

    protected synchronized Command mkCommand() {

        // This holds only when invoke has validated first; nodes is passed on without any check
        // here.
        assert (packages != null) && (packages.length > 0);

        Command cmd = null;
        // The flag picks one of two data source commands; both get the same node list, package
        // list and preview setting.
        if (nodeSwitchingFlag) {
            cmd = dataSource.getEnableNodeSwitchingForPackages(nodes, packages, isPreview());
        } else {
            cmd = dataSource.getDisableNodeSwitchingForPackages(nodes, packages, isPreview());
        }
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

        // Checks, in this order:
        // 0) cluster
        // 1) packages
        // 2) nodes
        // 3) are the package names listed allowed to run on the node names listed
        // Only a missing cluster stops the checks early.
        ((ValidationResultImpl)check).clear();
        
        Cluster cluster = null;
        try {
        	// The later checks all need the cluster, so a missing cluster is the only early
        	// return.
        	cluster = ls().getCluster();
        } catch(NoClusterException nce){
        	((ValidationResultImpl)check).addFailureReason (ValidationFailure.REASON.CLUSTER_NOT_FOUND, null);
        	return check;
        }

        
        checkPackagesInCluster(cluster, packages, null, SGPackage.TYPE.SYSTEM_MULTI_NODE );
        
        // NOTE: Not returning here as we want to check the nodes as well

        checkNodesInCluster(cluster, nodes);
        if ((nodes == null) || (nodes.length == 0)) {
            ((ValidationResultImpl)check).addFailureReason (ValidationFailure.REASON.NO_NODES_SPECIFIED);

        }
        if ((packages == null) || (packages.length == 0)) {
            ((ValidationResultImpl)check).addFailureReason (ValidationFailure.REASON.NO_PACKAGES_SPECIFIED);
        }
        // This runs even when earlier checks failed, so the result lists every problem at once.
        checkPackagesWithNodes(cluster, packages, nodes, false);

        return check;
    }
    /**
     * Perform the actual work for the command, that is, send the command to the data source for
     * execution.
     *
     * @precondition none
     * @postcondition A command is sent to the data source for execution and the Command is
     *                returned.
     */
    public synchronized Command invoke(boolean waitForFlag) throws AdminOperationException{

        // make sure the command is valid
        isCommandValid();
        // isCommandValid has just cleared and refilled check, so this reflects the current
        // settings, not an earlier call. Holding the lock keeps the setters out until super.invoke
        // returns.
        if (check.isValid()== true) {
        	// discard the admin operation before running the command unless the user wants to
            // wait for its completion
            if (!waitForFlag) {
                ((LocalSystemImpl)ls()).getDatamodelModule().getAdminSandbox()
                                        .discardAdminOperation(
                                                AdminSandbox.TYPE.CHG_NODE_SWITCH);
            }

            // invoke the super class method to actually execute the command
            return super.invoke(waitForFlag);
        } else {
        	throw new AdminOperationException(
        								"Problem changing autorun for packages", check);
        }
    }
}
