/*
 * Turns requests into SubCommand objects for fixed ScriptIds. Each method lays out an argument
 * array in the order the script expects and passes it to createSubCommand, which binds the
 * platform given to the constructor. Because SubCommand joins arguments with spaces, elements that
 * already hold spaces, such as "-C " plus a path, appear in the line exactly as written.
 */
package com.hp.sgmgr.commandengine;

import com.hp.sgmgr.interfaces.commandengine.Platform;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Methods for building commandLine strings for creating commands
 *
 */
class SubCommandFactory {

    private Platform platform;

    SubCommandFactory(Platform platform)
    {
    	this.platform = platform;
    }

    protected final SubCommand getParserLineClusterConfigDataSubCommand(boolean isConfigData)
    {
        String[] arguments = new String[] { isConfigData ? "true" : "false" };

        return createSubCommand(ScriptId.IS_CONFIG_DATA_PARSER_LINE, arguments);
    }

    /**
     * The temp file is always the first argument, followed by the excluded nodes; for example
     * tempfile "/tmp/t" and nodes {"n1","n2"} give {"/tmp/t","n1","n2"}.
     */
    SubCommand getCmviewclFilteredNodesSubCommand(String[] excludedNodes, String tempfile)
    {
        ArrayList arguments = new ArrayList();

        arguments.add("-v");
        arguments.add("-f");
        arguments.add("line");

        String[] args = null;

        // A null node array yields only the temp file argument.
        if (excludedNodes != null) {
            args = new String[excludedNodes.length + 1];

            for (int i = 1; i < args.length; i++) {
                args[i] = excludedNodes[i - 1];
            }
        } else {
            args = new String[1];
        }

        args[0] = tempfile;

        return createSubCommand(ScriptId.VIEW_CLUSTER_FILTERED, args);
    }

    SubCommand getUnusedNodesSubCommand()
    {
    	return createSubCommand(ScriptId.VIEW_UNODES, null);
    }

    /**
     * The cluster name comes first. When a node list is given, each node adds "-n" and its name,
     * and "-C cluster.ascii" closes the list: ("c", [a, b]) gives c -n a -n b -C cluster.ascii. A
     * null list gives only the name.
     */
    SubCommand getCmqueryclClusterConfigurationSubCommand(String clusterName, ArrayList newSetOfNodesInCluster)
    {
    	ArrayList arguments = new ArrayList();
        arguments.add(clusterName);

        if (newSetOfNodesInCluster != null) {
            for (Iterator j = newSetOfNodesInCluster.iterator(); j.hasNext();) {
                String addedOrDeletedNodeName = (String) j.next();

                arguments.add("-n");
                arguments.add(addedOrDeletedNodeName);
            }

            arguments.add("-C");
            arguments.add("cluster.ascii");
        }

        return createSubCommand(ScriptId.GET_NEW_CLUSTER_CONFIG, CommandFactory.toStringArray(arguments));
	}

	/**
	 * Same as the two-argument form with full network probing off.
	 */
	public SubCommand getCmqueryNodesCommand(String[] nodes) {
		return getCmqueryNodesCommand(nodes, false);
	}

	/**
	 * The non-empty check holds only when assertions are enabled. Probing adds "-w full " before
	 * the nodes, and each node adds "-n" and its name: {a, b} with probing gives "-w full ", "-n",
	 * "a", "-n", "b".
	 */
	public SubCommand getCmqueryNodesCommand(String[] nodes, boolean fullNetworkProbing) {
		assert (nodes != null && nodes.length > 0);

		ArrayList arguments = new ArrayList();

	    if (fullNetworkProbing) {
	    	arguments.add("-w full ");
	    }

		for (int n = 0; n < nodes.length; n++) {
			arguments.add("-n");
			arguments.add(nodes[n]);
	    }

		return createSubCommand(ScriptId.GET_NODES_CONFIG, CommandFactory.toStringArray(arguments));
	}

    /**
     * The node names are passed through unchanged as the script's arguments.
     */
    public SubCommand getExistingClstrNodesAsUnusedNodesCommand(String[] nodeList)
    {
        return createSubCommand(ScriptId.GET_NODES_AS_UNODES_CONFIG, nodeList);
    }

    /**
     * args must be non-null, since its size is read. Order is "-f" (apply only), "-v", the
     * caller's args, then one "-C path" element; applyFlag also selects the apply or check script.
     */
    SubCommand getCheckOrApplyClusterSubCommand(String clusterName, boolean applyFlag, String fullFilePath, List args)
    {
    	assert (clusterName != null);

    	ArrayList arguments = new ArrayList();

        if (applyFlag) {
            arguments.add("-f");
        }

        arguments.add("-v");

        if (args.size() != 0) {
            for (Iterator<String> i = args.iterator(); i.hasNext();) {
                arguments.add(i.next());
            }
        }

        arguments.add("-C " + fullFilePath);

        return createSubCommand(applyFlag ? ScriptId.CONFIG_APPLY : ScriptId.CONFIG_CHECK, CommandFactory.toStringArray(arguments));
    }

    /**
     * pkgOpts must be non-null; its "<LOGDIR>" marker is replaced by logDir, so "-l <LOGDIR>" with
     * "/var/log" becomes "-l /var/log".
     */
    SubCommand getCheckOrApplyPackagesSubCommand(boolean applyFlag, String pkgList, String pkgOpts, String logDir)
    {
    	ArrayList arguments = new ArrayList();

        if (applyFlag) {
            arguments.add("-f");
        }

        arguments.add("-v");
        arguments.add(pkgOpts.replace("<LOGDIR>", logDir));

        return createSubCommand(applyFlag ? ScriptId.CONFIG_APPLY : ScriptId.CONFIG_CHECK,
                CommandFactory.toStringArray(arguments));
    }

    /**
     * Preview puts "-t" before the caller's arguments; arguments must then be non-null, since the
     * concatenation reads its length.
     */
    SubCommand getHaltPkgsSubCommand(String[] arguments, boolean isPreview)
    {
    	String[] subCmdArgs = arguments;

        if (isPreview) {
            String[] tArg = { "-t" };

            subCmdArgs = concatStringArrays(tArg, arguments);
        }

        return createSubCommand(ScriptId.ADMIN_HALT_PKGS, subCmdArgs);
    }

    /**
     * packageNames is one string placed after the node, with "-t" leading in preview mode.
     */
    SubCommand getRunPkgsOnNodeSubCommand(String node, String packageNames, boolean isPreview)
    {
    	String[] arguments;

        if (isPreview) {
            arguments = new String[] {"-t", "-n", node, packageNames};
        } else {
            arguments = new String[] {"-n", node, packageNames};
        }

        return createSubCommand(ScriptId.ADMIN_RUN_PKGS_ON_NODE, arguments);
    }

    /**
     * "-e" enables autorun for the given package string; preview adds a leading "-t".
     */
    SubCommand getEnableAutoRunForPkgsSubCommand(String packageNames, boolean isPreview)
    {
    	String[] arguments;

        if (isPreview) {
            arguments = new String[] {"-t", "-v", "-e", packageNames};
        } else {
            arguments = new String[] {"-v", "-e", packageNames};
        }

        return createSubCommand(ScriptId.ADMIN_MOD_PKGS, arguments);
    }

    SubCommand getDefaultControlScriptTemplateSubCommand(String templateAbsPath)
    {
        String[] arguments = new String[] { templateAbsPath };

        return createSubCommand(ScriptId.CONFIG_CREATE_DEFAULT_CTRL_SCRT_TEMPLATE, arguments);
    }

    SubCommand getCopyLocalSubCommand(String sourceAbsPath, String targetAbsPath)
    {
        String[] arguments = new String[] { sourceAbsPath, targetAbsPath };

        return createSubCommand(ScriptId.SYS_COPY_LOCAL, arguments);
    }

    SubCommand getCheckFileConsistencySubCommand(String fileAbsPath, String[] nodes)
    {
        String[] arguments = concatStringArrays(new String[] { fileAbsPath }, nodes);

        return createSubCommand(ScriptId.SYS_CHECK_FILE_CONSISTENCY, arguments);
    }

	SubCommand getViewFilePropertiesSubCommand(String node, String fileAbsPath)
	{
		String[] arguments = { node, fileAbsPath };

	    return createSubCommand(ScriptId.SYS_VIEW_FILE_PROPERTIES, arguments);
	}

    /**
     * The remote path is split at its last '/' so the script gets the directory and file name as
     * separate arguments.
     */
    SubCommand getCopyRemoteSubCommand(String localAbsPath, String node, String remoteAbsPath)
    {
        String[] remoteDirAndFilename = getFileDirectoryAndFilenameComponents(remoteAbsPath);
        String[] arguments = new String[] { localAbsPath, node, remoteDirAndFilename[0],
                remoteDirAndFilename[1] };

        return createSubCommand(ScriptId.SYS_COPY_REMOTE, arguments);
    }

    /**
     * Splits at the last '/': "/etc/app/pkg.cntl" gives {"/etc/app", "pkg.cntl"}, and "/x" gives
     * {"", "x"}. The path must contain a '/', otherwise substring(0, -1) throws
     * StringIndexOutOfBoundsException.
     */
    protected final String[] getFileDirectoryAndFilenameComponents(String abspath)
    {
        return new String[] {abspath.substring(0, abspath.lastIndexOf("/")),
                abspath.substring(abspath.lastIndexOf("/") + 1)};
    }

    /**
     * Takes the same argument layout as the remote copy, passed to the archive-and-distribute
     * script instead.
     */
    SubCommand getArchiveAndDistributeToRemoteNodeSubCommand(String localAbsPath, String node,
            String remoteAbsPath)
    {
        String[] remoteDirAndFilename = getFileDirectoryAndFilenameComponents(remoteAbsPath);
        String[] arguments = new String[] { localAbsPath, node, remoteDirAndFilename[0],
                remoteDirAndFilename[1] };

        return createSubCommand(ScriptId.ARCHIVE_AND_DISTRIBUTE_TO_REMOTE_NODE, arguments);
    }

	SubCommand getCopyRemoteToLocalSubCommand(String node, String remoteAbsPath, String localAbsPath) {

		String[] arguments = new String[] { node, remoteAbsPath, localAbsPath };

	    return createSubCommand(ScriptId.SYS_COPY_TO_LOCAL, arguments);
	}

    SubCommand getChmodLocalSubCommand(String permissionBits, String fileAbsPath)
    {
    	String[] arguments = new String[] { permissionBits, fileAbsPath };

		return createSubCommand(ScriptId.SYS_CHMOD_LOCAL, arguments);
    }

    SubCommand getChmodRemoteSubCommand(String node, String permissionBits, String fileAbsPath)
    {
    	String[] arguments = new String[] { node, permissionBits, fileAbsPath };

		return createSubCommand(ScriptId.SYS_CHMOD_REMOTE, arguments);
    }

    /**
     * Copies sa1 then sa2 into a new array of their combined length; both must be non-null, and
     * null elements are copied as they are.
     */
    static String[] concatStringArrays(String[] sa1, String[] sa2)
    {
        String[] result = new String[sa1.length + sa2.length];
        int resultIndex = 0;

        for (int i = 0; i < sa1.length; i++) {
            result[resultIndex++] = sa1[i];
        }

        for (int i = 0; i < sa2.length; i++) {
            result[resultIndex++] = sa2[i];
        }

        return result;
    }

    /**
     * Each builder method here goes through this, so every SubCommand shares the factory's
     * platform.
     */
    public SubCommand createSubCommand(ScriptId script, String[] args)
    {
    	return new SubCommand(script, args, platform);
    }
}
