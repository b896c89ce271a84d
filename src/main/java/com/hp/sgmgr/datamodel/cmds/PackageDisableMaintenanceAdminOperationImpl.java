package com.hp.sgmgr.datamodel.cmds;

import com.hp.sgmgr.datamodel.LocalSystemImpl;
import com.hp.sgmgr.interfaces.CommandEngineIF;
import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.AdminSandbox;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.NoClusterException;
import com.hp.sgmgr.interfaces.datamodel.PackageDisableMaintenanceAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;
import com.hp.sgmgr.interfaces.datamodel.ValidationResult;
import com.hp.sgmgr.utils.Status;

import java.util.ArrayList;

/**
 * Datamodel implementation of PackageDisableMaintenanceAdminOperation interface.
 *
 * @see PackageDisableMaintenanceAdminOperation
 */

public class PackageDisableMaintenanceAdminOperationImpl extends AdminOperationImpl implements
                PackageDisableMaintenanceAdminOperation {

    /**
     * This is null until setPackageNames runs; validation reports that as NO_PACKAGES_SPECIFIED.
     */
    private String[] packageNames = null;
    private boolean enableMaintenance = false;
    private boolean enableNodeSwitching = false;

    /**
     * Create a new PackageDisableMaintenanceAdminOperationImpl
     *
     * @param cmdEngine The CommandEngine for the command.
     * @param dm The datamodel, the command results must be installed in the model.
     */
    public PackageDisableMaintenanceAdminOperationImpl(CommandEngineIF cmdEngine, DatamodelIF dm) {

        super(cmdEngine, dm);
    }

    /* inherited from PackageDisableMaintenanceAdminOperation */
    public synchronized void setPackageNames(String[] pkgs) {

        // With assertions disabled, a null array throws NullPointerException in the loop. An
        // all-blank array becomes empty and fails validation.
        assert (pkgs != null) && (pkgs.length > 0);

        ArrayList<String> pkgNames = new ArrayList<String>();
        for (String pkg : pkgs) {
            // Kept names are not trimmed, and a null element throws NullPointerException.
            if (!pkg.trim().equals("")) { //$NON-NLS-1$
                pkgNames.add(pkg);
            }
        }
        packageNames = CmdHelper.toStringArray(pkgNames);
    }

    /* inherited from PackageDisableMaintenanceAdminOperation */
    public synchronized String[] getPackageNames() {

        return packageNames;
    }

    protected synchronized Command mkCommand() {

        assert (packageNames != null) && (packageNames.length > 0);

        // The data source is looked up on every call rather than stored at construction.
        return cmdEngine.getDataSource().getDisableMaintenanceForPackages(packageNames);
    }

    /**
     * Verify that the operation has been setup correctly. This method checks that the cluster
     * exists and that the package names are legal.
     *
     * @return The result of the check.
     * @precondition true
     * @postcondition none
     */
    public synchronized ValidationResult isCommandValid() {
    	((ValidationResultImpl)check).clear();
    	
    		 Cluster cluster;
             try {
             	// A missing cluster ends validation here, because the package check needs it.
             	cluster = ls().getCluster();
             } catch(NoClusterException nce){
             	((ValidationResultImpl)check).addFailureReason (ValidationFailure.REASON.CLUSTER_NOT_FOUND, null);
             	return check;
             }
        // Names are checked against the cluster with Status.UP, and an empty or null list is
        // recorded as a separate failure.
        checkPackagesInCluster(cluster, packageNames, Status.UP);
        if ((packageNames == null) || (packageNames.length == 0)) {
            ((ValidationResultImpl)check).addFailureReason (ValidationFailure.REASON.NO_PACKAGES_SPECIFIED);
        }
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

	public synchronized Command invoke(boolean waitForFlag) throws AdminOperationException {
		
		// Validation and the command run under one lock, so setPackageNames cannot change the list
		// between the check and super.invoke.
		isCommandValid();
		// check was just cleared and refilled, so this reflects only the current package list.
		if (check.isValid() == false) {
			throw new AdminOperationException(
					"Problem disabling maintenance for packages", check);
		}

		// discard the admin operation before running the command unless the
		// user wants to
		// wait for its completion
		if (!waitForFlag) {
			((LocalSystemImpl) ls()).getDatamodelModule().getAdminSandbox()
					.discardAdminOperation(
							AdminSandbox.TYPE.DISABLE_MAINTENANCE);
		}
		// invoke the super class method to actually execute the command
		return super.invoke(waitForFlag);
    }
}
