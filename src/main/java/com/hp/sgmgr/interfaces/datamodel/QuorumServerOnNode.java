package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.Status;

/**
 * This interface represents the status of a QuorumServer on a node in the cluster.
 */
public interface QuorumServerOnNode {
    /**
     * Returns the host name of the quorum server.
     * @return the host name of the quorum server.
     */
    public String getQuorumServerHost();

    /**
     * Returns the identifier of the node related to this QuorumServer status.
     * @return the identifier of the node related to this QuorumServer status.
     */
    public String getNodeId();

    /**
     * Returns the status of the quorum server on the node.
     * @return the status of the quorum server on the node.
     */
    public Status getStatus();

    /**
     * Returns the state of the quorum server on the node.
     * @return the state of the quorum server on the node.
     */
    public String getState();
}
