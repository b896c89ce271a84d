/*
 * Holds one service's runtime state on one node: its status, how many restarts it has attempted
 * and allows, and its restart policy. The setters are protected, so only same-package or subclass
 * code fills these values. Callers read them through the ServiceOnNode getters.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.ServiceOnNode;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.datamodel.Utils;
import com.hp.sgmgr.utils.enums.BasicEnum;

public class ServiceOnNodeImpl implements ServiceOnNode {

    private Node node;

    /**
     * The status is stored as the raw string. getStatus turns it into a Status constant when
     * asked.
     */
    private String status = "unknown";

    private int restartsAttempted = 0;

    private int restartsAllowed = -1; // negative values are stored as -1

    private RESTART_POLICY restartPolicy = 	RESTART_POLICY.UNKNOWN;
    // default to unknown

    public ServiceOnNodeImpl(Node node){
        this.node = node;
    }

    protected void setStatus(String status) {
        this.status = status;
    } // end setStatus

    /**
     * Passes the strings unknown, down and up, paired in order with the matching Status constants,
     * and gives UNKNOWN as the fallback for any other string.
     */
    public Status getStatus() {
        return
            (Status)Utils.lookup(status,
                                 new String[]{"unknown", "down", "up"},
                                 new BasicEnum[]{Status.UNKNOWN, Status.DOWN, Status.UP},
                                 Status.UNKNOWN);
    } // end getStatus

    protected void setRestartsAttempted(int attempted) {
        this.restartsAttempted = attempted;
    } // end setRestartsAttempted

    public int getRestartsAttempted() {
        return this.restartsAttempted;
    } // end getRestartsAttempted

    /**
     * Any negative input, such as -5, is stored as -1. This makes -1, which is also the initial
     * value, the only negative value a caller can see.
     */
    protected void setRestartsAllowed(int allowed) {
        if (allowed < 0)
            allowed = -1;
        this.restartsAllowed = allowed;
    } // end setRestartsAllowed

    public int getRestartsAllowed() {
        return this.restartsAllowed;
    } // end getRestartsAllowed

    protected void setRestartsPolicy(RESTART_POLICY restartPolicy) {
        this.restartPolicy = restartPolicy;
    } // end setRestartPolicy

    public RESTART_POLICY getRestartPolicy() {
        return this.restartPolicy;
    } // end getRestartsPolicy

    public Node getNode() {
        return this.node;
    } // end getNode
} // end ServiceOnNodeImpl
