package com.hp.sgmgr.commandengine;

import com.hp.sgmgr.interfaces.commandengine.CommandEngineException;
import com.hp.sgmgr.interfaces.commandengine.OS;

import java.util.List;
import java.util.Map;

/**
 * Interpretation of commands in Cygwin environment
 *
 */
public class CygwinTransport extends UnixTransport {
    
    private DirectTransport directTransport;
    private String shell;
    private String cygpath;
    
    /**
     * @param t DirectTransport to run commands there in user context
     * @throws CommandEngineException
     */
    public CygwinTransport(DirectTransport t) throws CommandEngineException {
        this(t, null);
    }
    
    /**
     * @param t DirectTransport to run commands there in user context
     * @param cygwinHomeDir base cygwin directory to load shell and run cygpath (OPTIONAL)
     * @throws CommandEngineException
     */
    public CygwinTransport(DirectTransport t, String cygwinHomeDir) throws CommandEngineException {
        
        // Checked only when assertions are enabled. A non-Windows transport is otherwise accepted.
        assert t.getOS() == OS.WINDOWS;
        
        this.directTransport = t;
        
        // With no home directory these are bare command names, so they must be found on the PATH.
        this.shell = getCygwinCommandPath(cygwinHomeDir, "sh");
        this.cygpath = getCygwinCommandPath(cygwinHomeDir, "cygpath");
        
        initOS(discoverOS());
        
        // Expects discovery through this transport to report Cygwin.
        assert this.getOS() == OS.CYGWIN;
    }

    @Override
    protected CommandExecutor doRunCommand(String[] cmd, 
                                         Map<String, String> env, 
                                         String workingDir,
                                         boolean asRoot)
                                         throws CommandEngineException {
        // convert cmd to Unix style to send into the shell
        String [] cmd1 = {this.shell, "-c", commandToString(cmd)};
        // send direct to the Windows, converting working dir to Windows style
        String wd = convertWorkingDirToWin(workingDir);
        // send command in user context
        return directTransport.runCommand(cmd1, env, wd, asRoot);
    }

    /**
     * A null directory is passed through without running cygpath. Otherwise only the first output
     * line is used.
     */
    private String convertWorkingDirToWin(String workingDir) throws CommandEngineException {
        if (workingDir == null)
            return null;
        // get list of lines from cmd output we have returned
        List<String> l = this.directTransport.runCommand(new String[]{this.cygpath, "-w", workingDir}).getLines();
        
        if (l.isEmpty()) // sanity check
            throw new CommandEngineException("cygpath output is incorrect");
        
        return l.get(0); // Windows directory in simple Windows style
    }

    /**
     * Returns path to cygwin command
     * @param cygwinHomeDir
     * @param cmd
     * @return path to cygwin command
     */
    private String getCygwinCommandPath(String cygwinHomeDir, String cmd) {
        if (cygwinHomeDir == null)
            return cmd;
        // Example: "C:\cygwin" and "sh" give "C:\cygwin\bin\sh".
        return cygwinHomeDir + "\\bin\\" + cmd;
    }
    
}
