/*
 * Serves cluster data from a stored snapshot instead of from live nodes. The captured output of
 * each view command sits in cmdRepository as one string per key. That map is filled either from a
 * zip file through load, or from another DataSource by running its view commands and keeping their
 * stdout. save writes the keys in SNAPSHOT_FILES back out as zip entries. The view getters wrap
 * stored text in a SnapshotCommand with exit code 0, while most getters for commands that change
 * the cluster return empty output with exit code 1.
 */
package com.hp.sgmgr.commandengine;

import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.commandengine.CommandEngineException;
import com.hp.sgmgr.interfaces.commandengine.DataSource;
import com.hp.sgmgr.interfaces.datamodel.SGErrorException;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

class SnapshotDataSource extends CommonDataSource implements DataSource {

    private static final String CMDKEY_VIEW_HOSTNAME = "ViewHostname";
    private static final String CMDKEY_VIEW_CLUSTER = "ViewClusterCommand";
    private static final String CMDKEY_VIEW_UNUSED_NODES = "ViewUnusedNodesCommand";
    private static final String CMDKEY_VIEW_NODE_VERSION = "ViewNodeVersion";
	private static final String CMDKEY_VIEW_FILE_CLOG = "ViewFileClogCommand";
	private static final String CMDKEY_VIEW_CLUSTER_STORAGE = "ViewLocalClusterStorage";
	private static final String CMDKEY_VIEW_ORACLE_DB = "ViewOracleDatabase";
	private static final String COMBO_CMDKEY_NPAR_ON_NODE = "ViewNParOnNodeCommand";
	private static final String COMBO_CMDKEY_VPAR_ON_NODE = "ViewVParOnNodeCommand";
	
	/**
	 * Keys that save writes, one zip entry each, named by the key. load stores entries under their
	 * entry names, so each name here must equal the key its getter passes to createCommand or the
	 * reloaded text is never found.
	 */
	private static final String[] SNAPSHOT_FILES = {
    	CMDKEY_VIEW_HOSTNAME,
    	CMDKEY_VIEW_CLUSTER,
    	CMDKEY_VIEW_UNUSED_NODES,
    	CMDKEY_VIEW_NODE_VERSION,
    	CMDKEY_VIEW_FILE_CLOG,
    	CMDKEY_VIEW_CLUSTER_STORAGE,
    	CMDKEY_VIEW_ORACLE_DB
    };
	
	/**
	 * Maps a command key to that command's whole stdout; a key that was never stored makes
	 * createCommand build a command with null content.
	 */
	private Map<String, String> cmdRepository = new HashMap<String, String>();

	/**
	 * Reads the snapshot at once; a read failure surfaces as the RuntimeException thrown by load,
	 * so this constructor declares no checked exception.
	 */
	public SnapshotDataSource(CommandEngineImpl cmdEngine, String filename) {
		super(cmdEngine);
		
		load(filename);
	}
	
	/**
	 * Captures a snapshot by running each stored view on the live source and keeping its stdout.
	 * Clog content is already a string, so it goes in directly; storage and version views are
	 * asked for with null arguments. Any failure propagates out of the constructor.
	 */
	public SnapshotDataSource(CommandEngineImpl cmdEngine, DataSource lds) throws CommandEngineException, SGErrorException {
		super(cmdEngine);
		
		addSnapshotCommand(CMDKEY_VIEW_HOSTNAME, lds.getViewHostnameCommand());
		addSnapshotCommand(CMDKEY_VIEW_CLUSTER, lds.getViewClusterCommand());
		addSnapshotCommand(CMDKEY_VIEW_UNUSED_NODES, lds.getViewUnusedNodesCommand());
		addSnapshotContent(CMDKEY_VIEW_FILE_CLOG, lds.getClogFileContent());
		addSnapshotCommand(CMDKEY_VIEW_CLUSTER_STORAGE, lds.getCmqueryclLocalStorage(null));
		addSnapshotCommand(CMDKEY_VIEW_NODE_VERSION, lds.getViewNodeVersionCommand(null, null));
		addSnapshotCommand(CMDKEY_VIEW_ORACLE_DB, lds.getViewOracleDatabaseCommand());		
	}

	/**
	 * Writes every key in SNAPSHOT_FILES, in array order, as its own zip entry, reading the text
	 * back through createCommand.
	 */
	protected void save(String filename) throws CommandEngineException {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(filename);
			ZipOutputStream out = new ZipOutputStream(fos);
			// One writer wraps the zip stream for all entries, so it has to be flushed before each
			// entry is closed.
			BufferedWriter bw = new BufferedWriter( new PrintWriter(out) );
			
			for (int i = 0; i < SNAPSHOT_FILES.length; i++) {
				Command cmd = createCommand(SNAPSHOT_FILES[i]);
				BufferedReader br = cmd.getStdout();
				
				out.putNextEntry(new ZipEntry(SNAPSHOT_FILES[i]));
				
				// A newline is written only when another line follows, so an entry has no trailing
				// newline; for example stored "a\nb\n" is written as "a", newline, "b".
				String s = br.readLine();
				while (s != null) {
					bw.write(s);
					
					s = br.readLine();
					
					if (s != null) {
						bw.newLine();
					}
				}
				br.close();
				// Without this flush, text still buffered in bw would land in the next entry or be
				// lost when the entry closes.
				bw.flush();
				out.closeEntry();
			}
			
			bw.close();
			out.close();
		}
		catch (IOException ex) {
			throw new CommandEngineException(ex, "Error in saving snapshot into file " + filename);
		}
		finally {
			// Closes the file on the error path, where the zip and writer streams were never
			// closed.
			if (fos != null) {
				try { fos.close(); } catch (IOException ignored) { }
			}
		}
	}

	/**
	 * Replaces the repository with the contents of a snapshot zip; clearing first means a second
	 * load does not keep keys from the previous file.
	 */
	protected void load(String filename) {
		cmdRepository.clear();

		FileInputStream fis = null;
		try {
			fis = new FileInputStream(filename);
			ZipInputStream in = new ZipInputStream(fis);

			BufferedReader br = new BufferedReader(new InputStreamReader(in));

			ZipEntry entry;
            // The inner loop reads lines until the reader reports the end of the current entry, so
            // each pass collects the text of one entry.
            while ((entry = in.getNextEntry()) != null) {
				String cmdkey = entry.getName();
				StringBuffer stdout = new StringBuffer();

				// Every line gets "\n" appended, including the last, so an entry saved as "a",
				// newline, "b" loads as "a\nb\n"; an empty entry loads as "".
				for (String s = br.readLine(); s != null; s = br.readLine()) {
					stdout.append(s).append("\n");
				}

				cmdRepository.put(cmdkey, stdout.toString());
			}

			br.close();

			in.close();
		}
		catch (IOException ex) {
			// IO failures are rethrown unchecked with the file name, so callers such as the file
			// constructor need no throws clause.
			throw new RuntimeException("Error in loading snapshot file " + filename, ex);
		}
		finally {
			if (fis != null) {
				try { fis.close(); } catch (IOException ignored) { }
			}
		}
	}

	public String getDevelopmentServerName() {
		return "offline.server.example";
	}

	/**
	 * Besides returning the stored cluster view, feeds its stdout to parseCommonData so shared
	 * state from the inherited class is set from the snapshot.
	 */
	public Command getViewClusterCommand() throws CommandEngineException {
		Command cmviewcl = createCommand(CMDKEY_VIEW_CLUSTER);

		parseCommonData(cmviewcl.getStdout());

		return cmviewcl;
	}

	public Command getViewUnusedNodesCommand() {
		return createCommand(CMDKEY_VIEW_UNUSED_NODES);
	}

	/**
	 * Partition and continental-cluster views are not captured, so these get the default
	 * unsupported result.
	 */
	public Command getViewNPartitionFromNodeCommand(String nodeName) {
		return getDefaultSnapshotCommandInstance();
	}

	public Command getViewVPartitionFromNodeCommand(String nodeName) {
		return getDefaultSnapshotCommandInstance();
	}

	public Command getViewContinentalClustersCommand(boolean nameOnly) {
		return getDefaultSnapshotCommandInstance();
	}

	public Command getViewOracleDatabaseCommand() {
		return createCommand(CMDKEY_VIEW_ORACLE_DB);
	}

	/**
	 * Clog content is stored as plain text, so it is returned as a string rather than as a
	 * command.
	 */
	public String getClogFileContent() {
		return createCommand(CMDKEY_VIEW_FILE_CLOG).getStdoutAsString();
	}

	/**
	 * Operations that would change the cluster are not run in snapshot mode; this and the getters
	 * that follow return the exit-code-1 default so callers see a failed command.
	 */
	public Command getCreateClusterCommand(String clusterName,
			ArrayList	specifiedNodes, boolean fullNetworkProbing) {

		return getDefaultSnapshotCommandInstance();
	}

	public Command getModifyClusterCommand(String clusterName, Map nodes) {
		return getDefaultSnapshotCommandInstance();
	}

	public Command getModifyClusterCommand(String clusterName, Map nodes, boolean fullNetworkProbing) {
		return getDefaultSnapshotCommandInstance();
	}

	public Command getModifyClusterMembershipCommand(String clusterName, Map nodes, ArrayList allDesiredNodes, boolean fullNetworkProbing) {
		return getDefaultSnapshotCommandInstance();
	}

	/**
	 * The cluster name is ignored; the one stored storage output is returned for any name.
	 */
	public Command getCmqueryclLocalStorage(String clusterName) {
		return createCommand(CMDKEY_VIEW_CLUSTER_STORAGE);
	}

	public Command getRunClusterCommand(String clusterName, String[] nodeNames, boolean noNetworkProbing, boolean isPreview) {
		return getDefaultSnapshotCommandInstance();
	}

	public Command getHaltClusterCommand(String clusterName) {
		return getDefaultSnapshotCommandInstance();
	}

	public Command getRunNodesCommand(String[] nodeNames, boolean noNetworkProbing, boolean isPreview) {
		return getDefaultSnapshotCommandInstance();
	}

	public Command getHaltNodesCommand(String[] nodeNames, boolean isPreview) {
		return getDefaultSnapshotCommandInstance();
	}

	public Command getRunPackageCommand(String[] packageNames, String[] nodeNames, boolean enableNodeSwitching, boolean isPreview, boolean runOnAnyViableNode, boolean enableAutoRun, String upToModule, String excludeModule) {
		return getDefaultSnapshotCommandInstance();
	}

	public Command getHaltPackageCommand(String[] packageNames, String[] nodeNames, boolean isPreview, boolean isPartial) {
		return getDefaultSnapshotCommandInstance();
	}

	public Command getMovePackageCommand(String[] packageNames, String targetNodeName, boolean enableAutorun, boolean isPreview) {
		return getDefaultSnapshotCommandInstance();
	}

	public Command getCheckClusterCommand(String clusterName, List args) {
		return getDefaultSnapshotCommandInstance();
	}

	public Command getApplyClusterCommand(String clusterName, String nodeList, List args) {
		return getDefaultSnapshotCommandInstance();
	}

	public Command getDeleteClusterCommand(String clusterName) {
		return getDefaultSnapshotCommandInstance();
	}

	public Command getCheckPackagesCommand(String pkgList, String pkgOpts) {
		return getDefaultSnapshotCommandInstance();
	}

	public Command getApplyPackagesCommand(String nodeList, String pkgList, String pkgOpts) {
		return getDefaultSnapshotCommandInstance();
	}

	public Command getDeletePackagesCommand(String[] pkgNames) {
		return getDefaultSnapshotCommandInstance();
	}

	public Command getDistributePackageCtrlScriptToNodesCommand(
			String pkgName, String nodeList, String filePath, boolean useTemplate) {
		return getDefaultSnapshotCommandInstance();
	}


	//TODO: What will be the best implementation for this Command in Snapshot mode ??
	public Command getArchiveAndDistributeStagedControlScriptToNodes(String pkgName, String stageLocation, String scriptPath, String nodeList) {
		return getDefaultSnapshotCommandInstance();
	}

	public Command getCreateAndStagePackageControlScriptCommand(
			String pkgName, String fileAbsPath) {
		return getDefaultSnapshotCommandInstance();
	}

	public Command getRetrievePackageControlScriptFromNodeCommand(String scriptPath, String node, String file,
			String pkgName) {
		return getDefaultSnapshotCommandInstance();
	}

	// Admin command snapshot implementations
	public Command getEnableAutorunForPackages(String[] packageNames, boolean isPreview) {
		return getDefaultSnapshotCommandInstance();
	}

	public Command getDisableAutorunForPackages(String[] packageNames, boolean isPreview) {
		return getDefaultSnapshotCommandInstance();
	}

	public Command getEnableMaintenanceForPackages(SGPackage[] packages, boolean enableNodeSwitching) {
		return getDefaultSnapshotCommandInstance();		
	}

	public Command getDisableMaintenanceForPackages(String[] pkgNames) {
		return getDefaultSnapshotCommandInstance();		
	}

	public Command getEnableNodeSwitchingForPackages(String[] nodeNames, String[] packageNames, boolean isPreview)
	{
		return getDefaultSnapshotCommandInstance();		
	}

	public Command getDisableNodeSwitchingForPackages(String[] nodeNames, String[] packageNames, boolean isPreview)
	{
		return getDefaultSnapshotCommandInstance();		
	}

	public Command getResetPackageServiceRestartsCommand( String[] nodeNames, String serviceName, String packageName )
	{
		return getDefaultSnapshotCommandInstance();
	}

	public Command getApplyCLogConfigurationCommand(String asciiFile)
	{
		return getDefaultSnapshotCommandInstance();		
	}
	
	/**
	 * Lets callers tell snapshot results from live ones by runtime type.
	 */
	public static boolean isSnapshotCommand(Command c) {
		return (c instanceof SnapshotCommand);
	}

	private Command getDefaultSnapshotCommandInstance() {
		// Commands not available in snapshot mode return empty output with exit code 1.
		return new SnapshotCommand("", 1);
	}

	/**
	 * Runs no command itself: it pulls the given command's full stdout and stores it under key,
	 * replacing any earlier value for that key.
	 */
	private void addSnapshotCommand(String key, Command cmd) throws SGErrorException {
		String stdout = cmd.getStdoutAsString();

		addSnapshotContent(key, stdout);
	}

	private void addSnapshotContent(String key, String stdout) throws SGErrorException {
		cmdRepository.put(key, stdout);
	}

	public Command getViewHostnameCommand() throws CommandEngineException {
		return createCommand(CMDKEY_VIEW_HOSTNAME);
	}

	/**
	 * Both formatting arguments are ignored; the stored version output is returned as captured.
	 */
	public Command getViewNodeVersionCommand(String versionJustification, String formatTypeForOutput) throws CommandEngineException {
		return createCommand(CMDKEY_VIEW_NODE_VERSION);
	}

	/**
	 * Always reports exit code 0, even when the key is absent and content is null.
	 */
	private Command createCommand(String key) {
		String content = cmdRepository.get(key);

		return new SnapshotCommand(content, 0);
	}

	public Command getViewFilePropertiesCommand(String node, String fileAbsPath) throws CommandEngineException{
		return getDefaultSnapshotCommandInstance();
	}

    /**
     * Unlike the unsupported defaults, this returns empty output with exit code 0, so a caller
     * gets a successful but empty answer.
     */
    public Command getIsSGeSAPInstalledCommand(String nodeName)
    {
        return new SnapshotCommand("", 0);
    }

	/**
	 * Returns fixed placeholder text with success status for any node and path.
	 */
	public Command readFile(String node, String absPath) throws CommandEngineException {
		return new SnapshotCommand("Empty in snapshot mode", 0);
	}
	
	public Command getIsSGeSAPConfiguredCommand(String nodeName,
			List<SGPackage> pkgsToCheck) {
		return new SnapshotCommand("", 0);
	}

	/**
	 * Any parameter yields empty output with exit code 0.
	 */
	public Command getViewSGConfigParamCommand(String param) {
		return new SnapshotCommand("", 0);
	}

}
