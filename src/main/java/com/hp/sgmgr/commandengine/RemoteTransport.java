package com.hp.sgmgr.commandengine;

import com.hp.sgmgr.interfaces.UserCredentials;
import com.hp.sgmgr.interfaces.commandengine.CommandEngineException;

import java.util.Map;

/**
 * This helper class allows to run commands on remote host by specified local transport and method
 *
 */
public class RemoteTransport extends ServerUnixTransport {

    private Transport localTransport; // transport to use for running commands
    private String server; // hostname to run command there

    /**
     * @param t Transport to use for running commands remotely
     * @param uc UserCredentials information
     * @param server  target server
     * @throws CommandEngineException
     */
    public RemoteTransport(Transport t, UserCredentials uc, String server) throws CommandEngineException {
        super(uc);
        assert t.getOS().isUnix();
        this.localTransport = t;
        this.uc = uc;
        this.server = server;
        initOS(discoverOS());
        // Platform discovery comes after initOS, so the OS is already set when it runs.
        initPlatform(discoverPlatform(this));
    }

    @Override
    protected CommandExecutor doRunCommand(String[] cmd, Map<String, String> env, String workingDir, boolean asRoot)
            throws CommandEngineException {

        // get user name to use
        String user = asRoot ? "root" : uc.getUser();

        // ssh -l <user> <server> 'export var; cd directory; command'
        // send required command as prepared shell command to localhost transport
        String[] cmd1 = { "ssh", "-l", user, server, 
                generateSetEnv(env) + generateChangeDir(workingDir) + commandToString(cmd) };

        // Environment and directory are null locally because they are already encoded in the
        // remote string. asRoot is false because root applies on the server through -l.
        return localTransport.runCommand(cmd1, null, null, false);
    }

}
