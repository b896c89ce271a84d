package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.interfaces.commandengine.Command;

/**
 * This interface represents an operation that runs cmmodpkg to enable maintenance mode for a package on
 * select nodes.
 */
public interface PackageEnableMaintenanceAdminOperation {
    /**
     * This method sets the packages for this operation.
     * @param packages the packages for this operation.
     */
    public void setPackages(SGPackage[] packages);

    /**
     * This method returns the packages for this operation.
     * @return the packages for this operation.
     */
    public SGPackage[] getPackages();

    /**
     * This method controls whether to pass '-d' to cmmodpkg.
     * @param enableNodeSwitching the flag specifying whether to pass '-d' to cmmodpkg.
     */
    public void setEnableNodeSwitching(boolean enableNodeSwitching);

    /**
     * This method returns true if '-d' was specified, false otherwise.
     * @return true if '-d' was specified, false otherwise.
     */
    public boolean isEnableNodeSwitching();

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
