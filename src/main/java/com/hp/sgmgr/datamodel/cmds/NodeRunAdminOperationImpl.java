/*
 * Holds the node list and a no-network-probing option for a run-nodes admin operation, validates
 * the nodes against the cluster, and builds the run command. invoke re-validates first and throws
 * AdminOperationException carrying the check result if validation fails. Otherwise it discards the
 * RUN_NODES sandbox entry when the caller will not wait and lets the base class run the command.
 * The methods are synchronized so the options and node list are read and written one call at a
 * time.
 */
package com.hp.sgmgr.datamodel.cmds;

import com.hp.sgmgr.datamodel.LocalSystemImpl;
import com.hp.sgmgr.interfaces.CommandEngineIF;
import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.AdminSandbox;
import com.hp.sgmgr.interfaces.datamodel.NoClusterException;
import com.hp.sgmgr.interfaces.datamodel.NodeRunAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;
import com.hp.sgmgr.interfaces.datamodel.ValidationResult;
import com.hp.sgmgr.utils.Status;

import java.util.ArrayList;

public class NodeRunAdminOperationImpl extends AdminOperationImpl implements NodeRunAdminOperation
{
    /**
     * Defaults to false; it reaches the command only outside preview mode.
     */
    private boolean noNetworkProbingFlag = false;
    private String[] nodes = null;

    public NodeRunAdminOperationImpl(CommandEngineIF cmdEngine, DatamodelIF dm) {
        super(cmdEngine, dm);
    }

    public synchronized void setNoNetworkProbing(boolean noNetworkProbingFlag) {
        this.noNetworkProbingFlag = noNetworkProbingFlag;
    }

    public synchronized boolean isNoNetworkProbingSet() { return noNetworkProbingFlag; }

    /**
     * Blank entries are removed without trimming the others, e.g. {"a", "", "b"} becomes {"a",
     * "b"}; an all-blank array leaves an empty list that validation flags, and a null element
     * throws NullPointerException.
     */
    public synchronized void setNodeNames(String[] nodes) {
        assert nodes != null && nodes.length > 0;
        ArrayList nodeNames = new ArrayList();
        for (int i = 0; i < nodes.length; ++i)
            if (!nodes[i].trim().equals(""))
                nodeNames.add(nodes[i]);
        this.nodes = CmdHelper.toStringArray(nodeNames);
    }

    /**
     * Returns the stored array itself rather than a copy.
     */
    public synchronized String[] getNodeNames() { return nodes; }

    protected synchronized Command mkCommand() {
        assert nodes != null && nodes.length > 0;
        // Probing is turned off only when not previewing and the flag is set: with preview on and
        // the flag set, false is passed.
        return cmdEngine.getDataSource().getRunNodesCommand(nodes, !isPreview
              && noNetworkProbingFlag, isPreview);
    }

    /**
     * Clearing the shared check result first makes each call report only the current state.
     */
    public synchronized ValidationResult isCommandValid() {
        ((ValidationResultImpl) check).clear();
        if (nodes == null || nodes.length == 0)
            ((ValidationResultImpl) check).addFailureReason(ValidationFailure.REASON.NO_NODES_SPECIFIED);

        try {
            // Checked even when no nodes are set; a missing cluster is recorded as
            // CLUSTER_NOT_FOUND rather than thrown.
            checkNodesInCluster(ls().getCluster(), nodes, Status.UP);
        } catch (NoClusterException ex) { ((ValidationResultImpl) check).addFailureReason(ValidationFailure.REASON.CLUSTER_NOT_FOUND, null); }
        return check;
    }

    public synchronized Command invoke(boolean waitForFlag) throws AdminOperationException 
    {
        isCommandValid();  // just to check that what we're running would work
        if (check.isValid()) {
            // The pending run operation is removed from the sandbox only when invoke will not wait
            // for the command.
            if ( ! waitForFlag )
                ((LocalSystemImpl)ls()).getDatamodelModule().getAdminSandbox().discardAdminOperation(AdminSandbox.TYPE.RUN_NODES);
            return super.invoke(waitForFlag);
        }
        else
            throw new AdminOperationException("Problem running node(s)", check);
    }
}
