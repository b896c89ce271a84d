/*
 * Builds data-source commands through a command engine, runs some of them, and hands back their
 * output, alongside static helpers that turn arrays and lists of names into strings. Most query
 * methods ask the engine's data source for a command and return its stdout as a BufferedReader or
 * as its first line, rethrowing CommandEngineException as SGErrorException. The control-script
 * methods stage script text or fetch it from a node, run a command through the engine, and turn a
 * nonzero return code or engine failure into a DatamodelException whose ValidationResultImpl names
 * the failure reason.
 */
package com.hp.sgmgr.datamodel.cmds;

import com.hp.sgmgr.datamodel.ClusterImpl;
import com.hp.sgmgr.interfaces.CommandEngineIF;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.commandengine.CommandEngineException;
import com.hp.sgmgr.interfaces.commandengine.DataSource;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.SGErrorException;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.SGPackageControlScript;
import com.hp.sgmgr.interfaces.datamodel.SGPackageUPCCScript;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;

import java.io.BufferedReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public final class CmdHelper
{
    /**
     * Set once by the constructor and used by every instance method; a null engine makes each of
     * them fail with NullPointerException on first use.
     */
    private CommandEngineIF cmdEngine; 

    public CmdHelper(CommandEngineIF ce) { cmdEngine = ce; }

    /**
     * The data source is looked up from the engine on each call rather than stored, so each call
     * uses whatever source the engine returns at that moment.
     */
    private DataSource getDataSource() { return cmdEngine.getDataSource(); }

    // this converts an ArrayList of Strings into a String[]
    public static final String[] toStringArray(ArrayList al)
    {
        // Every element must be a String or the cast below throws ClassCastException; a null list
        // throws NullPointerException here.
        String[] result = new String[al.size()];
        for ( int i = 0; i < result.length; ++i)
            result[i] = (String) al.get(i);
        return result;
    }


    // this converts String[] to a comma-separated list
    public static final String toList(String[] values)
    {
        // Null and empty input both give an empty string, so callers need no null check.
        if(values == null || values.length == 0)
            return "";

        if(values.length == 1)
            return values[0].trim();

        // Only the outer ends are trimmed, so {" a", " b "} becomes "a,  b": the inner element
        // keeps its leading space after the ", " separator.
        String l = values[0];
        for(int i=1; i<values.length; i++) 
            l += ", " + values[i];
        return l.trim();
    }
    
    // this converts a List to a space-separated list
    public static String toSpaceSeparatedList( List< String > values ) 
    {
        if( values == null || values.size() == 0 )
            return "";
        
        // Each item gets a trailing space and trim removes the last one, e.g. ["a", "b"] builds "a
        // b " and returns "a b".
        String list = "";
        for( String item: values )
            list += item + " ";
        return list.trim();
    }
    
    // this determines whether there are at least two values
    public static final boolean isMultivalued( String[] values )
        { return values != null && values.length >= 2; }

    // this returns a command that invokes the cmviewcl
    public Command getCmviewclData() throws SGErrorException {
        try {
            // Engine failures are rethrown as SGErrorException so callers handle a single
            // exception type.
            return getDataSource().getViewClusterCommand();
        } catch(CommandEngineException ex) {
            throw new SGErrorException(ex);
        }
    }

    // this returns a command that lists the unused nodes
    public Command getUnusedNodes() throws SGErrorException {
        try {
            return getDataSource().getViewUnusedNodesCommand();
        } catch(CommandEngineException ex) {
            throw new SGErrorException(ex);
        }
    }

    // the modify cluster command is run again only if rerunFlag is set
    public BufferedReader getModifyClusterData(Command modifyClusterCmd, boolean rerunFlag) throws SGErrorException, CommandEngineException {
         // When rerunFlag is false, the command is not run here and its existing stdout is
         // returned; when true, it runs again, hidden from the op log if it succeeds, and the
         // output of that run is read.
         if(rerunFlag) cmdEngine.runCommandAndHideInOplogIfSuccess(modifyClusterCmd, true);
         return modifyClusterCmd.getStdout();
    }

    // this runs the hostname data source on the localhost
    public String getLocalSystemName()
    {
        // Declared outside the loop so the error message below can quote the last output that
        // failed to parse.
        String s = null;
        String sysName = null;
	// Up to three attempts, each with a fresh hostname command; an engine failure or empty output
	// on the first two attempts just moves on to the next attempt.
	for ( int trial = 1; trial <= 3; trial++)
        {
            try {
                Command cmd = getDataSource().getViewHostnameCommand();
                s = cmd.getStdoutAsString();
                // nextToken("\n") gives the text up to the first newline and throws
                // NoSuchElementException when the output holds nothing but newlines or is empty.
                sysName = (new StringTokenizer(s)).nextToken("\n");
                return sysName;
            } catch ( CommandEngineException ex) {
                if ( trial >= 3)
                  throw new SGErrorException(ex);
            } catch (NoSuchElementException nse) {
                // On the third unparsable output, the host name from InetAddress.getLocalHost is
                // used instead; if that lookup also fails, an SGErrorException quotes the output.
                if ( trial >= 3) {
                    try {
                        InetAddress local_Address = InetAddress.getLocalHost () ;
                        sysName = local_Address.getHostName () ;
                    } catch (UnknownHostException e) {
                        e.printStackTrace () ;
                        throw new SGErrorException("Unknown host exception caught, and unable to parse system name: \"" + s + "\"\n", nse) ;
                    }
                }
            }
        }
        // Reached only when the third attempt fell back to InetAddress, so this returns that host
        // name.
        return sysName;
    }

    // this helper method obtains the version number of a specified node.
    // the what string specifies which version info to get from the node.
    public String getNodeVersion(String nodeName, String what) throws SGErrorException
    {
        try {
            Command cmd = getDataSource().getViewNodeVersionCommand(nodeName, what);
            String s = cmd.getStdoutAsString();
            // Only the first line is kept; empty output raises NoSuchElementException, which is
            // not caught here and reaches the caller.
            String ver = (new StringTokenizer(s)).nextToken("\n");
            return ver;
        } catch ( CommandEngineException ex) {
            throw new SGErrorException(ex);
        }
    }

    // this saves the cluster ascii file locally.
    public boolean saveClusterAsciiFileLocally(String logDir, Cluster cluster)
    {
        assert cluster != null;
        assert logDir != null;
        // The file goes in logDir under the name DataSource.UTIL derives from the cluster name,
        // and it holds the cluster's ASCII form.
        String filename = logDir + "/" + DataSource.UTIL.getClusterAsciiFileName(cluster.getName());
        String data = cluster.toClusterAscii();
        // An engine failure is reported as false instead of an exception.
        try {
            cmdEngine.createFile(filename, data);
            return true;
        } catch ( CommandEngineException ex) {
            return false;
        }
    }

    // control script-related helper methods..
    //
    public String stageDefaultCtrlScript(SGPackage pkg) throws DatamodelException
    {
        // generate the default control script and stage it in the command's log directory
        String controlScriptFileName = pkg.getName() + "/" + pkg.getName() + ".sh";
        // With a package named "db", the script is staged as "db/db.sh", relative to the command's
        // log directory.
        Command cmd = getDataSource().getCreateAndStagePackageControlScriptCommand(pkg.getName(), controlScriptFileName);
        int rc;
        // A thrown SGErrorException and a nonzero return code below both produce the same
        // DatamodelException with FAILED_TO_GEN_CTRL_SCRIPT.
        try {
            rc = cmdEngine.runCommandAndHideInOplogIfSuccess(cmd, true);
        } catch (SGErrorException ex) {
            ValidationResultImpl v = new ValidationResultImpl();
            v.addFailureReason(ValidationFailure.REASON.FAILED_TO_GEN_CTRL_SCRIPT);
            throw new DatamodelException("Failed to generate default control script  for " + pkg.getName(), v);
        }
        if (rc != 0) {
            ValidationResultImpl v = new ValidationResultImpl();
            v.addFailureReason(ValidationFailure.REASON.FAILED_TO_GEN_CTRL_SCRIPT);
            throw new DatamodelException("Failed to generate default control script  for " + pkg.getName(), v);
        }
        // Joins the log directory and the relative name, e.g. log directory "/log" gives
        // "/log/db/db.sh".
        return cmd.getCmdLogDirectory() + "/" + controlScriptFileName;
    }

    /**
     * Fetches the run or halt script of a package from one node and returns only its base file
     * name as staged; on a nonzero return code, it throws DatamodelException with
     * FAILED_TO_GET_CTRL_SCRIPT, naming the script path and the node.
     */
    public String getNodesCtrlScript(SGPackage pkg, String node, boolean runScriptFlag) throws DatamodelException
    {
        String scriptPath = runScriptFlag ? pkg.getRunScriptPath() : pkg.getHaltScriptPath();
        // lastIndexOf gives -1 when there is no '/', so the whole path becomes the file name;
        // "/etc/pkg/db.sh" gives "db.sh".
        int i = scriptPath.lastIndexOf("/");
        String scriptFilename = scriptPath.substring(i+1, scriptPath.length());
        String stageFilename = scriptFilename;
        Command cmd = getDataSource().getRetrievePackageControlScriptFromNodeCommand(scriptPath, 
            node, stageFilename, pkg.getName());
        if ( cmdEngine.runCommandAndHideInOplogIfSuccess(cmd, true) == 0) {
            return stageFilename;
        }
        else {
            ValidationResultImpl v = new ValidationResultImpl();
            v.addFailureReason(ValidationFailure.REASON.FAILED_TO_GET_CTRL_SCRIPT,
                                     new String[] { scriptPath, node });
            throw new DatamodelException("Failed to retrieve control script from " + node + 
                " for " + pkg.getName(), v); 
        }
    }

    /**
     * Sends the script to the node list of the package's cluster; the cluster must be a
     * ClusterImpl or the cast throws ClassCastException.
     */
    public String archiveDistributeControlScript( SGPackageControlScript script) throws DatamodelException
    {
        SGPackage pkg = script.getOwner();
        String nodeList = ((ClusterImpl)pkg.getCluster()).getNodeList();
        return archiveDistributeControlScript(script, nodeList);
    }

    /**
     * Writes the script text to a ".tmp" file beside its target path, then runs one command that
     * archives it and distributes it to the given nodes; returns the command's ID when the command
     * exits with 0.
     */
    public String archiveDistributeControlScript(SGPackageControlScript script, String nodes) throws DatamodelException
    {
        SGPackage pkg = script.getOwner();
        // For a script path "/pkg/db.sh", the staging file is "/pkg/db.sh.tmp".
        String stagePath = script.getPath() + ".tmp";
        try {
            cmdEngine.createFile(stagePath, script.getControlScript());
        } catch (CommandEngineException ex) {
            ValidationResultImpl v = new ValidationResultImpl();
            v.addFailureReason(ValidationFailure.REASON.LOCAL_FILE_WRITE_FAILED, new String[] { stagePath });
            throw new DatamodelException("Failed to stage control script!", v);
        }
        Command cmd = getDataSource().getArchiveAndDistributeStagedControlScriptToNodes(
               pkg.getName(), stagePath, script.getPath(), nodes);
        // Runs through runCommand, not the variant that hides successful runs from the op log.
        if ( cmdEngine.runCommand(cmd, true) == 0) {
           return cmd.getID();
        }
        else {
           ValidationResultImpl v = new ValidationResultImpl();
           v.addFailureReason(ValidationFailure.REASON.FAILED_TO_WRITE_CTRL_SCRIPT,
                      new String[] { script.getPath(), nodes });
           throw new DatamodelException("Failed to archive and distribute control script!", v);
        }
    }

    /**
     * Same as the control-script overload, taking the node list from the package's cluster, which
     * must be a ClusterImpl.
     */
    public String archiveDistributeUPCCScript( SGPackageUPCCScript script) throws DatamodelException
    {
        SGPackage pkg = script.getOwner();
        String nodeList = ((ClusterImpl)pkg.getCluster()).getNodeList();
        return archiveDistributeUPCCScript(script, nodeList);
    }

    /**
     * Mirrors the control-script version with the UPCC script text, using the same distribute
     * command, failure reasons and messages.
     */
    public String archiveDistributeUPCCScript(SGPackageUPCCScript script, String nodes) throws DatamodelException
    {
        SGPackage pkg = script.getOwner();
        String stagePath = script.getPath() + ".tmp";
        try {
            cmdEngine.createFile(stagePath, script.getUPCCScript());
        } catch (CommandEngineException ex) {
            ValidationResultImpl v = new ValidationResultImpl();
            v.addFailureReason(ValidationFailure.REASON.LOCAL_FILE_WRITE_FAILED, new String[] { stagePath });
            throw new DatamodelException("Failed to stage control script!", v);
        }
        Command cmd = getDataSource().getArchiveAndDistributeStagedControlScriptToNodes(
               pkg.getName(), stagePath, script.getPath(), nodes);
        if ( cmdEngine.runCommand(cmd, true) == 0) {
           return cmd.getID();
        }
        else {
           ValidationResultImpl v = new ValidationResultImpl();
           v.addFailureReason(ValidationFailure.REASON.FAILED_TO_WRITE_CTRL_SCRIPT,
                      new String[] { script.getPath(), nodes });
           throw new DatamodelException("Failed to archive and distribute control script!", v);
        }
    }

    // this returns a BufferedReader for the npar data
    public BufferedReader getNPartitionData(String node) throws SGErrorException
    {
        try {
            // Per-node query; an engine failure becomes SGErrorException.
            Command cmd = getDataSource().getViewNPartitionFromNodeCommand(node);
            return cmd.getStdout();
        } catch (CommandEngineException ex) {
            throw new SGErrorException(ex);
        }
    }

    // this returns a BufferedReader for the vpar data
    public BufferedReader getVPartitionData(String node) throws SGErrorException
    {
        try {
            Command cmd = getDataSource().getViewVPartitionFromNodeCommand(node);
            return cmd.getStdout();
        } catch (CommandEngineException ex) {
            throw new SGErrorException(ex);
        }
    }

    // this returns a BufferedReader for the list of continental clusters
    public BufferedReader getCCData(boolean nameOnly) throws SGErrorException
    {
        try {
            Command cmd = getDataSource().getViewContinentalClustersCommand(nameOnly);
            return cmd.getStdout();
        } catch (CommandEngineException ex) {
            throw new SGErrorException(ex);
        }
    }

    // this returns a BufferedReader for the Oracle database data
    public BufferedReader addOPSDatabaseData(ClusterImpl cluster) throws SGErrorException
    {
        // The cluster is only asserted; the command does not depend on it.
        try {
            assert cluster != null;
            Command cmd = getDataSource().getViewOracleDatabaseCommand();
            return cmd.getStdout();
        } catch (CommandEngineException ex) {
            throw new SGErrorException(ex);
        }
    }

    // this returns the local storage query output for the cluster, or null on failure
    public BufferedReader addClusterStorage(ClusterImpl cluster) throws SGErrorException
    {
        assert cluster != null;
        // Unlike the other queries, an engine failure returns null here, so callers must check for
        // null before reading.
        try {
            Command queryCmd = getDataSource().getCmqueryclLocalStorage(cluster.getName());
            BufferedReader data = queryCmd.getStdout();
            return data;
        } catch (CommandEngineException ex) {
            return null;
        }
    }

    // this returns a BufferedReader for the sg config param value
    public BufferedReader getSGConfigParam(String param) throws SGErrorException
    {
        try {
            // The parameter name is passed through to the data source as given.
            Command cmd = getDataSource().getViewSGConfigParamCommand(param);
            return cmd.getStdout();
        } catch (CommandEngineException ex) {
            throw new SGErrorException(ex);
        }
    }
}
