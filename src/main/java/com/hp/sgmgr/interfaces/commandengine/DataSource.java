/*
 * Declares what a cluster data source offers: most methods are factories returning a Command that
 * views, creates, changes, runs, halts or deletes clusters, nodes and packages, while boolean
 * queries report installed products and storage options. A factory's results are read by driving
 * the returned Command, for example with waitFor and getStdout, not from the factory call itself.
 * Only some factories declare CommandEngineException; the rest declare no checked exception. The
 * nested UTIL class builds relative ASCII configuration file names from cluster and package names.
 */
package com.hp.sgmgr.interfaces.commandengine;

import com.hp.sgmgr.interfaces.datamodel.SGPackage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface DataSource {

    /**
     * Fixed syslog-ng configuration paths, one for HP-UX and one for Linux; they are the only
     * absolute paths this interface defines.
     */
    public static final String HPUX_CLOG_FILE = "/etc/rc.config.d/syslog-ng";

    public static final String LINUX_CLOG_FILE = "/etc/sysconfig/syslog-ng";

    /**
     * Stateless static helpers; each rejects a null name only through assert, which runs only when
     * the JVM enables assertions.
     */
    public class UTIL {

        /**
         * The name gains only a suffix and no directory: cluster "alpha" gives "alpha.ascii".
         */
        public static String getClusterAsciiFileName(String clusterName) {
            assert (clusterName != null);
            return clusterName + ".ascii";
        }

        /**
         * Package files sit in a directory named after the package: "db" gives "db/db.config".
         */
        public static String getLegacyPackageAsciiFileName(String pkg) {
            assert (pkg != null);
            return pkg + "/" + pkg + ".config";
        }

        /**
         * Same layout as the legacy name, differing only in the suffix: "db" gives "db/db.conf".
         */
        public static String getUPCCPackageAsciiFileName(String pkg) {
            assert (pkg != null);
            return pkg + "/" + pkg + ".conf";
        }
    }

    public Command getViewClusterCommand() throws CommandEngineException;

    public Command getViewUnusedNodesCommand() throws CommandEngineException;

    /**
     * These product and storage checks take no node, unlike the per-node partition checks further
     * down.
     */
    public boolean isContinentalClustersInstalled();

    public boolean isDataReplicationInstalled();

    public boolean isStorageEmcSrdrAvailable();

    public boolean isStorageHpCaxpAvailable();

    public boolean isStorageHpCaevaAvailable();

    public boolean isClogFileAvailable();

    public boolean isXDCInstalled();

    public boolean isCLXEVAInstalled();

    public boolean isCLXXPInstalled();

    public String getClogFileAbsolutePath();

    /**
     * Unlike readFile, this returns the content directly as a String instead of a Command to run.
     */
    public String getClogFileContent() throws CommandEngineException;

    public boolean isNPartitionInstalled(String node);

    public boolean isVPartitionInstalled(String node);

    public Command getViewNPartitionFromNodeCommand(String nodename)
            throws CommandEngineException;

    public Command getViewVPartitionFromNodeCommand(String nodename)
            throws CommandEngineException;

    public Command getViewContinentalClustersCommand(boolean useDr)
            throws CommandEngineException;

    public Command getViewOracleDatabaseCommand() throws CommandEngineException;

    public Command getCreateClusterCommand(String newClusterName,
            ArrayList memberNodes, boolean flagDryRun)
            throws CommandEngineException;

    /**
     * Two overloads share this name; the second adds a force flag and calls its cluster argument
     * the old name.
     */
    public Command getModifyClusterCommand(String newClusterName,
            Map clusterAttributes);

    public Command getModifyClusterCommand(String oldClusterName,
            Map clusterAttributes, boolean flagForceUpdate);

    /**
     * Membership changes take the new member list on top of the attribute map and force flag of
     * the overload above.
     */
    public Command getModifyClusterMembershipCommand(String oldClusterName,
            Map clusterAttributes, ArrayList newMemberNames,
            boolean flagForceUpdate);

    public Command getCmqueryclLocalStorage(String node)
            throws CommandEngineException;

    public Command getRunClusterCommand(String clusterName, String[] nodeNames,
            boolean flagNoClusterLock, boolean flagExecuteAutoRun);

    public Command getHaltClusterCommand(String clusterName);

    public Command getRunNodesCommand(String[] nodename, boolean flagEnableAutorun,
            boolean flagNoClusterStart);

    public Command getHaltNodesCommand(String[] nodeNames, boolean flagForce);

    public Command getRunPackageCommand(String[] packageNames,
            String[] nodeNames, boolean flagEnableMaintenanceMode,
            boolean flagEnableNodeSwitching, boolean flagEnableAutorun,
            boolean flagUsePackageDirectory, String packageDirParam,
            String advcfgFile);

    public Command getHaltPackageCommand(String[] packageName,
            String[] nodeNames, boolean flagEnableNodeSwitching,
            boolean flagEnableAutorun);

    public Command getMovePackageCommand(String[] packageNames,
            String newNodeName, boolean flagEnableNodeSwitching,
            boolean flagEnableAutorun);

    /**
     * Check and apply share the cluster name and node list; apply also takes the ASCII file name,
     * which UTIL.getClusterAsciiFileName can build.
     */
    public Command getCheckClusterCommand(String clusterName, List nodes);

    public Command getApplyClusterCommand(String clusterName,
            String asciiFileName, List nodes);

    public Command getDeleteClusterCommand(String clusterName);

    /**
     * Package counterparts of check and apply; UTIL builds package file names in the .config or
     * .conf form.
     */
    public Command getCheckPackagesCommand(String packageAscii, String remoteNode);

    public Command getApplyPackagesCommand(String remoteFileName,
            String node, String packageName);

    public Command getDeletePackagesCommand(String[] packageNames);

    /**
     * Here nodes is a single String, not an array or List as in most node parameters.
     */
    public Command getDistributePackageCtrlScriptToNodesCommand(
            String packageName, String nodes, String fileName, boolean override);

    public Command getArchiveAndDistributeStagedControlScriptToNodes(
            String packageName, String nodes, String fileName,
            String smgrFilePath);

    public Command getCreateAndStagePackageControlScriptCommand(
            String packageName, String newNodes);

    public Command getEnableAutorunForPackages(String[] packageNames,
            boolean bUseAll);

    public Command getDisableAutorunForPackages(String[] packageNames,
            boolean bUseAll);

    /**
     * Enabling maintenance takes SGPackage objects, while disabling it takes package name strings.
     */
    public Command getEnableMaintenanceForPackages(SGPackage[] packageNames,
            boolean bUseAll);

    public Command getDisableMaintenanceForPackages(String[] packagesNames);

    public Command getEnableNodeSwitchingForPackages(String[] pakageNames,
            String[] nodeNames, boolean bUseAll);

    public Command getDisableNodeSwitchingForPackages(String[] pakageNames,
            String[] nodeNames, boolean bUseAll);

    public Command getRetrievePackageControlScriptFromNodeCommand(
            String packageName, String nodeName, String scriptPath,
            String destinationPath);

    public Command getResetPackageServiceRestartsCommand(String[] packageName,
            String nodeNames, String serviceName);

    public Command getApplyCLogConfigurationCommand(String fileName);

    public Command getViewHostnameCommand() throws CommandEngineException;

    public Command getViewNodeVersionCommand(String node, String mode)
            throws CommandEngineException;

    public Command getViewFilePropertiesCommand(String nodeNames, String fullPath)
            throws CommandEngineException;

    public Command getIsSGeSAPInstalledCommand(String node);

    /**
     * File contents come back through the returned Command's output, not as a return value.
     */
    public Command readFile(String nodeName, String remoteFile)
            throws CommandEngineException;

    public Command getIsSGeSAPConfiguredCommand(String node, List<SGPackage> sgPackages);

    public Command getViewSGConfigParamCommand(String param)
            throws CommandEngineException;

}
