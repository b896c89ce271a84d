package com.hp.sgmgr.datamodel.cmds;

import com.hp.sgmgr.datamodel.LocalSystemImpl;
import com.hp.sgmgr.interfaces.CommandEngineIF;
import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.AdminSandbox;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.NoClusterException;
import com.hp.sgmgr.interfaces.datamodel.PackageEnableMaintenanceAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;
import com.hp.sgmgr.interfaces.datamodel.ValidationResult;
import com.hp.sgmgr.utils.Status;

import java.util.ArrayList;

/**
 * Datamodel implementation of PackageEnableMaintenanceAdminOperation interface.
 *
 * @see PackageEnableMaintenanceAdminOperation
 */

public class PackageEnableMaintenanceAdminOperationImpl extends AdminOperationImpl implements
                PackageEnableMaintenanceAdminOperation {

    /**
     * These names are derived in setPackages. Validation uses the names, while mkCommand passes
     * the SGPackage objects.
     */
    private String[] packageNames = null;
    private SGPackage[] packages = null;
    /**
     * This defaults to false and is passed unchanged to getEnableMaintenanceForPackages.
     */
    private boolean enableNodeSwitching = false;
    /**
     * Create a new PackageEnableMaintenanceAdminOperationImpl
     *
     * @param cmdEngine The CommandEngine for the command.
     * @param dm The datamodel, the command results must be installed in the model.
     */
    public PackageEnableMaintenanceAdminOperationImpl(CommandEngineIF cmdEngine, DatamodelIF dm) {

        super(cmdEngine, dm);
    }

    public void setPackages(SGPackage[] pkgs) {

        assert (pkgs != null) && (pkgs.length > 0);

        // The caller's array is kept itself, so later changes to its elements reach mkCommand.
        // packageNames keeps the names read at this point.
        packages = pkgs;
        ArrayList<String> pkgNames = new ArrayList<String>();
        for (SGPackage pkg : pkgs) {
            // No blank filtering happens here, and a null element throws NullPointerException.
            pkgNames.add(pkg.getName());
        }
        packageNames = CmdHelper.toStringArray(pkgNames);
    }

    public SGPackage[] getPackages() {

        return packages;
    }

    public void setEnableNodeSwitching(boolean enableFlag) {

        enableNodeSwitching = enableFlag;
    }


    public boolean isEnableNodeSwitching() {

        return enableNodeSwitching;
    }

    protected synchronized Command mkCommand() {

        // The assertion checks the names but the command uses packages; setPackages fills both
        // together.
        assert (packageNames != null) && (packageNames.length > 0);

        return cmdEngine.getDataSource().getEnableMaintenanceForPackages(packages,
                        enableNodeSwitching);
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

        // Packages are checked with Status.UP, as for disabling maintenance, and an empty list is
        // recorded separately.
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
		
		// Validation and the command run under one lock, so check reflects the settings
		// super.invoke will use.
		isCommandValid();
		if (check.isValid() == false) {
			throw new AdminOperationException(
					"Problem enabling maintenance for packages", check);
		}

		// discard the admin operation before running the command unless the
		// user wants to
		// wait for its completion
		if (!waitForFlag) {
			((LocalSystemImpl) ls()).getDatamodelModule().getAdminSandbox()
					.discardAdminOperation(
							AdminSandbox.TYPE.ENABLE_MAINTENANCE);
		}
		// invoke the super class method to actually execute the command
		return super.invoke(waitForFlag);
    }
}
