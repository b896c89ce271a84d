package com.hp.sgmgr.commandengine;

import com.hp.sgmgr.interfaces.UserCredentials;
import com.hp.sgmgr.interfaces.commandengine.CommandEngineException;

import java.util.HashMap;
import java.util.Map;

/**
 * Server-side transport that runs commands on the local node through the
 * smhrun command. Every command line is prefixed with the smhrun command
 * and the user to run as, and the user's SMH environment is added to the
 * command environment.
 */
public class SmhTransport extends ServerUnixTransport {

    private UnixTransport localTransport;

    /**
     * Creates a Transport object for accessing local node though SMH on node
     * running Serviceguard Manager server
     * 
     * @throws CommandEngineException
     */
    public SmhTransport (UnixTransport t, UserCredentials uc)
            throws CommandEngineException {
        super(uc);
        assert t.getOS().isUnix();
        localTransport = t;
        // Already set by the superclass constructor.
        this.uc = uc;
        initOS(t.getOS());
        // The platform is discovered through the wrapped local transport, after the OS is set.
        initPlatform(discoverPlatform(t));
    }


    /**
     * To run the command via smhrun, does following steps:
     * 	1. get the environment of the smhrun user and add it to env.
     * 	2. prepend smhrun and the user name to the command line.
     *
     * @param command - the command line to be executed
     * @param env - the additional environment variables to be set (as type <varname, value>);
     * @param asRoot - a boolean flag to execute command with root prev.
     */
    @Override
    protected CommandExecutor doRunCommand (String[] command,
                    Map<String, String> env, String workingDir, boolean asRoot)
                    throws CommandEngineException {
    	// SMH user associated with the local user, or "root" when running as root
    	String user = asRoot ? "root" : uc.getSmhrunUser();
        // environment of that user
    	String[] smhEnv = asRoot ? uc.getEnvironmentAsRoot() : uc.getEnvironment();
        // smhEnv is merged last, so for any name in both maps the SMH user's value replaces the
        // caller's.
        Map<String, String> envMap = mergeMaps(env, envMap(smhEnv));

        // run command line: "smhrun <uid> <command>"
        String[] cmd = mergeStringArrays(new String[]{
                getPlatform().smhrun, user}, command);
        // The user argument to smhrun sets who the command runs as, so the local call itself never
        // uses asRoot.
        return localTransport.runCommand(cmd, envMap, workingDir, false);
    }


    /**
     * Merge all environment data.
     * If the same variable is present in both maps, the smhEnv value
     * takes precedence.
     * @param env
     * @param smhEnv
     * @return the merged map
     */
    private Map<String, String> mergeMaps(Map<String, String> env,
			Map<String, String> smhEnv) {
		// Builds a new map, so the caller's env map is left unchanged. Either input may be null.
		Map<String, String> result = new HashMap<String, String>();
		if (env != null)
			result.putAll(env);
		if (smhEnv != null)
			result.putAll(smhEnv); 
		return result;
	}


	/**
	 * Converts "name=value" entries into a map, or returns null for null.
	 * @param env
	 * @return the map of variable names to values
	 */
	private Map<String, String> envMap(String[] env) {
		
		if (env == null)
			return null;
		
        // Splits at the first '=' only, so "A=b=c" maps "A" to "b=c".
        Map<String, String> result = new HashMap<String, String>(env.length);
        for (String s : env) {
            int k = s.indexOf('=');
            String varName = s.substring(0, k);
            String value = s.substring(k + 1);
            result.put(varName, value);
        }
        return result;
	
	}
}
