package com.hp.sgmgr.commandengine;

import com.hp.sgmgr.interfaces.CommandEngineIF;
import com.hp.sgmgr.interfaces.CommandEngineIF.CMD_MSG;
import com.hp.sgmgr.interfaces.OperationLogIF;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.commandengine.CommandEngineException;
import com.hp.sgmgr.interfaces.commandengine.DataSource;
import com.hp.sgmgr.interfaces.datamodel.ExternalModule;
import com.hp.sgmgr.interfaces.datamodel.ExternalPreModule;
import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.SGPackageControlScript;
import com.hp.sgmgr.utils.ModuleName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

class CommandFactory
{
   private CommandEngineImpl cmdEngine;
   private ServerUnixTransport transport;
   private SubCommandFactory subCmdFactory;
    
   CommandFactory(CommandEngineImpl cmdEngine, ServerUnixTransport transport)
   {
      this.cmdEngine = cmdEngine;
      this.transport = transport;
      this.subCmdFactory = new SubCommandFactory(transport.getPlatform());
   }

   
   /**
    * Get the sub command factory for this command factory.
    * @return the sub command factory
    */
   protected SubCommandFactory getSubCommandFactory()
   {
      return subCmdFactory;
   }

   /**
    * Get a command to use for viewing cluster
    * @return A command object that when executed will result in cluster data to be returned. 
    * The data can be retrieved using the Command.getResult() after the command has been executed.
    * @throws CommandEngineException
    */
   Command getViewClusterCommand() throws CommandEngineException
   {
      return new ViewScriptCommand(transport, ScriptId.VIEW_CLUSTER, new String[]{cmdEngine.getUnixTemporaryFilename()});
   }

   /**
    * Get a command to use for viewing unused nodes
    * @return A command object that when executed will result in node data to be returned. 
    * The data can be retrieved using the Command.getResult() after the command has been executed.
    * @throws CommandEngineException
    */
   Command getViewUnusedNodesCommand() throws CommandEngineException
   {
      return new ViewScriptCommand(transport, ScriptId.VIEW_UNODES, null);
   }

   /**
    * Get a command to use for viewing a node's version
    * @return A command object that when executed will result in node data to be returned. 
    * The data can be retrieved using the Command.getResult() after the command has been executed.
    * @throws CommandEngineException
    */
   Command getViewNodeVersion(String nodeName, String type) throws CommandEngineException
   {
      return new ViewScriptCommand(transport, ScriptId.VIEW_NODE_VERSION, new String[] { nodeName, type });
   }
   
   /**
    * Get a command to use for viewing a node's nPartition information.
    * @return A command object that when executed will result in node data to be returned. 
    * The data can be retrieved using the Command.getResult() after the command has been executed.
    * @throws CommandEngineException
    */
   Command getViewNPartitionFromNodeCommand(String nodeName) throws CommandEngineException 
   {
      return new ViewScriptCommand(transport, ScriptId.VIEW_NPAR, new String[] { nodeName });
   }

   /**
    * Get a command to use for viewing a node's vPartition information.
    * @return A command object that when executed will result in node data to be returned. 
    * The data can be retrieved using the Command.getResult() after the command has been executed.
    * @throws CommandEngineException
    */
   Command getViewVPartitionFromNodeCommand(String nodeName) throws CommandEngineException 
   {
      return new ViewScriptCommand(transport, ScriptId.VIEW_VPAR, new String[] { nodeName });
   }

   /**
    * Get a command to use for viewing the continental clusters associated with a cluster
    * @return A command object that when executed will result in cluster data to be returned. 
    * The data can be retrieved using the Command.getResult() after the command has been executed.
    * @throws CommandEngineException
    */
   Command getViewContinentalClustersCommand(boolean nameOnly) throws CommandEngineException
   {
      ViewScriptCommand cmd;
      if (nameOnly) cmd = new ViewScriptCommand(transport, ScriptId.VIEW_CC_NAME, null);
      else cmd = new ViewScriptCommand(transport, ScriptId.VIEW_CC, null);
      return cmd;
   }

   /**
    * Get a command to use for viewing the Oracle databases
    * @return A command object that when executed will result in database data to be returned. 
    * The data can be retrieved using the Command.getResult() after the command has been executed.
    * @throws CommandEngineException
    */
   Command getViewOracleDatabaseCommand() throws CommandEngineException
   {
      return new ViewScriptCommand(transport, ScriptId.VIEW_OPS, null);
   }

	ViewScriptCommand getViewFileContentCommand(String absPath)
		throws CommandEngineException {
		return new ViewScriptCommand(transport, ScriptId.VIEW_FILE,
					new String[] { absPath });
	}




   /**
    * Get a command to use for creating a new cluster.
    * @param clusterName The name of the cluster to be created
    * @param specifiedNodes An ArrayList of Strings specifying the nodes from the "unused nodes" that
    * will be active cluster norms after the cluster is created
    * @param fullNetworkProbing If true, then perform a full check of all networks (using ping), during 
    *                           the discovery operation. If false, do a "differential"  check. That is, 
    *                           only check networks that are likely to have changed since the last view operation.
    * @return the command instance
    */
   public Command getCreateClusterCommand(String clusterName, ArrayList specifiedNodes, boolean fullNetworkProbing)
   {
      // build up from string array of sub commands. Order important - do not change
      SubCommand notClstrCfgedDataCmd = subCmdFactory.getParserLineClusterConfigDataSubCommand(false);   
      return cmdEngine.createCommand(subCommands(
                    notClstrCfgedDataCmd,    
                    subCmdFactory.getUnusedNodesSubCommand(),
                    subCmdFactory.getCmqueryNodesCommand(toStringArray(specifiedNodes), fullNetworkProbing)
              ),
              CommandEngineIF.CMD_MSG.NEW_CLUSTER,
              new String[]{clusterName},
              OperationLogIF.DISPLAY_TYPE.SHOW_ON_FAILURE);
   }


   /**
    * Get a command to use for modifying new cluster membership. That is, add or remove active cluster nodes in 
    * a cluster which has already been configured. If one or more nodes being discovered already currently participate
    * in the cluster, the cluster configuration data for those nodes is updated rather than the file in /etc/cmcluster.
    * @param clusterName The name of the cluster to be created
    * @param nodes current nodes in cluster
    * @return the command instance
    */
   public Command getModifyClusterCommand(String clusterName, Map nodes)
   {
      return getModifyClusterCommand(clusterName, nodes, false);
   }
  
   /**
    * Get a command to use for modifying new cluster membership. That is, add or remove active cluster nodes in 
    * a cluster which has already been configured. If one or more nodes being discovered already currently participate
    * in the cluster, the cluster configuration data for those nodes is updated rather than the file in /etc/cmcluster.
    * @param clusterName The name of the cluster to be created
    * @param nodes current nodes in cluster
    * @param fullNetworkProbing If true, then perform a full check of all networks (using ping), during 
    *                           the discovery operation. If false, do a "differential"  check. That is, 
    *                           only check networks that are likely to have changed since the last view operation.
    * @return the command instance
    */
   public Command getModifyClusterCommand(String clusterName, Map nodes, boolean fullNetworkProbing)
   {
      // build up from array of sub commands. Order important - do not change.
      SubCommand clstrCfgedDataCmd = subCmdFactory.getParserLineClusterConfigDataSubCommand(true);
      SubCommand notClstrCfgedDataCmd = subCmdFactory.getParserLineClusterConfigDataSubCommand(false);

      // get already in cluster nodes
      String[] existingNodes = new String[nodes.size()];
      nodes.keySet().toArray(existingNodes);
            
      return cmdEngine.createCommand(subCommands(
	                   notClstrCfgedDataCmd,        
                   subCmdFactory.getUnusedNodesSubCommand(),
                   subCmdFactory.getCmqueryNodesCommand(existingNodes, fullNetworkProbing),
                   clstrCfgedDataCmd,
                   subCmdFactory.getCmqueryclClusterConfigurationSubCommand(clusterName, null),
                   subCmdFactory.getCmviewclFilteredNodesSubCommand(null, cmdEngine.getUnixTemporaryFilename())
             ),
             CommandEngineIF.CMD_MSG.MODIFY_CLUSTER,
             new String[]{clusterName},
             OperationLogIF.DISPLAY_TYPE.SHOW_ON_FAILURE);
   }

   /**
    * Get a command to use for modifying cluster membership. That is, add or remove active cluster nodes in 
    * a cluster which has already been configured. The cluster is specified by name.
    * @param clusterName The name of the cluster to be created
    * @param nodes current nodes in cluster
    * @param allDesiredNodes An ArrayList of Strings specifying the complete set of desired cluster 
    * elements from the "unused nodes" that will be active in the cluster after the membership change 
    * is completed
    * @param fullNetworkProbing If true, then perform a full check of all networks (using ping), during 
    *                           the discovery operation. If false, do a "differential" check. That is, 
    *                           only check networks that are likely to have changed since the last view operation.
    */
   public Command getModifyClusterMembershipCommand(String clusterName, Map nodes, ArrayList allDesiredNodes, boolean fullNetworkProbing)
   {
      SubCommand notClstrCfgedDataCmd = subCmdFactory.getParserLineClusterConfigDataSubCommand(false);
      ArrayList removedNodes = new ArrayList();

      // get already in cluster nodes
      String[] existingNodes = new String[nodes.size()];
      nodes.keySet().toArray(existingNodes);
       
      // create array of nodes who are no longer to be used in cluster 
      for (int i = 0; i < existingNodes.length; i++)
      {
         if (! allDesiredNodes.contains(existingNodes[i]))
             removedNodes.add(existingNodes[i]);
      }
    
      if (removedNodes.size() > 0)
      {
         return cmdEngine.createCommand( subCommands(
                 notClstrCfgedDataCmd,    
                 subCmdFactory.getUnusedNodesSubCommand(),
                 subCmdFactory.getExistingClstrNodesAsUnusedNodesCommand(toStringArray(removedNodes)),
                 subCmdFactory.getCmqueryNodesCommand(toStringArray(allDesiredNodes), fullNetworkProbing),
                 subCmdFactory.getCmqueryclClusterConfigurationSubCommand(clusterName, allDesiredNodes),
                 subCmdFactory.getCmviewclFilteredNodesSubCommand(toStringArray(removedNodes), cmdEngine.getUnixTemporaryFilename())),
                 CommandEngineIF.CMD_MSG.CHG_CLUSTER_MEMBERSHIP,
                 new String[]{clusterName},
                 OperationLogIF.DISPLAY_TYPE.SHOW_ON_FAILURE);
      }
      else
      {

         return cmdEngine.createCommand( subCommands(
                                   notClstrCfgedDataCmd,    
				   subCmdFactory.getUnusedNodesSubCommand(),
           	           subCmdFactory.getCmqueryNodesCommand(toStringArray(allDesiredNodes), fullNetworkProbing),
                   		   subCmdFactory.getCmqueryclClusterConfigurationSubCommand(clusterName, allDesiredNodes),
                   		   subCmdFactory.getCmviewclFilteredNodesSubCommand(null, cmdEngine.getUnixTemporaryFilename())
                	 ),
                	 CommandEngineIF.CMD_MSG.CHG_CLUSTER_MEMBERSHIP,
                  	 new String[]{clusterName},
                  	 OperationLogIF.DISPLAY_TYPE.SHOW_ON_FAILURE);
     } 
   }
   
   /**
    * Create a command to retrieve the local storage of the cluster using cmquerycl.
    * @param clusterName The name of the cluster whose local storage configuration is to be discovered.
    * @return the command instance
    */
   public Command getCmqueryclLocalStorage(String clusterName) throws CommandEngineException 
   {
			return new ViewScriptCommand(transport, ScriptId.VIEW_STORAGE_LOCAL_CLUSTER, null);
   }
    
   /**
    * Get a command to use for running a cluster
    * @param clusterName The name of the cluster.
    * @param nodeNames Optional. The names of the nodes to be started. You may pass in an empty array for this
    * argument.
    * @preview. Set to true if the command should be executed in a previewMode
    * @return the command instance
    */
   Command getRunClusterCommand(String clusterName, String[] nodeNames, boolean noNetworkProbing, boolean isPreview)
   {
      ArrayList arguments = new ArrayList();
      if (isPreview) arguments.add("-t");
	  if (nodeNames != null)
	  {
         String nodesArg = "";
         for (int i = 0; i < nodeNames.length; i++)			nodesArg = nodesArg + " -n " + nodeNames[i];		
         arguments.add(nodesArg.trim());
      }
      if (noNetworkProbing)
      {
		arguments.add("-w none");
      }
	  return cmdEngine.createCommand(subCommands(subCmdFactory.createSubCommand(ScriptId.ADMIN_RUN_CLUSTER, toStringArray(arguments))),
                                  ((nodeNames != null) && (nodeNames.length != 0)) ? (isPreview ? CMD_MSG.PREVIEW_RUN_CLUSTER_ON_NODES: CMD_MSG.RUN_CLUSTER_ON_NODES)
                                  : (isPreview ? CMD_MSG.PREVIEW_RUN_CLUSTER : CMD_MSG.RUN_CLUSTER),
                                  (nodeNames != null && nodeNames.length != 0) ? new String[] {clusterName, toList(nodeNames)} : new String[] {clusterName},
                                  isPreview ? OperationLogIF.DISPLAY_TYPE.SHOW_ALWAYS : OperationLogIF.DISPLAY_TYPE.SHOW_ALWAYS);
   }

/**
    * Get a command to use for halting a cluster
    * @param clusterName The name of the cluster.
    * @return the command instance
    */
   Command getHaltClusterCommand(String clusterName)
   {
      ArrayList arguments = new ArrayList();
      arguments.add("-v");
      arguments.add("-f");
      return cmdEngine.createCommand(subCommands(subCmdFactory.createSubCommand(ScriptId.ADMIN_HALT_CLUSTER, toStringArray(arguments))),
                                     CMD_MSG.HALT_CLUSTER,
                                     new String[] {clusterName},
                                     OperationLogIF.DISPLAY_TYPE.SHOW_ALWAYS);
   }

   /**
    * Get a command to use for running a set of nodes
    * @param nodeNames Optional. They names of the nodes to be started. You may pass in an empty array for this
    * argument.
    * @preview. Set to true if the command should be executed in a previewMode
    * @return the command instance
    */
   Command getRunNodesCommand(String[] nodeNames, boolean noNetworkProbing, boolean isPreview)
   {
      ArrayList arguments = new ArrayList();
      if (isPreview) arguments.add("-t");
      if (noNetworkProbing)
      {
		arguments.add("-w none");
      }
      String nodesArg = toList(nodeNames);
      arguments.add(nodesArg.replaceAll(",", " "));
      return cmdEngine.createCommand(subCommands(subCmdFactory.createSubCommand(ScriptId.ADMIN_RUN_NODES, toStringArray(arguments))),
                                  isMultivalued(nodeNames) ? (isPreview ? CMD_MSG.PREVIEW_RUN_NODES : CMD_MSG.RUN_NODES) : (isPreview ? CMD_MSG.PREVIEW_RUN_NODE : CMD_MSG.RUN_NODE),
                                  new String[]{toList(nodeNames)},
                                  isPreview ? OperationLogIF.DISPLAY_TYPE.SHOW_ALWAYS : OperationLogIF.DISPLAY_TYPE.SHOW_ALWAYS);
   }

   Command getHaltNodesCommand(String[] nodeNames, boolean isPreview)
   {
      String[] subCmdArgs = nodeNames;
      if (isPreview)
      {
         // add the -t parameter
         String[] tArg = {"-t"};
         subCmdArgs = SubCommandFactory.concatStringArrays(tArg, subCmdArgs);
      }
      return cmdEngine.createCommand(subCommands(subCmdFactory.createSubCommand(ScriptId.ADMIN_HALT_NODES, subCmdArgs)),
                                  isMultivalued(nodeNames) ? (isPreview ? CMD_MSG.PREVIEW_HALT_NODES : CMD_MSG.HALT_NODES) : (isPreview ? CMD_MSG.PREVIEW_HALT_NODE : CMD_MSG.HALT_NODE),
                                  new String[]{toList(nodeNames)},
                                  isPreview ? OperationLogIF.DISPLAY_TYPE.SHOW_ALWAYS : OperationLogIF.DISPLAY_TYPE.SHOW_ALWAYS);
   }


   /**
    * Get a command to use for running a set of packages
    * @param packageNames. They names of the packages to be started. You may pass in an empty array for this
    * argument.
    * @preview. Set to true if the command should be executed in a previewMode
    * @return the command instance
    */
   Command getRunPackageCommand(String[] packageNames, 
		   String[] nodeNames, 
		   boolean enableNodeSwitching, 
		   boolean isPreview,
		   boolean runOnAnyViableNode,
		   boolean enableAutoRun,
		   String upToModule,
		   String excludeModule)
   {
      ArrayList arguments = new ArrayList();
      arguments.add("-v");
      if (isPreview) arguments.add("-t");
      if (runOnAnyViableNode) arguments.add("-a");
      if (upToModule != null)
      {
         arguments.add(" -m " + upToModule);
      }
      if (excludeModule != null)
      {
         arguments.add(" -e " + excludeModule);
      }

      if (nodeNames != null)
      {
         String nodesArg = "";
         for (int i = 0; i < nodeNames.length; i++) 
        	 nodesArg = nodesArg + " -n " + nodeNames[i];
         arguments.add(nodesArg.trim());
      }

      List<SubCommand> scs = new ArrayList<SubCommand>();
      
      if (enableNodeSwitching)
      {
	      for (int i = 0; i < packageNames.length; i++)
	      {
			ArrayList nodeSwitchArgs = new ArrayList(arguments);
			nodeSwitchArgs.add(0, "-e");
			nodeSwitchArgs.add(packageNames[i]);
			scs.add(subCmdFactory.createSubCommand(ScriptId.ADMIN_MOD_PKGS, toStringArray(nodeSwitchArgs)));
	      }
      }      

      String pkgsArg = toList(packageNames);
      arguments.add(pkgsArg.replaceAll(",", " "));
      scs.add(subCmdFactory.createSubCommand(ScriptId.ADMIN_RUN_PKGS, toStringArray(arguments)));
	  
      if (enableAutoRun)
      {
	      for (int i = 0; i < packageNames.length; i++)
	      {
			ArrayList autoRunArgs = new ArrayList();
			autoRunArgs.add(0, "-e");
			if (isPreview) autoRunArgs.add("-t");
			autoRunArgs.add(packageNames[i]);
			scs.add(subCmdFactory.createSubCommand(ScriptId.ADMIN_MOD_PKGS, toStringArray(autoRunArgs)));
	      }
      }      
      
      return cmdEngine.createCommand(scs,
                                     isMultivalued(packageNames) ? (isPreview ? CMD_MSG.PREVIEW_RUN_PKGS : CMD_MSG.RUN_PKGS) : (isPreview ? CMD_MSG.PREVIEW_RUN_PKG : CMD_MSG.RUN_PKG),
                                     new String[]{toList(packageNames)},
                                     isPreview ? OperationLogIF.DISPLAY_TYPE.SHOW_ALWAYS : OperationLogIF.DISPLAY_TYPE.SHOW_ALWAYS);
   }

   /**
    * Get a command to use for halting a set of packages
    * @param packageNames The names of the packages to be halted. You may pass in an empty array for this
    * argument.
    * @preview Set to true if the command should be executed in a previewMode
    * @return the command instance
    */
   Command getHaltPackageCommand(String[] packageNames, String[] nodeNames, boolean isPreview, boolean isPartial)
   {
      ArrayList arguments = new ArrayList();
      if (isPreview) arguments.add("-t");
      if (isPartial) arguments.add("-s");  //flag for partial package halt
      if (nodeNames != null)
      {
         for (int i = 0; i < nodeNames.length; i++)
         {
            arguments.add("-n");
            arguments.add(nodeNames[i]);
         }
      }
      if (packageNames != null)
      {
         for (int i = 0; i < packageNames.length; i++)
            arguments.add(packageNames[i]);
      }
      return cmdEngine.createCommand(subCommands(subCmdFactory.createSubCommand(ScriptId.ADMIN_HALT_PKGS, toStringArray(arguments))),
                                     isMultivalued(packageNames) ? (isPreview ? CMD_MSG.PREVIEW_HALT_PKGS : CMD_MSG.HALT_PKGS) : (isPreview ? CMD_MSG.PREVIEW_HALT_PKG : CMD_MSG.HALT_PKG),
                                     new String[]{toList(packageNames)},
                                     isPreview ? OperationLogIF.DISPLAY_TYPE.SHOW_ALWAYS : OperationLogIF.DISPLAY_TYPE.SHOW_ALWAYS);
   }
   
   
   /**
    * Get a command to use for moving a set of packages. That is, to first halt the packages and then start them
    * up on the target node.
    * @param packageNames. They names of the packages to be started. You may pass in an empty array for this
    * argument.
    * @param targetNodeName The name of the node where the package should be run.
    * @param enableAutorun. Set to true if the auto run should be enabled after the packages are started
    * @preview. Set to true if the command should be executed in a previewMode
    * @return the command instance
    */
   Command getMovePackageCommand(String[] packageNames, String targetNodeName, boolean enableAutorun, boolean isPreview)
   {
      // combine all package names into a string
      String pkgs = "";
      for (int i = 0; i < packageNames.length; i++)
         pkgs = pkgs + packageNames[i] + " ";
      pkgs = pkgs.trim();

      // create a list of sub commands to be executed
      List<SubCommand> scmds = new ArrayList<SubCommand>(3);
      scmds.add(subCmdFactory.getHaltPkgsSubCommand(packageNames, isPreview));
      scmds.add(subCmdFactory.getRunPkgsOnNodeSubCommand(targetNodeName, pkgs, isPreview));
      if (enableAutorun) scmds.add(subCmdFactory.getEnableAutoRunForPkgsSubCommand(pkgs, isPreview));

      // create and return a new composite command
      return cmdEngine.createCommand(scmds,
                                     isMultivalued(packageNames) ? (isPreview ? CMD_MSG.PREVIEW_MOVE_PKGS : CMD_MSG.MOVE_PKGS) : (isPreview ? CMD_MSG.PREVIEW_MOVE_PKG : CMD_MSG.MOVE_PKG),
                                     new String[]{toList(packageNames), targetNodeName},
                                     isPreview ? OperationLogIF.DISPLAY_TYPE.SHOW_ALWAYS : OperationLogIF.DISPLAY_TYPE.SHOW_ALWAYS);
   }

   
   /**
    * Check the specified cluster configuration with the nodes associated.
    * @param clusterName The name of the cluster to check.
    * @param args You must at least one argument. See the ClusterLifecycleManager method description
    *             for details.
    * @return the command instance
    */
   public Command getCheckClusterCommand(String clusterName, List args)
   {
      assert clusterName != null;
      // Note: The file name to use for the ascii file isn't actually used
      // because we're checking it and therefore not going to archive it to other
      // nodes.
      String asciiFileName = DataSource.UTIL.getClusterAsciiFileName(clusterName);
      SubCommand cmd = subCmdFactory.getCheckOrApplyClusterSubCommand(clusterName, false, asciiFileName, args);
      return cmdEngine.createCommand(subCommands(cmd),
                                    CMD_MSG.CHECK_CLUSTER,
                                    new String[]{clusterName, asciiFileName},
                                    OperationLogIF.DISPLAY_TYPE.SHOW_ALWAYS);
   }
   

    /**
     * Applying the specified cluster configuration.  It may be aggregated
     * with a node list to archive and distribute the cluster ascii file
     * to the specified nodes.
     * @param clusterName The name of the cluster whose configuration is to be applied.
     * @param nodeList the set of nodes to archive and distribute to.
     * @param args You must at least one argument. See the ClusterLifecycleManager method description
     *             for details.
     * @return the command instance
     */
    public Command getApplyClusterCommand(String clusterName, 
            String nodeList, List args)
    {
        assert clusterName != null;
        String asciiFileName = DataSource.UTIL.getClusterAsciiFileName(clusterName);
        String localAsciiFileName = asciiFileName;
        String remoteAbsPath = cmdEngine.getPlatform().cmclusterPath + "/" + asciiFileName;

        // Create a command list for running our key scripts
        List<SubCommand> subCommands = new ArrayList<SubCommand>();

        SubCommand cmd = subCmdFactory.getCheckOrApplyClusterSubCommand(clusterName, 
                true, localAsciiFileName, args);
        subCommands.add(cmd);

        // create list of archive and copy commands for distributing the clusters ascii file 
        // to the specified nodes.
        StringTokenizer st = new StringTokenizer(nodeList, " ");
        while (st.hasMoreTokens())
        {
            String node = st.nextToken();
            SubCommand sc = subCmdFactory.getArchiveAndDistributeToRemoteNodeSubCommand(
                        localAsciiFileName, node, remoteAbsPath);
            subCommands.add(sc);
        } 
        return cmdEngine.createCommand(
                                  subCommands,
                                  CommandEngineIF.CMD_MSG.APPLY_CLUSTER,
                                  new String[]{clusterName, asciiFileName},
                                  OperationLogIF.DISPLAY_TYPE.SHOW_ALWAYS);
    }
   
   
   /**
    * Check the specified package configuration on the nodes associated.
    * The pkgOpts argument should contain what you would normally pass to
    * the cmapplyconf command. 
    * @param pkgList The name of the package to check
    * @param pkgOpts Normally, you would pass this in the arguments input.
    *                To check the pkg1 package, you may specify
    *                "-P pkg1.conf -v" as pkgOpts.
    * @return the command instance
    */
   public Command getCheckPackagesCommand(String pkgList, String pkgOpts)
   {
      // Note: The file name to use for the ascii file isn't actually used
      // because we're checking it and therefore not going to archive it to other
      // nodes. So substitute the logdir
      String workingDir = ".";
      SubCommand cmd = subCmdFactory.getCheckOrApplyPackagesSubCommand(false, pkgList, pkgOpts, workingDir);
      return cmdEngine.createCommand(subCommands(cmd),
                                    (pkgList.indexOf(",") > 0) ? CMD_MSG.CHECK_PACKAGES : CMD_MSG.CHECK_PACKAGE,
                                    new String[]{pkgList},
                                    OperationLogIF.DISPLAY_TYPE.SHOW_ALWAYS);
   }
   

   /**
    * Digests the file path referenced in the pkgOpts.
    * Then create subcommands for running the cmapplyconf. Then  
    * archive each digested ascii file to all the nodes in the node list.
    * The pkgOpts should contain a string like: -P <LOGDIR>/pkg1.conf -v.
    * "Do not specify the package name".
    * @return an aggregated command to execute
    */
   public Command getApplyPackagesCommand(String nodeList, String pkgList, String pkgOpts)
   {
	  // substitute the logdir.
      String workingDir = ".";

      // Strip the log directory prefix to get the list of ascii files.
      String asciiFileList = pkgOpts.replaceAll("-P <LOGDIR>/", " ");
      StringTokenizer asciiFileTokens = new StringTokenizer(asciiFileList, " ");

      List<SubCommand> subCommands = new ArrayList<SubCommand>();
      SubCommand cmd = subCmdFactory.getCheckOrApplyPackagesSubCommand(true, pkgList, pkgOpts, workingDir);
      subCommands.add(cmd);

      while (asciiFileTokens.hasMoreTokens())
      {
         // while there are more tokens, tokenize a node list in order
         // to archive and distribute the package ascii file
         String asciiFile = asciiFileTokens.nextToken();
         if (asciiFile.startsWith("-")) continue;
         String localAsciiFile = asciiFile;
         String remoteAbsPath = cmdEngine.getPlatform().cmclusterPath + "/" + asciiFile;
         StringTokenizer nodeTokens = new StringTokenizer(nodeList, " ");
         while (nodeTokens.hasMoreTokens())
         {
		      String node = nodeTokens.nextToken();
		      subCommands.add( subCmdFactory.getArchiveAndDistributeToRemoteNodeSubCommand( 
		      					localAsciiFile, node, remoteAbsPath));
		   }
      }

      // The command description depends upon the number of packages
      // specified.
      return cmdEngine.createCommand(
                                      subCommands,
				      (pkgList.indexOf(",") > 0) ? CMD_MSG.APPLY_PACKAGES : CMD_MSG.APPLY_PACKAGE,
				      new String[]{pkgList},
				      OperationLogIF.DISPLAY_TYPE.SHOW_ALWAYS);
   }

   
   public Command getDeleteClusterCommand(String clusterName)
   {
      String[] args = new String[]{"-v", "-f", "-c", clusterName};
      return cmdEngine.createCommand(subCommands(subCmdFactory.createSubCommand(ScriptId.CONFIG_DELETE, args)),
                                     CMD_MSG.DELETE_CLUSTER,
                                     new String[] {clusterName},
                                     OperationLogIF.DISPLAY_TYPE.SHOW_ALWAYS);
   }
   


   /**
    * Get a command to use to delete one or more packages
    * @param packageNames The names of the packages to delete. 
    * @return the command instance
    */
   public Command getDeletePackagesCommand(String[] packageNames)
   {
      ArrayList arguments = new ArrayList();
      arguments.add("-f");
      arguments.add("-v");
      for (int i = 0; i < packageNames.length; i++)
      {
         arguments.add("-p");
         arguments.add(packageNames[i]);
      }
      return cmdEngine.createCommand(subCommands(subCmdFactory.createSubCommand(ScriptId.CONFIG_DELETE, toStringArray(arguments))),
                                  isMultivalued(packageNames) ? CMD_MSG.DELETE_PKGS : CMD_MSG.DELETE_PKG,
                                  new String[]{toList(packageNames)},
                                  OperationLogIF.DISPLAY_TYPE.SHOW_ALWAYS);
   }
   

   /**
    * Get a command to distribute a package control script to a set of nodes.
    * The script is taken either from the predefined template or from the given file,
    * copied to each node at filePath and its permissions set to 700.
    * @param pkgName
    * @param nodeList
    * @param filePath
    * @param useTemplate. If this is set to true, then the predefined template is used. If it is 
    * set to false, the file at filePath is used. 
    * @return the command instance
    */
   public Command getDistributePackageCtrlScriptToNodesCommand(String pkgName, String nodeList, String filePath, boolean useTemplate)
   {
      String workingDir = ".";
      List<SubCommand> scmds = new ArrayList<SubCommand>();
      
      // If the template is not to be used, then we need to copy the given file 
      // to the workingDir. Else, we grab the default file.
      String templateAbsPath = workingDir + "/" + "template.sh";
      if (useTemplate)
      {
         scmds.add(subCmdFactory.getDefaultControlScriptTemplateSubCommand(templateAbsPath));
      }
      else
      {
         scmds.add(subCmdFactory.getCopyLocalSubCommand(filePath, templateAbsPath));
      }

      // Copy to each node and set the permissions to 700
      StringTokenizer st;
      st = new StringTokenizer(nodeList, " ");
      while (st.hasMoreTokens())
      {
          String node = st.nextToken();
          scmds.add(subCmdFactory.getCopyRemoteSubCommand(templateAbsPath, node, filePath));
          scmds.add(subCmdFactory.getChmodRemoteSubCommand(node, "700", filePath));
      }

      return cmdEngine.createCommand(
                                    scmds,
                                    CommandEngineIF.CMD_MSG.CREATE_DIST_CTRL_SCRIPT,
                                    new String[]{pkgName},
                                    OperationLogIF.DISPLAY_TYPE.SHOW_ON_FAILURE);
   }



   protected Command getDistributeToNodesCommand(String localAbsPath, String[] nodes, String remoteAbsPath) 
   {
	      // generate a list of sub commands for copying to nodes
	      List<SubCommand> subCommands = new ArrayList<SubCommand>(nodes.length);
	      String nodeDesc = new String();
	      for (int i = 0; i < nodes.length; i++) 
	      {
	         // create a copy command for the node
	         subCommands.add(subCmdFactory.getCopyRemoteSubCommand(localAbsPath, nodes[i], remoteAbsPath));  
	         nodeDesc = nodeDesc + " " + nodes[i];
	      }
	       
	      // create the command object and return it
	      return cmdEngine.createCommand(subCommands, CMD_MSG.NO_MSG, null, OperationLogIF.DISPLAY_TYPE.SHOW_ON_FAILURE);
   }

   /**
    * Get a command to archive and distribute a staged package control script to a set of nodes
    * and set its permissions to 700 on each node.
    * @param pkgName
    * @param stageLocation the location of the staged control script
    * @param scriptPath the destination path of the script on the nodes
    * @param nodeList
    * @return the command instance
    */
   public Command getArchiveAndDistributeStagedControlScriptToNodes(String pkgName, String stageLocation, String scriptPath, String nodeList)
   {
      List<SubCommand> subCommands = new ArrayList<SubCommand>();

      StringTokenizer st;
      st = new StringTokenizer(nodeList, " ");
      while (st.hasMoreTokens())
      {
          String node = st.nextToken();
          subCommands.add(subCmdFactory.getArchiveAndDistributeToRemoteNodeSubCommand(stageLocation, node, scriptPath));
          subCommands.add(subCmdFactory.getChmodRemoteSubCommand(node, "700", scriptPath));
      }

      return cmdEngine.createCommand(
                                    subCommands,
                                    CommandEngineIF.CMD_MSG.ARCHIVE_DIST_CTRL_SCRIPT,
                                    new String[]{pkgName},
                                    OperationLogIF.DISPLAY_TYPE.SHOW_ALWAYS);
   }

   /**
    * Create a package control script and stage it.
    * 
    * @param pkgName
    * @param controlScriptFileName
    * @return the command instance
    */
   public Command getCreateAndStagePackageControlScriptCommand(String pkgName, String controlScriptFileName) 
   {
      // Create the default control script from a template script.
	   return cmdEngine.createCommand(
			   subCommands(subCmdFactory.getDefaultControlScriptTemplateSubCommand(controlScriptFileName)),
			   CommandEngineIF.CMD_MSG.MAKE_CTRL_SCRIPT_FOR_PKG,
			   new String[] { pkgName },
			   OperationLogIF.DISPLAY_TYPE.SHOW_ON_FAILURE);
   }

   /**
    * Create a command that gets a package control script from a node.
    * 
    * @param scriptPath
    * @param node
    * @param file
    * @param pkgName
    * @return the command instance
    */
   public Command getRetrievePackageControlScriptFromNodeCommand(String scriptPath, String node, String file, String pkgName)
   {
      return cmdEngine.createCommand(
                                   subCommands(subCmdFactory.getCopyRemoteToLocalSubCommand(node, scriptPath, file)),
                                    CommandEngineIF.CMD_MSG.GET_CTRL_SCRIPT,
                                    new String[]{pkgName, node},
                                    OperationLogIF.DISPLAY_TYPE.SHOW_ON_FAILURE);
   }

	

   /**
    * To enable auto-run for the given packages
    * 
    * @param packageNames
    *            list of packages to be modified
    * @param isPreview
    *            if set to true executes in preview mode, else in normal mode
    * @return command to perform the operation
    */
   public Command getEnableAutorunForPackages(String[] packageNames,
         boolean isPreview) {

      ArrayList arguments = new ArrayList();
      arguments.add("-v");
      if (isPreview)
         arguments.add("-t");
      arguments.add("-e");
      String pkgsArg = toList(packageNames);
      arguments.add(pkgsArg.replaceAll(",", " "));

      return cmdEngine.createCommand(
            subCommands(subCmdFactory.createSubCommand(ScriptId.ADMIN_MOD_PKGS,
                  toStringArray(arguments))),
            isMultivalued(packageNames) ? (isPreview ? CMD_MSG.PREVIEW_ENABLE_PKGS_AUTORUN
                  : CMD_MSG.ENABLE_PKGS_AUTORUN)
                  : (isPreview ? CMD_MSG.PREVIEW_ENABLE_PKG_AUTORUN
                        : CMD_MSG.ENABLE_PKG_AUTORUN),
            new String[] { toList(packageNames) },
            OperationLogIF.DISPLAY_TYPE.SHOW_ALWAYS);
   }

   /**
    * To disable auto-run for the given packages
    * 
    * @param packageNames
    *            list of packages to be modified
    * @param isPreview
    *            if set to true executes in preview mode, else in normal mode
    * @return command to perform the operation
    */
   public Command getDisableAutorunForPackages(String[] packageNames,
         boolean isPreview) {

      ArrayList arguments = new ArrayList();
      arguments.add("-v");
      if (isPreview)
         arguments.add("-t");
      arguments.add("-d");
      String pkgsArg = toList(packageNames);
      arguments.add(pkgsArg.replaceAll(",", " "));

      return cmdEngine.createCommand(
            subCommands(subCmdFactory.createSubCommand(ScriptId.ADMIN_MOD_PKGS,
                  toStringArray(arguments))),
            isMultivalued(packageNames) ? CMD_MSG.DISABLE_PKGS_AUTORUN
                  : CMD_MSG.DISABLE_PKG_AUTORUN,
            new String[] { toList(packageNames) },
            OperationLogIF.DISPLAY_TYPE.SHOW_ALWAYS);
   }

   /**
    * To enable maintenance mode for the given packages
    * 
    * @param packages
    *            list of packages to be modified
    * @param enableNodeSwitching
    *            enable node switching for the packages
    * @return command to perform the operation
    */
   public Command getEnableMaintenanceForPackages(SGPackage[] packages,
         boolean enableNodeSwitching) {

      ArrayList arguments = new ArrayList();
      StringBuilder commaSeparatedPackageNames = new StringBuilder();
      List<SubCommand> scs = new ArrayList<SubCommand>();
      if (enableNodeSwitching == true) {
         for (SGPackage pkg : packages) {
            ArrayList<String> nodeSwitchArgs = new ArrayList<String>();
            nodeSwitchArgs.add("-e");
            for (PackageOnNode node : pkg.getNodes().values()) {
               nodeSwitchArgs.add("-n " + node.getNodeId());
            }
            nodeSwitchArgs.add(pkg.getName());
            scs.add(subCmdFactory.createSubCommand(ScriptId.ADMIN_MOD_PKGS,
                  toStringArray(nodeSwitchArgs)));
         }
      }
      arguments.add("-v");
      arguments.add("-m on");
      for (SGPackage pkg : packages)
         arguments.add(pkg.getName());
      scs.add(subCmdFactory.createSubCommand(ScriptId.ADMIN_MOD_PKGS,
            toStringArray(arguments)));
      for (int i = 0; i < packages.length; i++) {
         commaSeparatedPackageNames.append(packages[i].getName());
         if (i + 1 < packages.length) {
            commaSeparatedPackageNames.append(", ");
         }
      }

      return cmdEngine.createCommand(scs,
            (packages.length > 1) ? CMD_MSG.ENABLE_PKGS_MAINTENANCE
                  : CMD_MSG.ENABLE_PKG_MAINTENANCE,
            new String[] { commaSeparatedPackageNames.toString() },
            OperationLogIF.DISPLAY_TYPE.SHOW_ALWAYS);
   }

   /**
    * To disable maintenance mode for the given packages
    * 
    * @param packageNames
    *            list of packages to be modified
    * @return command to perform the operation
    */
   public Command getDisableMaintenanceForPackages(String[] packageNames) {

      ArrayList arguments = new ArrayList();
      arguments.add("-v");
      arguments.add("-m off");
      String pkgsArg = toList(packageNames);
      arguments.add(pkgsArg.replaceAll(",", " "));

      return cmdEngine.createCommand(
            subCommands(subCmdFactory.createSubCommand(ScriptId.ADMIN_MOD_PKGS,
                  toStringArray(arguments))),
            isMultivalued(packageNames) ? CMD_MSG.DISABLE_PKGS_MAINTENANCE
                  : CMD_MSG.DISABLE_PKG_MAINTENANCE,
            new String[] { toList(packageNames) },
            OperationLogIF.DISPLAY_TYPE.SHOW_ALWAYS);
   }

	/**
	 * Builds a list of arguments to use with the AdminModPkgsSubCommand
	 * Constructs the nodes list and list of packages based on the given array
	 * of nodes and packages.
	 * 
	 * @param nodeNames
	 *            the nodes to specify
	 * @param packageNames
	 *            the packages to specify
	 * @param arguments
	 *            the list of strings to append arguments onto
	 * @return a list of strings for the admin_mod_pkgs command to use.
	 */
	private ArrayList processChangePackageNodeSwitchingArguments(String[] nodeNames, String[] packageNames, ArrayList arguments) {

		ArrayList result = processNodesArguments(nodeNames, arguments);

		// Append package arguments
		result.add("-v");
		String pkgsArg = toList(packageNames);
		result.add(pkgsArg.replaceAll(",", " "));

		return result;
	} 

	/**
	 * Appends the nodes list built from the given array of nodes
	 * to the given list of arguments.
	 * 
	 * @param nodeNames
	 *            the nodes to specify
	 * @param arguments
	 *            the list of strings to append arguments onto
	 * @return the list of arguments with the node arguments appended.
	 */
	private ArrayList processNodesArguments(String[] nodeNames, ArrayList arguments) {

		ArrayList result = arguments;
                    
		// Append node arguments
		if (nodeNames != null) {
			String nodesArg = "";
			for (int i = 0; i < nodeNames.length; i++) 
				nodesArg = nodesArg + " -n " + nodeNames[i];
			result.add(nodesArg.trim());
		}

		return result;
	} 
	
   /**
    * To enable node switching for the given packages
    * 
    * @param nodeNames
    *            the nodes to specify
    * @param packageNames
    *            list of packages to be modified
    * @param isPreview
    *            if set to true executes in preview mode, else in normal mode
    * @return command to perform the operation
    */
   public Command getEnableNodeSwitchingForPackages(String[] nodeNames,
         String[] packageNames, boolean isPreview) {
      ArrayList arguments = new ArrayList();
      if (isPreview)
         arguments.add("-t");
      arguments.add("-e");
      arguments = processChangePackageNodeSwitchingArguments(nodeNames,
            packageNames, arguments);
      return cmdEngine.createCommand(
            subCommands(subCmdFactory.createSubCommand(ScriptId.ADMIN_MOD_PKGS,
                  toStringArray(arguments))),
            isMultivalued(packageNames) ? (isPreview ? CMD_MSG.PREVIEW_ENABLE_PKGS_NODE_SWITCH
                  : CMD_MSG.ENABLE_PKGS_NODE_SWITCH)
                  : (isPreview ? CMD_MSG.PREVIEW_ENABLE_PKG_NODE_SWITCH
                        : CMD_MSG.ENABLE_PKG_NODE_SWITCH),
            new String[] { toList(nodeNames), toList(packageNames) },
            OperationLogIF.DISPLAY_TYPE.SHOW_ALWAYS);
   }

   /**
    * To disable node switching for the given packages
    * 
    * @param nodeNames
    *            the nodes to specify
    * @param packageNames
    *            list of packages to be modified
    * @param isPreview
    *            if set to true executes in preview mode, else in normal mode
    * @return command to perform the operation
    */
   public Command getDisableNodeSwitchingForPackages(String[] nodeNames,
         String[] packageNames, boolean isPreview) {
      ArrayList arguments = new ArrayList();
      if (isPreview)
         arguments.add("-t");
      arguments.add("-d");
      arguments = processChangePackageNodeSwitchingArguments(nodeNames,
            packageNames, arguments);
      return cmdEngine.createCommand(
            subCommands(subCmdFactory.createSubCommand(ScriptId.ADMIN_MOD_PKGS,
                  toStringArray(arguments))),
            isMultivalued(packageNames) ? CMD_MSG.DISABLE_PKGS_NODE_SWITCH
                  : CMD_MSG.DISABLE_PKG_NODE_SWITCH,
            new String[] { toList(nodeNames), toList(packageNames) },
            OperationLogIF.DISPLAY_TYPE.SHOW_ALWAYS);
   }


   /**
    * To reset package service restart count for a given package and service
    * 
    * @param nodeNames
    *            the nodes to specify
    * @param serviceName
    *            name of the service
    * @param packageName
    *            name of the package
    * @return command to perform the operation
    */
   public Command getResetPackageServiceRestartsCommand(String[] nodeNames,
         String serviceName, String packageName) {

      ArrayList arguments = new ArrayList();
      arguments.add("-v");
      arguments = processNodesArguments(nodeNames, arguments);
      arguments.add("-R");
      arguments.add("-s " + serviceName);
      arguments.add(packageName);
      return cmdEngine.createCommand(
            subCommands(subCmdFactory.createSubCommand(ScriptId.ADMIN_MOD_PKGS,
                  toStringArray(arguments))),
            nodeNames == null ? CMD_MSG.RESET_SRV_CNT
                  : CMD_MSG.RESET_SRV_CNT_ON_NODE,
            nodeNames == null ? new String[] { serviceName, packageName }
                  : new String[] { serviceName, packageName,
                        toList(nodeNames) },
            OperationLogIF.DISPLAY_TYPE.SHOW_ALWAYS);
   }


	/**
	 * Applies a new or modified CLog configuration file.
	 * @param asciiFile the location of the ASCII file.
	 * @return a command encapsulating the action.
	 */
	public Command getApplyCLogConfigurationCommand(String asciiFile) {

		return cmdEngine.createCommand(subCommands(subCmdFactory.createSubCommand(ScriptId.CONFIG_APPLY_CLOG, new String[]{asciiFile})),
				CMD_MSG.APPLY_CLOG,
				null,
				OperationLogIF.DISPLAY_TYPE.SHOW_ALWAYS);
	}	

	/////////////////////////////////////// Helper methods  /////////////////////////////


	// Copies the elements of the list into a String array.
	static final String[] toStringArray(ArrayList al)
	{
		String[] result = new String[al.size()];
		for (int i = 0; i < result.length; i++)	result[i] = (String)al.get(i);
		return result;
	}

	static final String toList(String[] values)
	{
		if (values == null || values.length == 0) return "";
		if (values.length == 1) return values[0].trim();
		String l = values[0];
		for (int i = 1; i < values.length; i++) l = l + ", " + values[i];
		return l.trim();
	}

	static final boolean isMultivalued(String[] values)
	{
		return ((values != null) && (values.length >= 2));
	}

   // Wraps the given sub commands in a list
   List<SubCommand> subCommands(SubCommand... subCommands)
   {
      return Arrays.asList(subCommands);
   }

	/**
	 * Create a command to view the hostname from sgenvironment configuration.
	 * @return The instance of the command
	 */
	public Command getViewHostnameCommand()
			throws CommandEngineException {
			return new ViewScriptCommand(transport, ScriptId.VIEW_HOSTNAME, null);
	}

    /**
     *  Get a command that gets the file properties of a file on the given node
     */
    public Command getViewFilePropertiesCommand(String node, String absPath) 
            throws CommandEngineException 
    {
        return cmdEngine.createCommand(
                subCommands(subCmdFactory.getViewFilePropertiesSubCommand(node, absPath)),
                CMD_MSG.NO_MSG,
                null,
                OperationLogIF.DISPLAY_TYPE.SHOW_ON_FAILURE);
    }	
	
    /**
     * Create a command to cleanup the operations log files with the given max entries
     *
	 * @param maxEntries the maximum number of entries to keep in the operations log
	 * @return the command instance
     */
	public Command getCleanupOplogCommand(int maxEntries) throws CommandEngineException {

	    return new ViewScriptCommand(transport, 
	                    ScriptId.CLEANUP_OPLOG, new String[]{Integer.toString(maxEntries)});
	
	}

    /**
     * Get a command that checks the existence of all SGeSAP files on the specified node
     */
    public Command getIsSGeSAPInstalledCommand(String node) {
        return new ViewScriptCommand(transport, ScriptId.IS_SGESAP_INSTALLED, new String[] { node });
    }

    /**
     * Get a command that checks that the SGeSAP parameters are the ones expected on the specified
     * node/package
     */
    public Command getIsSGeSAPConfiguredCommand(String node, List<SGPackage> pkgsToCheck) {
        List<String> args = new ArrayList<String>();
        args.add(node);

        for (SGPackage pkg : pkgsToCheck) {
            // Add the legacy run script
            if (pkg.isLegacy()) {
                args.add(pkg.getRunScriptPath());
            }

            // Add the UPCC scripts
            if (pkg.isUPCC()) {
                for (SGPackageControlScript script : 
                    ((ExternalPreModule)pkg.getModule(ModuleName.EXTERNAL_PRE)).getExternalPreScripts()) {
                    args.add(script.getPath());
                }
                for (SGPackageControlScript script : 
                    ((ExternalModule)pkg.getModule(ModuleName.EXTERNAL)).getExternalScripts()) {
                    args.add(script.getPath());
                }
            }
        }
        return new ViewScriptCommand(transport, ScriptId.IS_SGESAP_CONFIGURED, 
                args.toArray(new String[args.size()]));
    }
    
    /**
     * Gets a command to view an SG parameter from sgconfig_params
     */
    public Command getViewSGConfigParamCommand(String param) throws CommandEngineException {
        return new ViewScriptCommand(transport, ScriptId.VIEW_SGCONFIG_PARAM,
                new String[] { param });
    }
}
