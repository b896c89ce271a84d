/*
 * Loads the CLog configuration text from the command engine's data source into two CLogDataImpl
 * copies, validates the editable copy and applies it by writing a file and running a command.
 * initialize must run first: it clears state, parses every name=value line into both copies, then
 * freezes clogDataStatic so it keeps the values as loaded while clogDataForCfg stays open for
 * edits. isCommandValid checks the editable copy and reuses one ValidationResult. applyConfig
 * serializes that copy with toCLogCfgFile into the apply command's log directory and runs the
 * command.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.datamodel.cmds.ValidationResultImpl;
import com.hp.sgmgr.interfaces.CommandEngineIF;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.commandengine.CommandEngineException;
import com.hp.sgmgr.interfaces.datamodel.CLogData;
import com.hp.sgmgr.interfaces.datamodel.CLogSandbox;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;
import com.hp.sgmgr.interfaces.datamodel.ValidationResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.StringTokenizer;

/**
 * Implementation of the CLogSandbox interface
 */
public class CLogSandboxImpl implements CLogSandbox
{
    /**
     * Fixed name used both as the argument when building the apply command and as the file written
     * into that command's log directory.
     */
    private static final String CLOG_FILE_NAME = "clog-input.txt";
    
    // Reference to the command engine
    private CommandEngineIF cmdEngine;
    
    /**
     * Absolute path from the data source, used only in error messages and failure arguments.
     */
    private String clogFile      = null;
    /**
     * Set by initialize when the file is absent or its content can't be fetched; isCommandValid
     * then reports CLOG_CFG_FILE_NOT_FOUND before any attribute checks.
     */
    private boolean clogDataFileNotFoundFlag = false ;
    private CLogDataImpl clogDataStatic;
    private CLogDataImpl clogDataForCfg;
    /**
     * Becomes true at the end of initialize even when the file was missing, so validation passes
     * the not-initialized check and reports the missing file instead.
     */
    private boolean isCfgAvailable = false;
    
    /**
     * Scratch fields holding the current line's key and value while parse hands them to parseRoot
     * for each copy.
     */
    private String name;
    private String value;
    
    /**
     * Single result object returned by isCommandValid; each call clears it, so a reference
     * returned earlier changes with the next call.
     */
    private ValidationResult check;
    
    /**
     * Command built by the most recent applyConfig; clear sets it back to null.
     */
    private Command applyCommand = null;
    
    private DatamodelModule dm;
    
    public CLogSandboxImpl( DatamodelModule dm ) {
        this.dm = dm;
        this.cmdEngine = dm.getCommandEngine();
    	clogFile = cmdEngine.getDataSource().getClogFileAbsolutePath();
        clogDataStatic = new CLogDataImpl(dm);
        clogDataForCfg = new CLogDataImpl(dm);
        check = new ValidationResultImpl();
    }
    
    /**
     * Resetting both copies also makes both mutable again.
     */
    public synchronized void clear()
    {
        clogDataStatic.reset();
        clogDataForCfg.reset();
        isCfgAvailable = false;
        
        name = null;
        value = null;
        applyCommand = null;
        ((ValidationResultImpl)check).clear();
    }
    
    public synchronized boolean isConfigurationAvailable()
    {
        return isCfgAvailable;
    }

    
    public synchronized void initialize()
    {
        clear();
        // Keep the CLog configuration data mutable so that it may be updated
        // by the parse() function below.
        clogDataStatic.setMutable(true);
        clogDataForCfg.setMutable(true);

        if ( cmdEngine.getDataSource().isClogFileAvailable() ) {
        	clogDataFileNotFoundFlag = false ;
			BufferedReader br = null;
			try {
				// A CommandEngineException from getClogFileContent is treated as a missing file.
				// An IOException from parse, or a NumberFormatException from a bad port, escapes
				// instead and leaves isCfgAvailable false.
				br = new BufferedReader(new StringReader(cmdEngine.getDataSource().getClogFileContent().toString()));
		        try {
		            parse(br);
		        }
		        catch (IOException ex) {
		        	clogDataFileNotFoundFlag = true ;
		            throw new RuntimeException(
		                    "Internal error: Problem trying to retrieve DSAU configuration.\n"
		                            + "Could not parse " + clogFile,ex); 
		        }
			}
			catch ( CommandEngineException ex ) {
				clogDataFileNotFoundFlag = true ;
			}            
        } else {
        	clogDataFileNotFoundFlag = true ;
        }             
        // Only the static copy is frozen; clogDataForCfg stays mutable so callers can edit it
        // before applyConfig.
        clogDataStatic.setMutable(false);
        
        isCfgAvailable = true;
    }

    public boolean isCLogFileInstalled() {
    	return cmdEngine.getDataSource().isClogFileAvailable() ;
    }    

    public synchronized CLogData getCLogData()
    {
        return clogDataStatic;
    }
    
    public synchronized CLogData getCLogDataConfig()
    {
        return clogDataForCfg;
    }
   
    /** 
     * Parses the contents from the provided BufferedReader.
     * These contents are returned by the data source's getClogFileContent function.
     */
    private synchronized void parse(final BufferedReader r) throws IOException
    {
    	try {
	        for (String s = r.readLine(); s != null; s = r.readLine()) {
	            // Only lines whose first character is # count as comments; a # after leading
	            // spaces is parsed as a normal line.
	            if ( s.startsWith("#") ) {
	            	continue ; // Skip comment
	            }
	            
	            // StringTokenizer drops empty tokens, so a line with text on only one side of '='
	            // yields a single token and is skipped, leaving that field at its default; for
	            // example 'CLOG_PKG_IP=' is ignored.
	            StringTokenizer nameValuePair = new StringTokenizer(s,"=");
		        if ( nameValuePair.hasMoreTokens() ) {
		        	name = nameValuePair.nextToken();
		        } else {
		        	continue ; // Skip line
		        }
		        	        
		        // Extra tokens are rejoined with '=', so 'CLOG_PKG_MNT_OPT=rw,opt=x' gives the
		        // value 'rw,opt=x'. Consecutive '=' collapse, so 'A==b' gives 'b'. Only the value
		        // is trimmed, not the name.
		        if ( nameValuePair.hasMoreTokens() ) {
		        	value = nameValuePair.nextToken();
		        	while ( nameValuePair.hasMoreTokens() ) {
		        		value += "=" + nameValuePair.nextToken();
		        	}        		
	        		value = value.trim();
		        } else {
		        	continue ; // Skip line
		        }
		        
		        // Both copies receive the same value, so they start out identical.
		        parseRoot(clogDataStatic);
		        parseRoot(clogDataForCfg);	            
	    	}
    	} 
    	finally {	           
	    	// Closed even when parsing throws.
	    	r.close();
	    }
    }

    /**
     * Names must match exactly, flags become true only for the exact value '1', and unknown names
     * are ignored. Integer.valueOf throws NumberFormatException on a non-numeric CLOG_TCP_PORT.
     */
    private synchronized void parseRoot(CLogDataImpl clogData) {
		if ( name.equals("CLOG_CONFIGURED") ) {
			clogData.setCLogConfigured(value.equals("1")) ;
		} else if ( name.equals("CLOG_CONSOLIDATOR") ) {
			clogData.setConsolidatorType(value.equals("1") ? CLogData.TYPE.LOCAL_CONSOLIDATOR : CLogData.TYPE.REMOTE_CONSOLIDATOR) ;
		} else if ( name.equals("CLOG_CONS_IP") ) {
			clogData.setCLogRemoteHostOrIP(value);
		} else if ( name.equals("CLOG_PKG_VOL_GRP") ) {
			clogData.setVGName(value);
		} else if ( name.equals("CLOG_PKG_LOG_VOL") ) {
			clogData.setLVName(value);
		} else if ( name.equals("CLOG_PKG_FS") ) {
			clogData.setCLogFS(value);
		} else if ( name.equals("CLOG_PKG_MNT_OPT") ) {
			clogData.setMountOptions(value);					
		} else if ( name.equals("CLOG_PKG_FS_TYPE") ) {
			clogData.setCLogFSType(value);
		} else if ( name.equals("CLOG_PKG_IP") ) {
			clogData.setPkgIPAddress(value);
		} else if ( name.equals("CLOG_PKG_SUBNET") ) {
			clogData.setSubnet(value);
		} else if ( name.equals("CLOG_TCP") ) {
			clogData.setLogTransportTCP(value.equals("1") ? CLogData.LOG_TRANSPORT_TYPE.TCP : CLogData.LOG_TRANSPORT_TYPE.UDP);
		} else if ( name.equals("CLOG_TCP_PORT") ) {
			clogData.setTcpPortNumber(Integer.valueOf(value));
		} else if ( name.equals("CLOG_SYSLOG") ) {
			clogData.setCLogForSyslog(value.equals("1")) ;
		} else if ( name.equals("CLOG_PACKAGE") ) {
			clogData.setCLogForAllPackages(value.equals("1")) ;
		}
    }

    public synchronized ValidationResult isCommandValid()
    {
		((ValidationResultImpl) check).clear();
		
		// The two early returns come first, so their reason is the only one reported; every later
		// check adds to the same result.
		if ( !isCfgAvailable ) {
			((ValidationResultImpl) check).addFailureReason(ValidationFailure.REASON.CLOG_CFG_NOT_INITIALIZED);
			return check;
		}

        // The consolidator type decides which attributes are required. Local needs the file
        // system, file system type, logical volume, subnet and package IP; remote needs
        // CLOG_CONS_IP. Blank means empty after trim. For example, a local setup with an empty
        // file system and IP gets two CLOG_CFG_ATTRIBUTE_NOT_SET failures.
        final boolean clogTypeLocal = clogDataForCfg.getConsolidatorType() == CLogData.TYPE.LOCAL_CONSOLIDATOR ;
        final boolean clogTransportTcp = clogDataForCfg.getLogTransportType() == CLogData.LOG_TRANSPORT_TYPE.TCP ;
        final boolean clogSshForwarding = clogDataForCfg.isSshPortForwardingEnabled() ;
        
        if ( clogDataFileNotFoundFlag ) {
			((ValidationResultImpl) check).addFailureReason(ValidationFailure.REASON.CLOG_CFG_FILE_NOT_FOUND, new String[] {clogFile});
			return check;
		}

        // validate data -- if configuring CLog, check that all required attributes have values
		if (clogTypeLocal && clogDataForCfg.getCLogFS().trim().equals("")) {
			((ValidationResultImpl) check).addFailureReason(ValidationFailure.REASON.CLOG_CFG_ATTRIBUTE_NOT_SET,
                    new String[] { "CLOG_PKG_FS"});
		}
		if (clogTypeLocal && clogDataForCfg.getCLogFSType().trim().equals("")) {
			((ValidationResultImpl) check).addFailureReason(ValidationFailure.REASON.CLOG_CFG_ATTRIBUTE_NOT_SET,
                    new String[] { "CLOG_PKG_FS_TYPE"});
		}
		if (clogTypeLocal && clogDataForCfg.getLVName().trim().equals("")) {
			((ValidationResultImpl) check).addFailureReason(ValidationFailure.REASON.CLOG_CFG_ATTRIBUTE_NOT_SET,
                    new String[] { "CLOG_PKG_LOG_VOL"});
		}
		if (clogTypeLocal && clogDataForCfg.getSubnet().trim().equals("")) {
			((ValidationResultImpl) check).addFailureReason(ValidationFailure.REASON.CLOG_CFG_ATTRIBUTE_NOT_SET,
                    new String[] { "CLOG_PKG_SUBNET" });
		}
		if (clogTypeLocal && clogDataForCfg.getPkgIPAddress().trim().equals("")) {
			((ValidationResultImpl) check).addFailureReason(ValidationFailure.REASON.CLOG_CFG_ATTRIBUTE_NOT_SET,
                    new String[] { "CLOG_PKG_IP" });
		}
		if (!clogTypeLocal && clogDataForCfg.getCLogRemoteHostOrIP().trim().equals("")) {
			((ValidationResultImpl) check).addFailureReason(ValidationFailure.REASON.CLOG_CFG_ATTRIBUTE_NOT_SET,
                    new String[] { "CLOG_CONS_IP" });
		}				
		
		// Ports are only checked for being positive. The bad value is passed as text, so 0 becomes
		// "0".
		if (clogTransportTcp && clogDataForCfg.getTcpPortNumber() <= 0) {
			final String tcpPort = "" + clogDataForCfg.getTcpPortNumber();
			((ValidationResultImpl) check).addFailureReason(ValidationFailure.REASON.CLOG_CFG_ATTRIBUTE_BAD,
                    new String[] { "CLOG_TCP_PORT", tcpPort });
		}

		if (clogSshForwarding && clogDataForCfg.getSshPortNumber() <= 0) {
			final String sshPort = "" + clogDataForCfg.getSshPortNumber();
			((ValidationResultImpl) check).addFailureReason(ValidationFailure.REASON.CLOG_CFG_ATTRIBUTE_BAD,
                    new String[] { "CLOG_SSH_PORT", sshPort });
		}
                       
        return check ;		
   }
    
    public synchronized Command applyConfig() throws DatamodelException
    {
    	final String asciiFile = CLOG_FILE_NAME ;
    	applyCommand = cmdEngine.getDataSource().getApplyCLogConfigurationCommand(asciiFile);
        
        // Write the new CLog configuration out to the file
        final String data = clogDataForCfg.toCLogCfgFile() ;
        // The file goes into the apply command's log directory under CLOG_FILE_NAME, the same name
        // passed when the command was built.
        final String clogCfgFile = applyCommand.getCmdLogDirectory() + "/" + CLOG_FILE_NAME;
        try {
            cmdEngine.createFile(clogCfgFile, data);
        }
        catch (Exception ex) {
    	    // Any write failure is reported as LOCAL_FILE_WRITE_FAILED with the path, and the
    	    // command is not run. applyCommand still holds the new command, so getLastApplyCommand
    	    // returns it.
    	    ValidationResultImpl v = new ValidationResultImpl();
    	    v.addFailureReason(ValidationFailure.REASON.LOCAL_FILE_WRITE_FAILED, new String[] {clogCfgFile});
    	    throw new DatamodelException("Failed to write CLog configuration file to local system.",v);
        }

    	// Reached only after the file was written successfully.
    	cmdEngine.runCommand(applyCommand,false);
    	return applyCommand;
    }

    

    public synchronized Command getLastApplyCommand()
    {
        return applyCommand;
    }
}
