package com.hp.sgmgr.commandengine;

import com.hp.sgmgr.interfaces.commandengine.CommandEngineException;
import com.hp.sgmgr.interfaces.commandengine.CommandFailedException;
import com.hp.sgmgr.interfaces.commandengine.OS;

import java.util.List;
import java.util.Map;

/**
 * Base of the transports that reach a Unix host. Its file and directory helpers run their
 * commands through this transport, so they act on the host the transport reaches. The utility
 * commands are taken from the OS system path, e.g. /bin on Linux.
 */
abstract class UnixTransport extends Transport {

	private OS os;

	protected void initOS(OS os) {
		this.os = os;
	}

	public OS getOS() {
		return os;
	}

	/**
	 * Runs uname through this transport and maps the first line of its output to an OS.
	 */
	protected OS discoverOS() throws CommandEngineException {
		List<String> lines = runCommand(new String[] { "uname" }).getLines();
		if (lines.isEmpty())
			throw new CommandEngineException("uname output is empty");
		return OS.getOSByUName(lines.get(0).trim());
	}

	/**
	 * Tells whether path exists on the host.
	 */
	boolean fileExists(String path, String workingDir, boolean asRoot)
			throws CommandEngineException {
		String[] cmd = { getOS().getSysPath() + "/sh", "-c", "test -e " + quote(path) };
		try {
			runCommand(cmd, null, workingDir, asRoot).waitFor();
			return true;
		} catch (CommandFailedException ex) {
			return false;
		}
	}

	/**
	 * Makes the directory and any missing parents; an existing directory is fine.
	 */
	void makeDirectory(String dir, String workingDir, boolean asRoot)
			throws CommandEngineException {
		String[] cmd = { getOS().getSysPath() + "/mkdir", "-p", dir };
		runCommand(cmd, null, workingDir, asRoot).waitFor();
	}

	/**
	 * Gives path to user and group. Changing the owner needs root, so it runs as root.
	 */
	void chown(String path, String user, String group, String workingDir)
			throws CommandEngineException {
		String[] cmd = { getOS().getSysPath() + "/chown", user + ":" + group, path };
		runCommand(cmd, null, workingDir, true).waitFor();
	}

	void chmod(String path, String mode, String workingDir, boolean asRoot)
			throws CommandEngineException {
		String[] cmd = { getOS().getSysPath() + "/chmod", mode, path };
		runCommand(cmd, null, workingDir, asRoot).waitFor();
	}

	/**
	 * Starts a process that copies its standard input into the file name in dir. The caller fills
	 * the executor's stdin writer, closes it, then waits for the executor.
	 */
	CommandExecutor writeFile(String name, String dir, boolean asRoot)
			throws CommandEngineException {
		String sysPath = getOS().getSysPath();
		String[] cmd = { sysPath + "/sh", "-c", sysPath + "/cat > " + quote(name) };
		return runCommand(cmd, null, dir, asRoot);
	}

	/**
	 * Runs cmd, a script and its arguments, with the shell of the host.
	 */
	CommandExecutor runShellScript(String[] cmd, Map<String, String> env, String workingDir,
			boolean asRoot) throws CommandEngineException {
		String[] cmd1 = mergeStringArrays(new String[] { getOS().getSysPath() + "/sh" }, cmd);
		return runCommand(cmd1, env, workingDir, asRoot);
	}

	/**
	 * Joins the arguments into one shell command line, each argument single-quoted.
	 * {"echo", "it's"} gives "'echo' 'it'\''s'".
	 */
	protected String commandToString(String[] cmd) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < cmd.length; i++) {
			if (i > 0)
				sb.append(' ');
			sb.append(quote(cmd[i]));
		}
		return sb.toString();
	}

	/**
	 * Shell commands that set and export every variable of env, e.g. "A='x'; export A; ", or ""
	 * for null.
	 */
	protected String generateSetEnv(Map<String, String> env) {
		if (env == null)
			return "";
		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, String> e : env.entrySet()) {
			sb.append(e.getKey()).append('=').append(quote(e.getValue()))
					.append("; export ").append(e.getKey()).append("; ");
		}
		return sb.toString();
	}

	/**
	 * A shell command that enters dir, e.g. "cd '/tmp' && ", or "" for null.
	 */
	protected String generateChangeDir(String dir) {
		if (dir == null)
			return "";
		return "cd " + quote(dir) + " && ";
	}

	protected String[] mergeStringArrays(String[] a, String[] b) {
		String[] result = new String[a.length + b.length];
		System.arraycopy(a, 0, result, 0, a.length);
		System.arraycopy(b, 0, result, a.length, b.length);
		return result;
	}

	/**
	 * Single-quotes s for the shell.
	 */
	private static String quote(String s) {
		return "'" + s.replace("'", "'\\''") + "'";
	}
}
