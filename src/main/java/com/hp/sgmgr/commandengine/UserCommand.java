package com.hp.sgmgr.commandengine;

import com.hp.sgmgr.interfaces.CommandEngineIF.CMD_MSG;
import com.hp.sgmgr.interfaces.OperationLogIF;
import com.hp.sgmgr.interfaces.commandengine.CommandEngineException;
import com.hp.sgmgr.interfaces.datamodel.SGErrorException;

import java.io.BufferedReader;
import java.util.List;

/**
 * A command recorded in the operation log. Its sub-commands run one after the other from the
 * script.sh of its log directory <logPath>/<ID>. The directory, metadata.log and script.sh are
 * written by a ScriptHelper before the first start, whichever of runCommand, waitFor, getStdout,
 * getStderr or getStdoutAsString comes first. Building one runs nothing.
 */
class UserCommand extends AbstractCommand {

	private ServerUnixTransport transport;

	private String id;

	private List<SubCommand> subCommands;

	private String description;

	private OperationLogIF.DISPLAY_TYPE opLogDisplay;

	private boolean prepared = false;

	/**
	 * Copy of the status, kept for readers on other threads while a background thread waits for
	 * the command.
	 */
	private volatile CommandStatus status = CommandStatus.RUNNING;

	/**
	 * @param id unique ID, also the name of the log directory
	 * @param args message arguments, or null; each is added to the description after "~"
	 */
	UserCommand(ServerUnixTransport t, String id, List<SubCommand> subCommands, CMD_MSG msg,
			String[] args, OperationLogIF.DISPLAY_TYPE display) {
		this.transport = t;
		this.id = id;
		this.subCommands = subCommands;
		this.opLogDisplay = display;
		StringBuffer sb = new StringBuffer(msg.toString());
		if (args != null) {
			for (String arg : args)
				sb.append(CMD_MSG.ARG_DELIM).append(arg);
		}
		description = sb.toString();
		String logDir = t.getPlatform().logPath + "/" + id;
		init(t, logDir + "/" + OperationLogIF.FILE_SCRIPT, null, logDir, false);
	}

	public String getID() {
		return id;
	}

	/**
	 * The message label followed by "~" and each argument, e.g. "RUN_PKGS~pkg1, pkg2".
	 */
	public String getDescription() {
		return description;
	}

	OperationLogIF.DISPLAY_TYPE getOpLogDisplay() {
		return opLogDisplay;
	}

	/**
	 * Takes effect only before the command is prepared, since metadata.log records it.
	 */
	void setOpLogDisplay(OperationLogIF.DISPLAY_TYPE display) {
		opLogDisplay = display;
	}

	List<SubCommand> getSubCommands() {
		return subCommands;
	}

	/**
	 * One command line per sub-command.
	 */
	public String[] getCommandLinePreview() {
		String[] result = new String[subCommands.size()];
		for (int i = 0; i < result.length; i++)
			result[i] = subCommands.get(i).getCommandLine();
		return result;
	}

	/**
	 * Writes the log directory, metadata.log and script.sh, once. A failure leaves the command
	 * FAILED.
	 */
	synchronized void prepare() throws SGErrorException {
		if (prepared)
			return;
		prepared = true;
		try {
			new ScriptHelper(transport.getUserCredentials(), this, transport);
		} catch (CommandEngineException ex) {
			status = CommandStatus.FAILED;
			throw new SGErrorException(ex);
		}
	}

	public CommandStatus getStatus() {
		return status;
	}

	public BufferedReader getStdout() {
		prepare();
		return super.getStdout();
	}

	public BufferedReader getStderr() {
		prepare();
		return super.getStderr();
	}

	public int waitFor(boolean ignoreExitCode) throws SGErrorException {
		try {
			prepare();
			return super.waitFor(ignoreExitCode);
		} finally {
			updateStatus();
		}
	}

	public String getStdoutAsString() throws SGErrorException {
		try {
			prepare();
			return super.getStdoutAsString();
		} finally {
			updateStatus();
		}
	}

	/**
	 * Called once the command has ended; a status still RUNNING then means it could not start.
	 */
	private void updateStatus() {
		CommandStatus s = super.getStatus();
		status = (s == CommandStatus.RUNNING ? CommandStatus.FAILED : s);
	}
}
