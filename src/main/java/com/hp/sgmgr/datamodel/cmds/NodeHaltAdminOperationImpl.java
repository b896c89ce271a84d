/*
 * Holds the node list for a halt-nodes admin operation, validates it against the cluster, and
 * builds the halt command from the data source. invoke first re-runs validation, so the shared
 * check result reflects the current node list. It then drops the HALT_NODES entry from the admin
 * sandbox when the caller will not wait, and hands off to the base class to run the command. Every
 * method that touches the node list is synchronized, so setting, validating and building happen
 * one at a time on a given instance.
 */
package com.hp.sgmgr.datamodel.cmds;

import com.hp.sgmgr.datamodel.LocalSystemImpl;
import com.hp.sgmgr.interfaces.CommandEngineIF;
import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.AdminSandbox;
import com.hp.sgmgr.interfaces.datamodel.NoClusterException;
import com.hp.sgmgr.interfaces.datamodel.NodeHaltAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;
import com.hp.sgmgr.interfaces.datamodel.ValidationResult;
import com.hp.sgmgr.utils.Status;

import java.util.ArrayList;

public class NodeHaltAdminOperationImpl extends AdminOperationImpl implements NodeHaltAdminOperation
{
    /**
     * Null until setNodeNames is called; mkCommand asserts that it is non-empty.
     */
    private String[] nodes = null;

    public NodeHaltAdminOperationImpl(CommandEngineIF cmdEngine, DatamodelIF dm) {
        super(cmdEngine, dm);
    }

    /**
     * Blank entries are dropped but kept names are not trimmed, so {"n1", " ", "n2"} becomes
     * {"n1", "n2"}; all-blank input leaves an empty array, which validation reports as
     * NO_NODES_SPECIFIED, and a null element throws NullPointerException.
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
     * Returns the stored array itself, so callers that change it change the operation's state.
     */
    public synchronized String[] getNodeNames() { return nodes; }

    protected synchronized Command mkCommand() {
        assert nodes != null && nodes.length > 0;
        return cmdEngine.getDataSource().getHaltNodesCommand(nodes, isPreview());
    }

    /**
     * Clearing first keeps failures from an earlier validation from piling up in the shared check
     * result.
     */
    public synchronized ValidationResult isCommandValid() {
        ((ValidationResultImpl) check).clear();
        if (nodes == null || nodes.length == 0)
            ((ValidationResultImpl) check).addFailureReason(ValidationFailure.REASON.NO_NODES_SPECIFIED);

        try {
            // Runs even when no nodes are set; a missing cluster adds CLUSTER_NOT_FOUND instead of
            // throwing.
            checkNodesInCluster(ls().getCluster(), nodes, Status.DOWN);
        } catch (NoClusterException ex) { ((ValidationResultImpl) check).addFailureReason(ValidationFailure.REASON.CLUSTER_NOT_FOUND, null); }
        return check;
    }

    public synchronized Command invoke(boolean waitForFlag) throws AdminOperationException 
    {
        isCommandValid();  // just to check that what we're running would work
        if (check.isValid()) {
            // When not waiting, the pending halt operation is discarded from the sandbox before
            // the base class runs it.
            if ( ! waitForFlag )
                ((LocalSystemImpl)ls()).getDatamodelModule().getAdminSandbox().discardAdminOperation(AdminSandbox.TYPE.HALT_NODES);
            return super.invoke(waitForFlag);
        }
        else
            throw new AdminOperationException("Problem running node(s)", check);
    }
}
