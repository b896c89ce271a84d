package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.interfaces.commandengine.Command;

/**
 * This interface represents an operation that moves packages to a node.
 */
public interface PackageMoveAdminOperation {
    /**
     * This method sets the node to move packages to (-n).
     * @param nodeName the node to move the package to.
     */
    public void setNodeName(String nodeName);

    /**
     * This method returns the node to move packages to (-n).
     * @return the node to move the package to.
     */
    public String getNodeName();

    /**
     * This method sets the names of the packages to be moved.
     * @param packageNames the names of the packages to be moved.
     */
    public void setPackageNames(String[] packageNames);

    /**
     * This method returns the array of names of the packages to be moved.
     * @return the array of names of the packages to be moved.
     */
    public String[] getPackageNames();

    /**
     * This method controls whether the -r flag should be specified or not.
     * @param reenableAutorun if true, sets the -r flag, otherwise does not set it.
     */
    public void setReenableAutorun(boolean reenableAutorun);

    /**
     * This method returns true or false depending on whether the -r flag should be specified or not.
     * @return true or false depending on whether the -r flag should be specified or not.
     */
    public boolean isReenableAutorunEnabled();

    /**
     * This method controls whether the Move Package operation is a preview operation or not.
     * @param preview the flag specifying whether the Move Package operation is a preview or not.
     */
    public void setPreview(boolean preview);

    /**
     * This method returns true if the Move Package operation is flagged as a preview or preview-only
     * operation, it returns false otherwise.
     * @return true if the Move Package operation is flagged as a preview or preview-only operation,
     * false otherwise.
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
     * @param asynchronously true if the AdminOperation should be invoked asynchronously, that is without
     * blocking.
     * @return the Command object related to this AdminOperation.
     * @throws AdminOperationException if the operation fails.
     */
    public Command invoke(final boolean asynchronously) throws AdminOperationException;
}
