package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.interfaces.commandengine.Command;

/**
 * This interface represents an operation that runs cmruncl.
 */
public interface NodeRunAdminOperation {
    /**
     * This method sets whether the network probing is needed (does not pass -n to cmruncl) or not (passes -n
     * to cmruncl).
     * @param noNetworkProbing the flag specifying whether network probing is needed (noNetworkProbing == false) or not
     * (noNetworkProbing == true).
     */
    public void setNoNetworkProbing(boolean noNetworkProbing);

    /**
     * This method returns true if the runcluster operation flagged specifies that network probing is not
     * needed (and is therefore done by passing -n to cmruncl). False is returned if network probing should
     * not be disabled.
     * @return true if the runcluster operation flagged specifies that network probing is not needed, false
     * otherwise.
     */
    public boolean isNoNetworkProbingSet();

    /**
     * This method sets the names of the nodes to be restarted.
     * @param nodeNames the names of the nodes to be restarted.
     */
    public void setNodeNames(String[] nodeNames);

    /**
     * This method returns the array of names of the nodes to be restarted.
     * @return the array of names of the nodes to be restarted.
     */
    public String[] getNodeNames();

    /**
     * This method controls whether the Run Cluster operation is a preview operation or not.
     * @param preview the flag specifying whether the Run Cluster operation is a preview or not.
     */
    public void setPreview(boolean preview);

    /**
     * This method returns true if the Run Cluster operation is flagged as a preview or preview-only
     * operation, it returns false otherwise.
     * @return true if the Run Cluster operation is flagged as a preview or preview-only operation,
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
     * @param asynchronously The AdminOperation to run asynchronously if true. Otherwise if false, runs
     * synchronously.
     * @return the Command object related to this AdminOperation.
     * @throws AdminOperationException
     *             if the operation fails.
     */
    public Command invoke(final boolean asynchronously) throws AdminOperationException;
}
