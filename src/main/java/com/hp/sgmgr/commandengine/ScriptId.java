/*
 * Names each shell script the command engine can run, as a fixed set of constants, and resolves a
 * script to a full path for a given platform. Each constant carries only the script's file name.
 * getAbsolutePath asks getScriptDirectory for the HP-UX or Linux install directory from the
 * Platform it is given, then appends the name returned by super.toString(). No other state is
 * kept, so resolving a path needs no setup beyond a Platform.
 */
package com.hp.sgmgr.commandengine;

import com.hp.sgmgr.interfaces.commandengine.Platform;
import com.hp.sgmgr.utils.enums.BasicEnum;

/**
 * Enumeration of the Serviceguard Manager scripts.
 */
public class ScriptId extends BasicEnum {

    /** Default script directory for HPUX */
    public static final String HPUX_SCRIPT_LOCATION =
            "/opt/hpsmh/tomcat/webapps/sgmgr/scripts";
    /** Default script directory for LINUX */
    public static final String LX_SCRIPT_LOCATION =
            "/opt/hp/hpsmh/tomcat/webapps/sgmgr/scripts";

    /**
     * Private, so the constants declared below are the only ScriptId instances. Each hands its
     * file name to BasicEnum, and that is the string getAbsolutePath reads back through
     * super.toString().
     */
    private ScriptId (String id) {
        super(id);
    }

    // env.sh related
    public final static ScriptId SETUP_ENV = new ScriptId("envSetup.sh");

    // viewing cluster and node related scripts
    public final static ScriptId VIEW_CLUSTER =
            new ScriptId("viewCluster.sh");
    /**
     * Every constant is a plain file name with no directory part. The directory is chosen per
     * platform only when a path is resolved, so one constant serves both HP-UX and Linux hosts.
     */
    public final static ScriptId VIEW_CC =
            new ScriptId("viewConClusters.sh");
    public final static ScriptId VIEW_CC_NAME =
            new ScriptId("viewConClustersName.sh");
    public final static ScriptId VIEW_UNODES =
            new ScriptId("viewUnusedNodes.sh");
    public final static ScriptId VIEW_NPAR =
            new ScriptId("viewNPar.sh");
    public final static ScriptId VIEW_VPAR =
            new ScriptId("viewVPar.sh");
    public final static ScriptId VIEW_OPS =
            new ScriptId("viewOracleDB.sh");
    public final static ScriptId VIEW_CLUSTER_FILTERED =
            new ScriptId("viewClusterFilteredNode.sh");
    public final static ScriptId VIEW_STORAGE_LOCAL_CLUSTER =
			new ScriptId("viewLocalClusterStorage.sh");

    // operation viewing related scripts
    public final static ScriptId VIEW_OP_METADATA =
            new ScriptId("viewOperationMetadataById.sh");
    /**
     * Differs from VIEW_OP_METADATA by one letter. The file names show the difference: this one
     * lists the operation metadata logs, while VIEW_OP_METADATA fetches a single entry by id.
     */
    public final static ScriptId VIEW_OP_METADATAS =
            new ScriptId("viewOperationMetadataLogs.sh");
    public final static ScriptId VIEW_OP_STDOUT =
            new ScriptId("viewOperationStdoutById.sh");
    public final static ScriptId VIEW_OP_STDMIX =
            new ScriptId("viewOperationStdmixById.sh");
	
    // file viewing related scripts
    public final static ScriptId VIEW_FILE =
	    new ScriptId("viewFileContent.sh");
    /**
     * The same file-content script family as VIEW_FILE, but a separate script file, so the two
     * resolve to different paths.
     */
    public final static ScriptId VIEW_FILE_ON_NODE =
            new ScriptId("viewFileContentOnNode.sh");
	
    // file manipulation related scripts
	public final static ScriptId SYS_COPY_LOCAL =
	        new ScriptId("copyLocal.sh");
	public final static ScriptId SYS_COPY_REMOTE =
            new ScriptId("copyRemote.sh");
	public final static ScriptId SYS_COPY_TO_LOCAL =
            new ScriptId("copyRemoteToLocal.sh");
	public final static ScriptId SYS_CHMOD_LOCAL =
            new ScriptId("chmodLocal.sh");
	public final static ScriptId SYS_CHMOD_REMOTE =
            new ScriptId("chmodRemote.sh");
	public final static ScriptId SYS_VIEW_FILE_PROPERTIES =
            new ScriptId("viewFileProperties.sh");    
	public final static ScriptId SYS_CHECK_FILE_CONSISTENCY =
            new ScriptId("checkFileConsistency.sh");
	
    // configuration related
    public final static ScriptId CONFIG_APPLY =
            new ScriptId("configApplyConf.sh");
    public final static ScriptId CONFIG_CHECK =
            new ScriptId("configCheckConf.sh");
    public final static ScriptId CONFIG_CREATE_DEFAULT_CTRL_SCRT_TEMPLATE =
            new ScriptId("createDefaultControlScriptTemplate.sh"); 
    public final static ScriptId ARCHIVE_AND_DISTRIBUTE_TO_REMOTE_NODE =
            new ScriptId("archiveAndDistributeFile.sh");    
    public final static ScriptId IS_CONFIG_DATA_PARSER_LINE =
            new ScriptId("generateIsConfigDataLineForParser.sh");
    public final static ScriptId CONFIG_APPLY_CLOG =
            new ScriptId("configApplyCLog.sh");
    public final static ScriptId CONFIG_DELETE =
            new ScriptId("configDelete.sh");
    public final static ScriptId GET_NEW_CLUSTER_CONFIG =
            new ScriptId("generateClusterConfig.sh");
    public final static ScriptId GET_NODES_CONFIG =
            new ScriptId("generateClusterNodesConfig.sh");					
	public final static ScriptId GET_NODES_AS_UNODES_CONFIG =
            new ScriptId("generateNodesAsUnusedConfig.sh");	
	
	
	
    // administration related
    public final static ScriptId ADMIN_RUN_CLUSTER = 
    		new ScriptId("adminRunCluster.sh");
    public final static ScriptId ADMIN_HALT_CLUSTER =
    		new ScriptId("adminHaltCluster.sh");
    public final static ScriptId ADMIN_RUN_NODES =
    		new ScriptId("adminRunNodes.sh");
    public final static ScriptId ADMIN_HALT_NODES =
    		new ScriptId("adminHaltNodes.sh");
    public final static ScriptId ADMIN_RUN_PKGS =
    		new ScriptId("adminRunPkgs.sh");
    public final static ScriptId ADMIN_HALT_PKGS =
    		new ScriptId("adminHaltPkgs.sh");
    public final static ScriptId ADMIN_RUN_PKGS_ON_NODE =
    		new ScriptId("adminRunPkgsOnNode.sh");
    public final static ScriptId ADMIN_MOD_PKGS =
    		new ScriptId("adminModPkgs.sh");

        public final static ScriptId VIEW_HOSTNAME =
            new ScriptId("viewHostname.sh");
        public final static ScriptId VIEW_NODE_VERSION =
            new ScriptId("viewNodeVersion.sh");
        
    // clean up
    public final static ScriptId CLEANUP_OPLOG =
        new ScriptId("cleanupOplog.sh");

    /*
     * sg extensions for SGeSAP checks
     */
    public final static ScriptId IS_SGESAP_INSTALLED = 
    		new ScriptId("isSGeSAPInstalled.sh");
    public final static ScriptId IS_SGESAP_CONFIGURED =
        	new ScriptId("isSGeSAPConfigured.sh");
    public final static ScriptId VIEW_SGCONFIG_PARAM = 
    		new ScriptId("viewSGConfigParam.sh");

        /**
     * Returns appropriate script location on the host.
     */
    public String getScriptDirectory (Platform platform) {
        // HP-UX is tested before Linux. Any Linux variant, whether Red Hat or SuSE, gets the
        // single LX_SCRIPT_LOCATION directory.
        if (platform.isHPUX()) {
            return ScriptId.HPUX_SCRIPT_LOCATION;
        } else if (platform.isLinux()) {
            return ScriptId.LX_SCRIPT_LOCATION;
        } else {
            // Only reached when the platform is neither HP-UX nor Linux. With assertions enabled
            // this throws AssertionError; with them disabled, control falls through to the return
            // below.
            assert false : "Unable to determine Serviceguard Manager script " +
                    "directory";
        }
        // Returned only for an unsupported platform when assertions are off, so the caller gets an
        // empty directory rather than an exception.
        return "";
    }

    public String getAbsolutePath (Platform platform) {
        // Joins the directory and the name with a single slash. Example: for a constant whose
        // super.toString() is viewCluster.sh, an HP-UX platform gives
        // /opt/hpsmh/tomcat/webapps/sgmgr/scripts/viewCluster.sh.
        return getScriptDirectory(platform) + "/" + super.toString();
    }
}
