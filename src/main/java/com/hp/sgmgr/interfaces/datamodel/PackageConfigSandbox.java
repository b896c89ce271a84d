package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.interfaces.commandengine.Command;

import java.util.Collection;
import java.util.Map;

/**
 * This interface represents a sandbox object that holds data and meta data on the initial as well as updated
 * cluster configuration.
 */
public interface PackageConfigSandbox {
    /**
     * This method creates a sandbox from an initial cluster object.
     * @throws SGErrorException when initialization fails.
     */
    public void initialize() throws SGErrorException;

    /**
     * This returns the cluster object on which the sandbox initially was based.
     * @return the cluster object on which the sandbox initially was based.
     */
    public Cluster getInitialCluster();

    /**
     * This method returns a map of the packages on the sandbox that have been modified. The Map contains
     * SGPackage objects as values, and their names as keys.
     * @return a map of the packages on the sandbox that have been modified.
     */
    public Map getMutablePackages();

    /**
     * Modifies the SGPackage with the given name belonging to this sandbox. If a package had been created
     * via a call to createPackage, this package is also returned, and can be modified.
     * @param packageName name of package to be modified.
     * @return the package with the given name on this sandbox.
     * @throws DatamodelException if the package with this name does not exist.
     */
    public SGPackage modifyPackage(final String packageName) throws DatamodelException;

    /**
     * Creates a new SGPackage with the given name.
     * @param packageName the name of the package to be created.
     * @return the newly created package.
     * @throws DatamodelException when the package cannot be created in this sandbox.
     */
    public SGPackage createPackage(final String packageName) throws DatamodelException;

    /**
     * Returns a Map mapping package file names to package file content.
     * @return a Map mapping package file names to package file content.
     */
    public Map getCustomData();

    /**
     * Returns the last package created or modified through this sandbox, or the package last set via
     * setManagedPackage.
     * @return the last managed package.
     */
    public SGPackage getLastManagedPackage();

    /**
     * Notifies the Sandbox that the given object is the last modified package object, and keeps it for
     * reference in a call to getLastManagedPackage.
     * @param managedPackage a package object belonging to this sandbox.
     */
    public void setManagedPackage(SGPackage managedPackage);

    /**
     * Removes the given package from the sandbox - it will be removed from the cluster on the next update.
     * @param packageName the name of the package to remove.
     * @return true if there was such a package and removal suceeded, false otherwise.
     */
    public boolean removePackage(final String packageName);

    /**
     * Destroys this sandbox. The packages managed by the sandbox are lost. The actual configuration of the
     * cluster and the packages (on the cluster server) is not changed.
     */
    public void clear();

    /**
     * Returns true if this sandbox has already had its configuration data fetched or created, false if not.
     * @return true if this sandbox has already had its configuration data fetched or created, false if not.
     */
    public boolean isConfigurationAvailable();

    /**
     * Applies changes made to the local configuration to the remote cluster on the relevant nodes.
     * @return the command used to apply the packages.
     * @throws DatamodelException when applying the packages is not possible.
     */
    public Command applyPackages() throws DatamodelException;

    /**
     * Checks changes made to the local configuration against the remote cluster on the relevant nodes.
     * @param asynchronously true if the check should be done without blocking.
     * @return the command used to check the packages.
     * @throws DatamodelException when checking the packages is not possible.
     */
    public Command checkPackages(final boolean asynchronously) throws DatamodelException;

    /**
     * Returns the last command that was either applied or checked, if such a command exists.
     * @return the last command that was either applied or checked, if such a command exists.
     */
    public Command getLastCheckOrApplyCommand();

    /**
     * Deletes the given packages.
     * @param packageNames the names of the packages to delete.
     * @return the command that was used to delete the packages.
     * @throws AdminOperationException if the local administrative action performed does not suceed.
     */
    public Command deletePackages(final String[] packageNames) throws AdminOperationException;

    /**
     * Returns the last command to delete any package in this sandbox, or null if no such command was run yet.
     * @return the last command to delete any package in this sandbox, or null if no such command was run yet.
     */
    public Command getLastDeletePackageCommand();

    /**
     * Returns true if the execution of deletePackages on the sandbox with this cluster would not throw an
     * exception.
     * @param cluster the cluster on which the admin operation depends.
     * @param packageNames the packages on which the admin operation depends.
     * @return true if the admin operation is allowed for the local cluster object's state.
     * @throws BadPackagesSpecifiedException when one or more of the packages specified are not allowed for this
     * operation.
     * @throws BadStateForAdminOperationException when one or more of the packages are not in an allowable state
     * for this operation.
     */
    public boolean isDeletePackagesValid(Cluster cluster, final String[] packageNames)
            throws BadPackagesSpecifiedException, BadStateForAdminOperationException;

    /**
     * Returns a collection containing the names of all of the current package dependees of the given package.
     * If no dependees exist, this method returns an empty collection.
     * @param packageOld the package as it was before the modifications were applied to it, that is as it is
     * in the cluster. A possible value here is null, meaning the package to be checked does not yet exist in
     * the cluster.
     * @param packageNew the package as it is after the modifications. May not be null.
     * @return the collection containing the names of all of the current dependees of the given package. It may
     * be empty, but not null.
     */
    public Collection<String> getOldDependees(final SGPackage packageOld, final SGPackage packageNew);

    /**
     * Returns a collection containing the names of all of the future package dependees of the given package.
     * If no dependees will exist after the new configuration is installed, then this method returns an empty
     * collection.
     * @param packageNew the package as it is after the modifications. May not be null.
     * @return the collection containing the names of all of the future dependees of the given package. It may
     * be empty, but not null.
     */
    public Collection<String> getNewDependees(final SGPackage packageNew);

    /**
     * Prepares the sandbox with the old and new dependees before a preview, check or apply.
     * @param oldDependees the collection of the names of the dependees of this package, if any, before the
     * package was modified in this sandbox. May not be null.
     * @param newDependees the collection of the names of the dependees of this package, if any. May not be null.
     * @throws DatamodelException if the sandbox cannot be set up for the given dependees.
     */
    public void setUpSandboxForPreviewOrCheckOrApply(Collection<String> oldDependees,
            Collection<String> newDependees) throws DatamodelException;

    /**
     * Cleans up the dependees data after the preview, check or apply command is done executing.
     * @param oldDependees the old dependees. May not be null.
     * @param newDependees the new dependees. May not be null.
     * @throws DatamodelException if removal of the dependees data fails.
     */
    public void cleanUpSandboxAfterPreviewOrCheckOrApply(Collection<String> oldDependees,
            Collection<String> newDependees) throws DatamodelException;
}
