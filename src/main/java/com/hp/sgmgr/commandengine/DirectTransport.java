package com.hp.sgmgr.commandengine;

import com.hp.sgmgr.interfaces.commandengine.CommandEngineException;
import com.hp.sgmgr.interfaces.commandengine.OS;

import java.io.File;
import java.util.Map;

/**
 * Normal transport which runs commands in current user context.
 * 
 */
public class DirectTransport extends Transport {

    private OS os;

    /**
     * Constructor of direct transport which is able to run commands 
     * locally in the current user context
     */
    public DirectTransport() {
        // Defaults to an empty string, so the OS lookup never receives null.
        String osName = System.getProperty("os.name", "");
        this.os = OS.getOSBySystemProperty(osName);
    }
    
    @Override
    public OS getOS() {
        return this.os;
    }
    
    @Override
    protected CommandExecutor doRunCommand(String[] cmd, 
                                           Map<String, String> env, 
                                           String workingkDir, boolean asRoot)
                                           throws CommandEngineException {
        // A null working directory stays null instead of becoming an empty File.
        return new CommandExecutor(cmd, env, workingkDir == null? null : new File(workingkDir));
    }

}
