package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.interfaces.commandengine.Command;

/**
 * This interface represents an operation that runs cmmodpkg to halt maintenance mode on one or more packages
 * on the cluster appropriately.
 */
public interface PackageDisableMaintenanceAdminOperation {
    /**
     * This method sets the names of the packages for this operation.
     * @param packageNames the names of the packages for this operation.
     */
    public void setPackageNames(String[] packageNames);

    /**
     * This method returns the names of the packages for this operation.
     * @return the names of the packages for this operation.
     */
    public String[] getPackageNames();

    /**
     * Invokes the action represented by this AdminOperation.
     * @return the Command object related to this AdminOperation.
     * @throws AdminOperationException if the operation fails.
     */
    public Command invoke() throws AdminOperationException;

    /**
     * Invokes the action represented by this AdminOperation.
     * @param asynchronously true if the AdminOperation should be invoked asynchronously, that is without
     * blocking.
     * @return the Command object related to this AdminOperation.
     * @throws AdminOperationException if the operation fails.
     */
    public Command invoke(final boolean asynchronously) throws AdminOperationException;
}
