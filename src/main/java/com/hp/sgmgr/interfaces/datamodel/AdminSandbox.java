package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.enums.BasicEnum;

import java.util.Map;

/**
 * AdminSandbox allows users within a given session to work with the cluster and nodes
 * and packages in a disconnected fashion (e.g. select nodes, select packages,
 * set properties of objects and then submit resulting datamodel to the cluster).
 */
public interface AdminSandbox
{
    /**
     * Accessor to the ClusterHaltAdminOperation object that can be used by client code
     * to carry out an action of halting the cluster.
     *
     * @return ClusterHaltAdminOperation object for carrying out cluster halt action
     */
    public ClusterHaltAdminOperation getClusterHaltAdminOperation();

    /**
     * Accessor to the ClusterRunAdminOperation object that can be used by client code
     * to carry out an action of running the cluster.
     *
     * @return ClusterRunAdminOperation object for carrying out cluster run action
     */
    public ClusterRunAdminOperation getClusterRunAdminOperation();

    /**
     * Accessor to the NodeHaltAdminOperation object that can be used by client code
     * to carry out an action of halting a node (with specified action on packages).
     *
     * @return NodeHaltAdminOperation object for carrying out node halt action
     */
    public NodeHaltAdminOperation getNodeHaltAdminOperation();

    /**
     * Accessor to the NodeRunAdminOperation object that can be used by client code
     * to carry out an action of running a node (if the configured packages would have
     * to be enabled or alternatively disabled).
     *
     * @return NodeRunAdminOperation object for carrying out node run action
     */
    public NodeRunAdminOperation getNodeRunAdminOperation();

    /**
     * Accessor to the PackageHaltAdminOperation object that can be used by client code
     * to carry out an action of halting a package.
     *
     * @return PackageHaltAdminOperation object for carrying out package halt action
     */
    public PackageHaltAdminOperation getPackageHaltAdminOperation();

    /**
     * Accessor to the PackageEnableMaintenanceAdminOperation object that can be used by client code
     * to carry out an action of enabling maintenance mode for a package.
     *
     * @return PackageEnableMaintenanceAdminOperation object for carrying out package enable maintenance action
     */
    public PackageEnableMaintenanceAdminOperation getPackageEnableMaintenanceAdminOperation();

    /**
     * Accessor to the PackageDisableMaintenanceAdminOperation object that can be used by client code
     * to carry out an action of disabling maintenance mode for a package.
     *
     * @return PackageDisableMaintenanceAdminOperation object for carrying out package disable maintenance action
     */
    public PackageDisableMaintenanceAdminOperation getPackageDisableMaintenanceAdminOperation();

    /*
     * @see PackageChgNodeSwitchingAdminOperation
     */
    public PackageChgNodeSwitchingAdminOperation getPackageChgNodeSwitchingAdminOperation();

    /**
     * Accessor to the PackageChgAutorunAdminOperation object that can be used by client code
     * to carry out an action of changing the package autorun configuration.
     *
     * @return PackageChgAutorunAdminOperation object for carrying out 
     *         package autorun configuration change action
     */
    public PackageChgAutorunAdminOperation getPackageChgAutorunAdminOperation();

    /**
     * Accessor to the PackageResetServiceRestartsAdminOperation object that can be used by client code
     * to carry out an action of resetting to 0 the current number of service restarts for the given package.
     *
     * @return PackageResetServiceRestartsAdminOperation object for carrying out
     *         resetting service restarts for a package action
     */
    public PackageResetServiceRestartsAdminOperation getPackageResetServiceRestartsAdminOperation();

    /**
     * Accessor to the PackageRunAdminOperation object that can be used by client code
     * to carry out an action of running a package.
     *
     * @return PackageRunAdminOperation object for carrying out package run action
     */
    public PackageRunAdminOperation getPackageRunAdminOperation();

    /**
     * Accessor to the PackageMoveAdminOperation object that can be used by client code
     * to carry out an action of moving a package from one node to another
     *
     * @return PackageMoveAdminOperation object for carrying out package move action
     */
    public PackageMoveAdminOperation getPackageMoveAdminOperation();

    /**
     * @return map of custom properties collected in this sandbox
     */
    public Map getCustomData();

    /**
     * Due to a PackageHaltAdminOperation and/or PackageRunAdminOperation and/or
     * PackageEnableMaintenanceAdminOperation and/or PackageDisableMaintenanceAdminOperation
     * being started, the role of a compatible admin action has been 'used up'. If we
     * don't have a good command right now, or it completes successfully, another one
     * of the same type may be started. But if it has failed, then in order to retry an
     * action we have to start from beginning (reselect, and so on).
     *
     * @param p_type which kind of Admin operation to discard
     */
    public void discardAdminOperation(TYPE p_type);

    /**
     * Get rid of all stored Admin operations that have previously been started from here
     */
    public void discardAllAdminOperations();

    /**
     * Enumeration listing the various types of admin operations that can be created
     * through this sandbox.
     */
    public static class TYPE extends BasicEnum
    {
        /**
         * The private constructor keeps the operation kinds closed to these constants. Each one
         * names a kind that discardAdminOperation can drop on its own.
         */
        private TYPE(String p_val) { super(p_val); }

        /**
         * Cluster-level kinds, paired with the cluster halt and run accessors.
         */
        public static final TYPE HALT_CLUSTER = new TYPE("halt_cluster");
        public static final TYPE RUN_CLUSTER = new TYPE("run_cluster");

        /**
         * Node-level kinds, paired with the node halt and run accessors.
         */
        public static final TYPE HALT_NODES = new TYPE("halt_nodes");
        public static final TYPE RUN_NODES = new TYPE("run_nodes");

        /**
         * Package halt and run are covered by the discard rule. Once started, a failed operation
         * must be discarded and set up again before a retry.
         */
        public static final TYPE HALT_PKGS = new TYPE("halt_packages");
        public static final TYPE RUN_PKGS = new TYPE("run_packages");
        /**
         * The maintenance kinds fall under the same discard rule as package halt and run.
         */
        public static final TYPE ENABLE_MAINTENANCE = new TYPE("enable_maintenance");
        public static final TYPE DISABLE_MAINTENANCE = new TYPE("disable_maintenance");
        /**
         * Move, autorun, node switching and restart reset have their own accessors. The discard
         * note above does not list them.
         */
        public static final TYPE MOVE_PKGS = new TYPE("move_packages");
        public static final TYPE CHG_AUTORUN = new TYPE("change_autorun");
        public static final TYPE CHG_NODE_SWITCH = new TYPE("change_node_switching");
        /**
         * This kind resets the current service restart count of a package to 0.
         */
        public static final TYPE RESET_SRV_RESTARTS = new TYPE("reset_service_restarts");
    }
}
