/*
 * Workspace for cluster configuration that pairs a mutable cluster with the initial one. It checks
 * or applies a list of operations and deletes the cluster, and each of these returns a Command
 * that is also kept for later lookup.
 */
package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.utils.enums.BasicEnum;

import java.util.List;
import java.util.Map;

public interface ClusterConfigSandbox
{
    public Cluster  getMutableCluster();
    public Cluster  getInitialCluster();

    public void     clear();

    public boolean  isConfigurationAvailable();
    /**
     * Check and apply share the same input and the same last-command accessor. The delete result
     * is kept apart and read through getLastDeleteCommand.
     */
    public Command checkCluster(List p_operations) throws DatamodelException;
    public Command applyCluster(List p_operations) throws DatamodelException;
    public Command getLastCheckOrApplyCommand();

    public Map      getCustomData();

    public Command deleteCluster() throws NoClusterException;
    public Command getLastDeleteCommand();

    /**
     * Sandbox kinds: creating a new cluster, modifying an existing one, or changing membership.
     */
    public static class TYPE extends BasicEnum
    {
        private TYPE(String p_val) { super(p_val); }

        public static final TYPE CREATE_NEW = new TYPE("create_new_cluster");
        public static final TYPE MODIFY_EXISTING = new TYPE("modify_existing_cluster");
        public static final TYPE CHG_MEMBERSHIP = new TYPE("change_membership");
    }
}
