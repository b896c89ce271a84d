/*
 * Serves the data source interface for a live cluster by handing nearly every request to a
 * CommandFactory built from the engine and the transport given at construction, so the returned
 * commands run over that transport. Cluster viewing also feeds the shared parser in the base
 * class: getViewClusterCommand reads one cluster view command's output to refresh the cached
 * product, storage and partition flags, then hands back a second, unstarted command.
 * getClogFileContent depends on that cache, so it yields content only after a cluster view has
 * been requested. readFile alone builds its command directly on the transport instead of through
 * the factory.
 */
package com.hp.sgmgr.commandengine;

import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.commandengine.CommandEngineException;
import com.hp.sgmgr.interfaces.commandengine.DataSource;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Data source which provides its commands through a CommandFactory
 * on the given transport.
 */
class LiveDataSource extends CommonDataSource implements DataSource {

    /**
     * Created once in the constructor and shared by every getter, so all factory-made commands are
     * bound to the same engine and transport.
     */
    private CommandFactory cmdFactory;
    /**
     * Kept in its own field because readFile builds ViewScriptCommand objects on it without going
     * through the factory.
     */
    private ServerUnixTransport transport;

    public LiveDataSource(CommandEngineImpl cmdEngine, ServerUnixTransport transport) {
    	super(cmdEngine);
        this.transport = transport;
        this.cmdFactory = new CommandFactory(cmdEngine, transport);
    }

    /**
     * Lets subclasses build further commands from this same factory instance instead of creating a
     * second one.
     */
    protected final CommandFactory getCommandFactory() {
        return cmdFactory;
    }

	/**
	 * Reading the first command's output refreshes the base class cache that every isXxxInstalled
	 * getter and getClogFileContent read, so call this before relying on them. A read failure
	 * during parsing surfaces as a RuntimeException rather than CommandEngineException.
	 */
	public Command getViewClusterCommand() throws CommandEngineException {
		// note, cmviewcl collects information related to datasource
		Command cmviewcl = this.cmdFactory.getViewClusterCommand();
		super.parseCommonData(cmviewcl.getStdout());
		//return one more copy of the command, command can be started once
		return this.cmdFactory.getViewClusterCommand();
	}

    public Command getViewUnusedNodesCommand() throws CommandEngineException {
        return this.cmdFactory.getViewUnusedNodesCommand();
    }

	public Command getViewNPartitionFromNodeCommand(final String nodeName) throws CommandEngineException {
        return this.cmdFactory.getViewNPartitionFromNodeCommand(nodeName);
    }

	public Command getViewVPartitionFromNodeCommand(final String nodeName) throws CommandEngineException {
        return this.cmdFactory.getViewVPartitionFromNodeCommand(nodeName);
    }

	public Command getViewContinentalClustersCommand(boolean nameOnly) throws CommandEngineException {
        return this.cmdFactory.getViewContinentalClustersCommand(nameOnly);
    }

	public Command getViewOracleDatabaseCommand() throws CommandEngineException {
        return this.cmdFactory.getViewOracleDatabaseCommand();
    }

	/**
	 * Returns null rather than throwing when the last parsed cluster view did not report the
	 * platform's clog file, and also when no cluster view has been parsed yet.
	 */
	public String getClogFileContent() throws CommandEngineException {
        if (!super.isClogFileAvailable()) {
            return null;
        }
        // The path comes from the base class by platform: the Linux path on Linux and the other
        // path on any other platform. The command's standard output is returned as one string.
        ViewScriptCommand c = this.cmdFactory.getViewFileContentCommand(super.getClogFileAbsolutePath());
        return c.getStdoutAsString();
    }

    public Command getCreateClusterCommand(String clusterName, ArrayList specifiedNodes, boolean fullNetworkProbing) {
        return this.cmdFactory.getCreateClusterCommand(clusterName, specifiedNodes, fullNetworkProbing);
    }

    /**
     * This overload has no network probing flag; the three-argument form below passes one through.
     */
    public Command getModifyClusterCommand(String clusterName, Map nodes) {
        return this.cmdFactory.getModifyClusterCommand(clusterName, nodes);
    }

    public Command getModifyClusterCommand(String clusterName, Map nodes, boolean fullNetworkProbing) {
        return this.cmdFactory.getModifyClusterCommand(clusterName, nodes, fullNetworkProbing);
    }

    /**
     * The membership change takes both the node map and the full list of desired nodes, and both
     * go to the factory unchanged.
     */
    public Command getModifyClusterMembershipCommand(String clusterName, Map nodes, ArrayList allDesiredNodes, boolean fullNetworkProbing) {
        return this.cmdFactory.getModifyClusterMembershipCommand(clusterName, nodes, allDesiredNodes, fullNetworkProbing);
    }

    public Command getCmqueryclLocalStorage(String clusterName) throws CommandEngineException {
        return this.cmdFactory.getCmqueryclLocalStorage(clusterName);
    }
    
    /**
     * The flags are passed on in the order noNetworkProbing then isPreview. Both are booleans, so
     * swapping them would still compile but change the command requested.
     */
    public Command getRunClusterCommand(String clusterName, String[] nodeNames,
            boolean noNetworkProbing, boolean isPreview) {
        return this.cmdFactory.getRunClusterCommand(clusterName, nodeNames, noNetworkProbing, isPreview);
    }

    public Command getHaltClusterCommand(String clusterName) {
        return this.cmdFactory.getHaltClusterCommand(clusterName);
    }

    public Command getRunNodesCommand(String[] nodeNames,
            boolean noNetworkProbing, boolean isPreview) {
        return this.cmdFactory.getRunNodesCommand(nodeNames, noNetworkProbing, isPreview);
    }

    public Command getHaltNodesCommand(String[] nodeNames, boolean isPreview) {
        return this.cmdFactory.getHaltNodesCommand(nodeNames, isPreview);
    }

    /**
     * Eight arguments are forwarded by position, and several neighbouring ones are booleans, so
     * argument order is what to keep intact when editing.
     */
    public Command getRunPackageCommand(String[] packageNames, String[] nodeNames,
                boolean enableNodeSwitching, boolean isPreview,
                boolean runOnAnyViableNode, boolean enableAutoRun, String upToModule, String excludeModule) {
        return this.cmdFactory.getRunPackageCommand(packageNames, nodeNames, enableNodeSwitching,
                isPreview, runOnAnyViableNode, enableAutoRun, upToModule, excludeModule);
    }
    
    public Command getHaltPackageCommand(String[] packageNames, String[] nodeNames,
                                         boolean isPreview, boolean isPartial) {
        return this.cmdFactory.getHaltPackageCommand(packageNames, nodeNames, isPreview, isPartial);
    }

    public Command getMovePackageCommand(String[] packageNames, String targetNodeName, boolean enableAutorun, boolean isPreview) {
        return this.cmdFactory.getMovePackageCommand(packageNames, targetNodeName, enableAutorun, isPreview);
    }
    
    public Command getCheckClusterCommand(String clusterName, List args) {
        return this.cmdFactory.getCheckClusterCommand(clusterName, args);
    }

    public Command getApplyClusterCommand(String clusterName, String nodeList, List args) {
        return this.cmdFactory.getApplyClusterCommand(clusterName, nodeList, args);
    }

    public Command getDeleteClusterCommand(String clusterName) {
        return this.cmdFactory.getDeleteClusterCommand(clusterName);
    }
    
    public Command getCheckPackagesCommand(String pkgList, String pkgOpts) {
        return this.cmdFactory.getCheckPackagesCommand(pkgList, pkgOpts);
    }

    public Command getApplyPackagesCommand(String nodeList, String pkgList, String pkgOpts) {
        return this.cmdFactory.getApplyPackagesCommand(nodeList, pkgList, pkgOpts);
    }

    public Command getDeletePackagesCommand(String[] packageNames) {
        return this.cmdFactory.getDeletePackagesCommand(packageNames);
    }

    public Command getDistributePackageCtrlScriptToNodesCommand(String pkgName, String nodeList, String filePath, boolean useTemplate) {
        return this.cmdFactory.getDistributePackageCtrlScriptToNodesCommand(pkgName, nodeList, filePath, useTemplate);
    }

    public Command getArchiveAndDistributeStagedControlScriptToNodes(String pkgName, String stageLocation, String scriptPath, String nodeList) {
        return this.cmdFactory.getArchiveAndDistributeStagedControlScriptToNodes(pkgName, stageLocation, scriptPath, nodeList);
    }

    public Command getCreateAndStagePackageControlScriptCommand(String pkgName,
            String controlScriptFileName) {
        return this.cmdFactory.getCreateAndStagePackageControlScriptCommand(pkgName,
                controlScriptFileName);
    }

    public Command getRetrievePackageControlScriptFromNodeCommand(String scriptPath, String node, String file, String pkgName) {
        return this.cmdFactory.getRetrievePackageControlScriptFromNodeCommand(scriptPath, node, file, pkgName);
    }
    
    public Command getEnableAutorunForPackages(String[] packageNames, boolean isPreview) {
        return this.cmdFactory.getEnableAutorunForPackages(packageNames, isPreview);
    }

    public Command getDisableAutorunForPackages(String[] packageNames, boolean isPreview) {
        return this.cmdFactory.getDisableAutorunForPackages(packageNames, isPreview);
    }

    /**
     * Unlike the autorun and node switching getters, this takes SGPackage objects rather than
     * names and has no preview flag.
     */
    public Command getEnableMaintenanceForPackages(SGPackage[] packages, boolean enableNodeSwitching){
        return this.cmdFactory.getEnableMaintenanceForPackages(packages, enableNodeSwitching);
    }

    public Command getDisableMaintenanceForPackages(String[] packageNames){
        return this.cmdFactory.getDisableMaintenanceForPackages(packageNames);
    }

    public Command getEnableNodeSwitchingForPackages(String[] nodeNames, String[] packageNames, boolean isPreview) {
        return this.cmdFactory.getEnableNodeSwitchingForPackages(nodeNames, packageNames, isPreview);
    }

    public Command getDisableNodeSwitchingForPackages(String[] nodeNames, String[] packageNames, boolean isPreview) {
        return this.cmdFactory.getDisableNodeSwitchingForPackages(nodeNames, packageNames, isPreview);
    }

    public Command getResetPackageServiceRestartsCommand(String[] nodeNames, String serviceName, String packageName) {
        return this.cmdFactory.getResetPackageServiceRestartsCommand(nodeNames, serviceName, packageName);
    }

    public Command getApplyCLogConfigurationCommand(String asciiFile){
        return this.cmdFactory.getApplyCLogConfigurationCommand(asciiFile);
    }

    public Command getViewHostnameCommand() throws CommandEngineException {
        return this.cmdFactory.getViewHostnameCommand();
    }

    /**
     * Forwards to the factory method named getViewNodeVersion, which breaks the getView...Command
     * naming used by the other getters.
     */
    public Command getViewNodeVersionCommand(String nodeName,String type) throws CommandEngineException {
        return this.cmdFactory.getViewNodeVersion(nodeName,type);
    }

    public Command getViewFilePropertiesCommand(String node, String absPath) throws CommandEngineException{
        return this.cmdFactory.getViewFilePropertiesCommand(node,absPath);
    }

    public Command getIsSGeSAPInstalledCommand(String nodeName) {
        return this.cmdFactory.getIsSGeSAPInstalledCommand(nodeName);
    }

	/**
	 * A null node selects VIEW_FILE with only the path as argument; any other node selects
	 * VIEW_FILE_ON_NODE with the node, then the path. Both commands use the transport directly,
	 * not the factory.
	 */
	public Command readFile(String node, String absPath) throws CommandEngineException {
		if (node == null){
			return new ViewScriptCommand(transport, ScriptId.VIEW_FILE, new String[] { absPath });
		} else {
			return new ViewScriptCommand(transport, ScriptId.VIEW_FILE_ON_NODE, new String[] { node, absPath });
		}
	}

	/**
	 * The package list is passed as given; nothing here rejects an empty list.
	 */
	public Command getIsSGeSAPConfiguredCommand(String nodeName, List<SGPackage> pkgsToCheck) {
		return this.cmdFactory.getIsSGeSAPConfiguredCommand(nodeName, pkgsToCheck);
	}

	/**
	 * Delegates like the others; only getViewClusterCommand refreshes the base class cache, and
	 * this command does not touch it.
	 */
	public Command getViewSGConfigParamCommand(String param) throws CommandEngineException {
		return cmdFactory.getViewSGConfigParamCommand(param);
	}
}
