/*
 * Defines the command engine module: a ModuleInstance that runs Command objects, saves and loads a
 * DataSource, writes files, checks cluster configuration files across nodes, and reads back past
 * operations as OperationData. The nested CMD_MSG class is a closed set of string-labelled message
 * constants naming cluster, node and package actions. Callers reach past results in two ways:
 * through getAllOperations or getOperation and then the returned OperationData, or directly by id
 * through getOperationStdmixById.
 */
package com.hp.sgmgr.interfaces;

import com.hp.sgmgr.interfaces.commandengine.ClusterFileProperty;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.commandengine.CommandEngineException;
import com.hp.sgmgr.interfaces.commandengine.DataSource;
import com.hp.sgmgr.interfaces.commandengine.Platform;
import com.hp.sgmgr.interfaces.datamodel.SGErrorException;
import com.hp.sgmgr.utils.enums.BasicEnum;

public interface CommandEngineIF extends ModuleInstance
{
    /**
     * Three dotted key strings sharing the commandengine. prefix; as interface fields they are
     * implicitly public, static and final.
     */
    public static final String DEV_SNAPSHOT =
            "commandengine.snapshot";
    public static final String DEV_CYGWIN_HOME =
            "commandengine.cygwin";
    public static final String DEV_SERVER =
            "commandengine.server";

    /**
     * Message identifiers built on BasicEnum, each carrying the label string passed to its
     * constructor; the label equals the constant name in every case but GET_CC_INFO.
     */
    public class CMD_MSG extends BasicEnum
    {
        /**
         * Private, so code outside CommandEngineIF cannot create further CMD_MSG instances beyond
         * those declared here.
         */
        private CMD_MSG (String stringValue)
        {
            super(stringValue);
        }

        public static final CMD_MSG NO_MSG = new CMD_MSG ("NO_MSG");

        /**
         * Run, halt and move actions for cluster, nodes and packages; many come as a singular and
         * plural pair, such as RUN_NODE and RUN_NODES, and each member of a pair is its own
         * separate instance.
         */
        public static final CMD_MSG RUN_CLUSTER = new CMD_MSG
            ("RUN_CLUSTER");
        public static final CMD_MSG RUN_CLUSTER_ON_NODES = new CMD_MSG
            ("RUN_CLUSTER_ON_NODES");
        public static final CMD_MSG HALT_CLUSTER = new CMD_MSG
            ("HALT_CLUSTER");
        public static final CMD_MSG RUN_NODE = new CMD_MSG
            ("RUN_NODE");
        public static final CMD_MSG RUN_NODES = new CMD_MSG
            ("RUN_NODES");
        public static final CMD_MSG HALT_NODE = new CMD_MSG
            ("HALT_NODE");
        public static final CMD_MSG HALT_NODES = new CMD_MSG
            ("HALT_NODES");
        public static final CMD_MSG RUN_PKG = new CMD_MSG
            ("RUN_PKG");
        public static final CMD_MSG RUN_PKGS = new CMD_MSG
            ("RUN_PKGS");
        public static final CMD_MSG HALT_PKG = new CMD_MSG
            ("HALT_PKG");
        public static final CMD_MSG PREVIEW_HALT_PKG = new CMD_MSG
            ("PREVIEW_HALT_PKG");
        public static final CMD_MSG MOVE_PKG = new CMD_MSG
            ("MOVE_PKG");
        public static final CMD_MSG MOVE_PKGS = new CMD_MSG
            ("MOVE_PKGS");
        public static final CMD_MSG HALT_PKGS = new CMD_MSG
            ("HALT_PKGS");
        public static final CMD_MSG PREVIEW_HALT_PKGS = new CMD_MSG
            ("PREVIEW_HALT_PKGS");
        /**
         * Autorun, maintenance and node switch each form a family of four constants: ENABLE and
         * DISABLE, each in PKG and PKGS forms.
         */
        public static final CMD_MSG ENABLE_PKG_AUTORUN = new CMD_MSG
            ("ENABLE_PKG_AUTORUN");
        public static final CMD_MSG ENABLE_PKGS_AUTORUN = new CMD_MSG
            ("ENABLE_PKGS_AUTORUN");
        public static final CMD_MSG ENABLE_PKG_MAINTENANCE = new CMD_MSG
            ("ENABLE_PKG_MAINTENANCE");
        public static final CMD_MSG ENABLE_PKGS_MAINTENANCE = new CMD_MSG
            ("ENABLE_PKGS_MAINTENANCE");
        public static final CMD_MSG DISABLE_PKG_MAINTENANCE = new CMD_MSG
            ("DISABLE_PKG_MAINTENANCE");
        public static final CMD_MSG DISABLE_PKGS_MAINTENANCE = new CMD_MSG
            ("DISABLE_PKGS_MAINTENANCE");
        public static final CMD_MSG DISABLE_PKG_AUTORUN = new CMD_MSG
            ("DISABLE_PKG_AUTORUN");
        public static final CMD_MSG DISABLE_PKGS_AUTORUN = new CMD_MSG
            ("DISABLE_PKGS_AUTORUN");
        public static final CMD_MSG ENABLE_PKG_NODE_SWITCH = new CMD_MSG
            ("ENABLE_PKG_NODE_SWITCH");
        public static final CMD_MSG ENABLE_PKGS_NODE_SWITCH = new CMD_MSG
            ("ENABLE_PKGS_NODE_SWITCH");
        public static final CMD_MSG DISABLE_PKG_NODE_SWITCH = new CMD_MSG
            ("DISABLE_PKG_NODE_SWITCH");
        public static final CMD_MSG DISABLE_PKGS_NODE_SWITCH = new CMD_MSG
            ("DISABLE_PKGS_NODE_SWITCH");
        public static final CMD_MSG RESET_SRV_CNT = new CMD_MSG
            ("RESET_SRV_CNT");
        public static final CMD_MSG RESET_SRV_CNT_ON_NODE = new CMD_MSG
            ("RESET_SRV_CNT_ON_NODE");
        public static final CMD_MSG APPLY_CLOG = new CMD_MSG
            ("APPLY_CLOG");
        public static final CMD_MSG DELETE_PKG = new CMD_MSG
            ("DELETE_PKG");
        public static final CMD_MSG DELETE_PKGS = new CMD_MSG
            ("DELETE_PKGS");
        public static final CMD_MSG CMVIEWCL_CMD = new CMD_MSG
            ("CMVIEWCL_CMD");
        public static final CMD_MSG CMQUERYCL_CMD = new CMD_MSG
            ("CMQUERYCL_CMD");
        public static final CMD_MSG GET_HOST_TYPE = new CMD_MSG
            ("GET_HOST_TYPE");
        public static final CMD_MSG GET_ORACLE_DB_INFO = new CMD_MSG
            ("GET_ORACLE_DB_INFO");
        public static final CMD_MSG GET_NPAR_INFO = new CMD_MSG
            ("GET_NPAR_INFO");
        public static final CMD_MSG GET_VPAR_INFO = new CMD_MSG
            ("GET_VPAR_INFO");
        /**
         * The label here is GET_CONTINENTAL_CLUSTER_INFO, not the constant name, so any code
         * matching messages by label must use that longer string.
         */
        public static final CMD_MSG GET_CC_INFO = new CMD_MSG
            ("GET_CONTINENTAL_CLUSTER_INFO");

        public static final CMD_MSG NEW_CLUSTER = new CMD_MSG
            ("NEW_CLUSTER");
        public static final CMD_MSG MODIFY_CLUSTER = new CMD_MSG
            ("MODIFY_CLUSTER");
        public static final CMD_MSG CHG_CLUSTER_MEMBERSHIP = new CMD_MSG
            ("CHG_CLUSTER_MEMBERSHIP");
        public static final CMD_MSG APPLY_CLUSTER = new CMD_MSG
            ("APPLY_CLUSTER");
        public static final CMD_MSG CHECK_CLUSTER = new CMD_MSG
            ("CHECK_CLUSTER");
        public static final CMD_MSG DELETE_CLUSTER = new CMD_MSG
            ("DELETE_CLUSTER");
        public static final CMD_MSG MAKE_CTRL_SCRIPT = new CMD_MSG
            ("MAKE_CTRL_SCRIPT");
        public static final CMD_MSG MAKE_CTRL_SCRIPT_FOR_PKG = new CMD_MSG
            ("MAKE_CTRL_SCRIPT_FOR_PKG");
        public static final CMD_MSG GET_CTRL_SCRIPT = new CMD_MSG
            ("GET_CTRL_SCRIPT");
        public static final CMD_MSG ARCHIVE_DIST_CTRL_SCRIPT = new CMD_MSG
            ("ARCHIVE_DIST_CTRL_SCRIPT");
        public static final CMD_MSG CREATE_DIST_CTRL_SCRIPT = new CMD_MSG
            ("CREATE_DIST_CTRL_SCRIPT");

        public static final CMD_MSG APPLY_PACKAGE = new CMD_MSG
            ("APPLY_PACKAGE");
        public static final CMD_MSG CHECK_PACKAGE = new CMD_MSG
            ("CHECK_PACKAGE");
        public static final CMD_MSG APPLY_PACKAGES = new CMD_MSG
            ("APPLY_PACKAGES");
        public static final CMD_MSG CHECK_PACKAGES = new CMD_MSG
            ("CHECK_PACKAGES");
        public static final CMD_MSG CHECK_SGESAP_INSTALLED = new CMD_MSG
            ("CHECK_SGESAP_INSTALLED");

        /**
         * A plain String, not a CMD_MSG instance, declared among the message constants; it holds a
         * single tilde character.
         */
        public static final String ARG_DELIM = "~";

        /**
         * PREVIEW_ variants; every one in this block has a matching constant without the prefix,
         * e.g. PREVIEW_MOVE_PKG beside MOVE_PKG, while PREVIEW_HALT_PKG and PREVIEW_HALT_PKGS are
         * declared further up.
         */
        public static final CMD_MSG PREVIEW_RUN_PKGS = new CMD_MSG
            ("PREVIEW_RUN_PKGS");
        public static final CMD_MSG PREVIEW_RUN_PKG = new CMD_MSG
            ("PREVIEW_RUN_PKG");
        public static final CMD_MSG PREVIEW_ENABLE_PKGS_AUTORUN = new CMD_MSG
            ("PREVIEW_ENABLE_PKGS_AUTORUN");
        public static final CMD_MSG PREVIEW_ENABLE_PKG_AUTORUN = new CMD_MSG
            ("PREVIEW_ENABLE_PKG_AUTORUN");
        public static final CMD_MSG PREVIEW_MOVE_PKGS = new CMD_MSG
            ("PREVIEW_MOVE_PKGS");
        public static final CMD_MSG PREVIEW_MOVE_PKG = new CMD_MSG
            ("PREVIEW_MOVE_PKG");
        public static final CMD_MSG PREVIEW_ENABLE_PKGS_NODE_SWITCH = new CMD_MSG
            ("PREVIEW_ENABLE_PKGS_NODE_SWITCH");
        public static final CMD_MSG PREVIEW_ENABLE_PKG_NODE_SWITCH = new CMD_MSG
            ("PREVIEW_ENABLE_PKG_NODE_SWITCH");
        public static final CMD_MSG PREVIEW_HALT_NODES = new CMD_MSG
            ("PREVIEW_HALT_NODES");
        public static final CMD_MSG PREVIEW_HALT_NODE = new CMD_MSG
            ("PREVIEW_HALT_NODE");
        public static final CMD_MSG PREVIEW_RUN_NODES = new CMD_MSG
            ("PREVIEW_RUN_NODES");
        public static final CMD_MSG PREVIEW_RUN_NODE = new CMD_MSG
            ("PREVIEW_RUN_NODE");
        public static final CMD_MSG PREVIEW_RUN_CLUSTER = new CMD_MSG
            ("PREVIEW_RUN_CLUSTER");
        public static final CMD_MSG PREVIEW_RUN_CLUSTER_ON_NODES = new CMD_MSG
            ("PREVIEW_RUN_CLUSTER_ON_NODES");
    }

    public Platform getPlatform();

    public boolean isAdminConfigOperationRunning();

    /**
     * Both data-source methods take a URL string; saving also takes a subfolder name, and both
     * report failure by throwing CommandEngineException rather than returning a status.
     */
    public void saveDataSource(String dsUrl, String subfolder)
        throws CommandEngineException;

    public void loadDataSource(String dsUrl)
        throws CommandEngineException;

    public DataSource getDataSource();

    /**
     * Returns an int and declares no checked exception, unlike the file and data-source methods;
     * whether the command is cancelable is chosen per call.
     */
    public int runCommand(Command command, boolean cancelable);

    /**
     * Same parameters and int result as runCommand, so a caller can switch between the two without
     * other changes.
     */
    public int runCommandAndHideInOplogIfSuccess(Command command, boolean cancelable);

    /**
     * Takes the whole file content as one String.
     */
    public void createFile(String filename, String content)
        throws CommandEngineException;

    /**
     * Takes the same cluster name and node array as checkConsistency, but declares no checked
     * exception.
     */
    public ClusterFileProperty getClusterFileProperty
        (String clusterName, String[] nodes);

    /**
     * Can both return false and throw CommandEngineException, so callers must handle a false
     * result and a thrown error separately.
     */
    public boolean checkConsistency(String clusterName, String[] nodes)
        throws CommandEngineException;

    /**
     * Operation lookups report errors as SGErrorException, whereas OperationData.getStdmix throws
     * CommandEngineException.
     */
    public OperationData[] getAllOperations()
        throws SGErrorException;

    public OperationData getOperation(String commandID)
        throws SGErrorException;

    /**
     * Fetches an operation's combined output by id in one call, without first obtaining its
     * OperationData.
     */
    public String getOperationStdmixById(String commandID)
        throws SGErrorException;
        
    public boolean isClusterConfigFilePresent();

    public String getDevelopmentServer();
}
