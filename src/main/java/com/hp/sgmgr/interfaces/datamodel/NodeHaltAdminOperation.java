package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.interfaces.commandengine.Command;

/**
 * This interface represents an operation that runs cmhaltnode on the set of nodes, running cluster.
 */
public interface NodeHaltAdminOperation {
    /**
     * This method sets the names of the nodes to be halted.
     * @param nodeNames the names of the nodes to be halted.
     */
    public void setNodeNames(String[] nodeNames);

    /**
     * This method returns the array of names of the nodes to be halted.
     * @return the array of names of the nodes to be halted.
     */
    public String[] getNodeNames();

    /**
     * This method controls whether the Halt Node(s) is a preview operation or not.
     * @param preview the flag specifying whether the Halt Node(s) is a preview or not.
     */
    public void setPreview(boolean preview);

    /**
     * This method returns true if the Halt Node(s) operation is flagged as a preview or preview-only
     * operation, it returns false otherwise.
     * @return true if the Halt Node(s) operation is flagged as a preview or preview-only operation,
     * false otherwise.
     */
    public boolean isPreview();

    /**
     * Invokes the action represented by this AdminOperation.
     * @return the Command object related to this AdminOperation.
     * @throws AdminOperationException
     *             if the operation fails.
     */
    public Command invoke() throws AdminOperationException;

    /**
     * Invokes the action represented by this AdminOperation.
     * @param asynchronously true if the AdminOperation should be invoked asynchronously, that is without
     *            blocking.
     * @return the Command object related to this AdminOperation.
     * @throws AdminOperationException
     *             if the operation fails.
     */
    public Command invoke(boolean asynchronously) throws AdminOperationException;
}
