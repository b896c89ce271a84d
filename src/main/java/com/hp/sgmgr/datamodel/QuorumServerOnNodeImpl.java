/*
 * Holds a quorum server host and a node id, plus a raw status string and a free-form state. The
 * fields are public and also have protected setters. getStatus converts the stored string to a
 * Status on every call. Status starts as "unknown", so an object from either constructor reports
 * Status.UNKNOWN until the status is set.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.QuorumServerOnNode;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.datamodel.Utils;
import com.hp.sgmgr.utils.enums.BasicEnum;

/**
 * Provides implementation for QuorumServerOnNode
 */
public class QuorumServerOnNodeImpl implements QuorumServerOnNode {

    public String qsHost;

    public String nodeId;

    /**
     * This initial value is the first entry in the lookup table in getStatus.
     */
    public String status = "unknown";

    /**
     * Stays null until setState is called; getState returns it unchanged.
     */
    public String state;


    /**
     * QuorumServerOnNodeImpl default constructor.
     */
    public QuorumServerOnNodeImpl() {
    }

    /**
     * @param  qsHost          name of quorum server system
     * @param  nodeId          nodeName 
     */
    public QuorumServerOnNodeImpl(String qsHost, String nodeId) {
        this.qsHost = qsHost;
        this.nodeId = nodeId;
    }

    /**
     * {@inheritDoc}
     */
    public String getQuorumServerHost() {
        return qsHost;
    }
    /**
     * {@inheritDoc}
     */
    protected void setQuorumServerHost(String qsH) {
        this.qsHost = qsH;
    }

    /**
     * {@inheritDoc}
     */
    public String getNodeId() {
        return nodeId;
    }


    /**
     * {@inheritDoc}
     */
    protected void setNodeId(String id) {
        this.nodeId = id;
    }

    /**
     * {@inheritDoc}
     */
    public Status getStatus() {
        // Utils.lookup gets parallel arrays that pair each accepted string with the Status at the
        // same position, so "up" goes with Status.UP. Status.UNKNOWN is passed as the default.
        return (Status) Utils.lookup(status, new String[] {"unknown", "down", "up" },
                                     new BasicEnum[] {Status.UNKNOWN, Status.DOWN, Status.UP },
                                     Status.UNKNOWN);
    }
    /**
     * {@inheritDoc}
     */
    protected void setStatus(String st) {
        // The string is stored as given and only converted when getStatus is called.
        this.status = st;
    }

    /**
     * {@inheritDoc}
     */
    public String getState() {
        return this.state;
    }

    /**
     * {@inheritDoc}
     */
    protected void setState(String state) {
        this.state = state;
    }
}
