package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.interfaces.commandengine.Command;

/**
 * This interface represents an operation that runs cmmodpkg to change node switching of one or more package
 * on a node appropriately.
 */
public interface PackageChgNodeSwitchingAdminOperation {
    /**
     * This method sets the nodes to change node switching for.
     * @param nodeNames the nodes to change node switching for.
     */
    public void setNodeNames(String[] nodeNames);

    /**
     * This method returns the names of the nodes to change node switching for.
     * @return the nodes to change node switching for.
     */
    public String[] getNodeNames();

    /**
     * This method sets the package to change node switching for.
     * @param packageNames the array of names of the packages to change node switching for.
     */
    public void setPackageNames(String[] packageNames);

    /**
     * This method returns the packages to change node switching for.
     * @return the array of names of the packages to change node switching for.
     */
    public String[] getPackageNames();

    /**
     * This method controls whether to set node switching of the package in the node to 'true' or 'false'.
     * @param nodeSwitching the flag specifying the node switching of the package on the node.
     */
    public void setNodeSwitching(boolean nodeSwitching);

    /**
     * This method returns true or false depending on whether the node switching of the package on the node is
     * to be enabled of disabled.
     * @return true or false depending on whether the node switching of the package is to be
     * enabled of disabled.
     */
    public boolean isNodeSwitchingEnabled();

    /**
     * This method controls whether the operation is a preview operation or not.
     * @param preview the flag specifying whether the operation is a preview or not.
     */
    public void setPreview(boolean preview);

    /**
     * This method returns true if the operation is flagged as a preview or preview-only operation, it returns
     * false otherwise.
     * @return true if the operation is flagged as a preview or preview-only operation, false otherwise.
     */
    public boolean isPreview();

    /**
     * Invokes the action represented by this AdminOperation.
     * @return the Command object related to this AdminOperation.
     * @throws AdminOperationException if the operation fails.
     */
    public Command invoke() throws AdminOperationException;

    /**
     * Invokes the action represented by this AdminOperation.
     * @param asynchronously The AdminOperation to run asynchronously if true. Otherwise if false, runs
     * synchronously.
     * @return the Command object related to this AdminOperation.
     * @throws AdminOperationException if the operation fails.
     */
    public Command invoke(final boolean asynchronously) throws AdminOperationException;
}
