package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.interfaces.commandengine.Command;

/**
 * This interface represents an operation that runs cmhaltpkg on the set of packages, running cluster.
 */
public interface PackageHaltAdminOperation {
    /**
     * This method sets the node to run cmhaltpkg on.
     * @param nodeNames the node to run cmhaltpkg on.
     */
    public void setNodeNames(String[] nodeNames);

    /**
     * This method returns the nodes to run cmhaltpkg on.
     * @return the nodes to run cmhaltpkg on.
     */
    public String[] getNodeNames();

    /**
     * This method sets the names of the packages to be halted.
     * @param packageNames the names of the packages to be halted.
     */
    public void setPackageNames(String[] packageNames);

    /**
     * This method returns the array of names of the packages to be halted.
     * @return the array of names of the packages to be halted.
     */
    public String[] getPackageNames();

    /**
     * This method controls whether the Halt Package(s) is a preview operation or not.
     * @param preview the flag specifying whether the Halt Package(s) is a preview or not.
     */
    public void setPreview(boolean preview);

    /**
     * This method returns true if the Halt Package(s) operation is flagged as a preview or preview-only
     * operation, it returns false otherwise.
     * @return true if the Halt Package(s) operation is flagged as a preview or preview-only operation, false
     * otherwise.
     */
    public boolean isPreview();

    /**
     * This method controls whether the Halt Package(s) is a partial halt operation or not.
     * @param partial the flag specifying whether the Halt Package(s) operation is a partial halt or not.
     */
    public void setPartial(boolean partial);

    /**
     * This method returns true if the Halt Package(s) operation is flagged as a partial-halt operation, it
     * returns false otherwise.
     * @return true if the Halt Package(s) operation is flagged as a partial-halt operation, false otherwise.
     */
    public boolean isPartial();

    /**
     * Invokes the action represented by this AdminOperation.
     * @return the Command object related to this AdminOperation.
     * @throws AdminOperationException
     *             if the operation fails.
     */
    public Command invoke() throws AdminOperationException;

    /**
     * Invokes the action represented by this AdminOperation.
     * @param asynchronously The AdminOperation to run asynchronously if true. Otherwise if false, runs
     * synchronously.
     * @return the Command object related to this AdminOperation.
     * @throws AdminOperationException
     *             if the operation fails.
     */
    public Command invoke(final boolean asynchronously) throws AdminOperationException;
}
