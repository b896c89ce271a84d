package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.interfaces.commandengine.Command;

/**
 * AdminOperation class that carries out running of the cluster. Defaults
 * are no preview and no preceding network probing (used to decide whether
 * to use forced mode for exclusive cluster formation).
 */
public interface ClusterRunAdminOperation
{
    /**
     * boolean flag indicating whether to use -f (force with protection of single node)
     * or inverse (if set, use -F, which will presumably be used based on an already
     * completed prior attempt to detect nodes visible on the network).
     */
    public void setNoNetworkProbing(boolean p_noProbing);
    /**
     * True means -F is used, and false means -f.
     */
    public boolean isNoNetworkProbingSet();

    /*
     * When no node names are set explicitly, this operation executes on all configured
     * nodes that were at the time reported as up. When node names are set explicitly,
     * we check their legitimacies, and perform the operation only on the valid names
     * specified.
     */
    public void setNodeNames(String[] p_names);
    /**
     * If no names are set, the operation covers all configured nodes reported up. Explicit names
     * are narrowed to the valid ones.
     */
    public String[] getNodeNames();

    public void setPreview(boolean p_preview);
    /**
     * Preview defaults to off.
     */
    public boolean isPreview();

    public Command invoke() throws AdminOperationException;
    /**
     * This overload takes preview as an argument. The no-argument form has no parameter for it.
     */
    public Command invoke(boolean p_preview) throws AdminOperationException;
}
