package com.hp.sgmgr.commandengine;

import com.hp.sgmgr.interfaces.commandengine.CommandEngineException;

import java.util.Map;

/**
 * This class helps to run Unix commands on localhost without 
 * username/password authentication. 
 * It's simple proxy to DirectTransport
 *
 */
class LocalUnixTransport extends UnixTransport {
    
    private DirectTransport directTransport;

    /**
     * Makes local UnixTransport. The local host must be a Unix system.
     * @param dt DirectTransport of the local Unix host
     * @throws CommandEngineException
     */
    public LocalUnixTransport(DirectTransport dt) throws CommandEngineException {
        // The message shows the rejected OS. It is checked only when assertions are enabled.
        assert dt.getOS().isUnix() : dt.getOS();
        this.directTransport = dt;
        // The OS is taken from the local transport instead of being discovered, since both run on
        // the same host.
        initOS(dt.getOS());
    }

    @Override
    protected CommandExecutor doRunCommand(String[] cmd, 
                                         Map<String, String> env, 
                                         String workingkDir,
                                         boolean asRoot)
                                         throws CommandEngineException {
        // direct command send through transport
        return directTransport.runCommand(cmd, env, workingkDir, asRoot);
    }

}
