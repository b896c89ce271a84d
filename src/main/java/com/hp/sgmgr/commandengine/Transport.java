/*
 * Abstract way to run a command on some OS. runCommand checks, when assertions are on, that no
 * argument is null, then hands off to the subclass's doRunCommand. The one-argument form passes no
 * environment, no working directory and asRoot false.
 */
package com.hp.sgmgr.commandengine;

import com.hp.sgmgr.interfaces.commandengine.CommandEngineException;
import com.hp.sgmgr.interfaces.commandengine.OS;

import java.util.Arrays;
import java.util.Map;

public abstract class Transport {

	public abstract OS getOS();

	public CommandExecutor runCommand(String[] cmd, Map<String,String> env, String workingDir,
			boolean asRoot) throws CommandEngineException {

		for (int i = 0; i < cmd.length; i++) {
			assert cmd[i] != null : "Null argument #" + i + ": cmd=" + Arrays.asList(cmd);
		}

		return doRunCommand(cmd, env, workingDir, asRoot);
	}

	public CommandExecutor runCommand(String[] cmd) throws CommandEngineException {
		return runCommand(cmd, null, null, false);
	}

	protected abstract CommandExecutor doRunCommand(String[] cmd, Map<String,String> env, String workingDir,
			boolean asRoot) throws CommandEngineException;

}
