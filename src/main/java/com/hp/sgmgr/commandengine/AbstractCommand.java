/*
 * Base for commands run through a ServerUnixTransport. init only records the command name,
 * parameters, working directory and root flag, and the first call to waitFor, getStdout, getStderr
 * or getStdoutAsString starts the process. Starting builds the argument vector, adds SGPATH and
 * SYSPATH from the transport's platform to the environment, and keeps the returned executor. init
 * must therefore be called before any of those methods. Status moves from RUNNING to COMPLETED or
 * FAILED when the outcome is read.
 */
package com.hp.sgmgr.commandengine;

import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.commandengine.CommandEngineException;
import com.hp.sgmgr.interfaces.commandengine.CommandFailedException;
import com.hp.sgmgr.interfaces.commandengine.Platform;
import com.hp.sgmgr.interfaces.datamodel.SGErrorException;

import java.io.BufferedReader;
import java.util.HashMap;
import java.util.Map;

abstract class AbstractCommand
implements Command
{
	/**
	 * Starts as RUNNING even before anything is launched. waitFor or getStdoutAsString moves it to
	 * COMPLETED or FAILED.
	 */
	private CommandStatus	status	= CommandStatus.RUNNING;

	private String			runcmd;

	private CommandExecutor cx;

	/**
	 * Built by start and null until then, so getCommandLinePreview returns null before first use.
	 */
	private String[]		cmd;

	private String			workingDir;


	private ServerUnixTransport transport;

    private String cmdName;

    private String[] parameters;

    private boolean asRoot;

    private boolean started = false;

    /**
     * Only stores its arguments; nothing runs until a later call reaches start.
     */
    protected void init(ServerUnixTransport transport, String cmdName, String[] parameters, String workingDir, boolean asRoot) throws SGErrorException
	{
		this.transport = transport;
		this.cmdName = cmdName;
        this.parameters = parameters;
        this.workingDir = workingDir;
		this.asRoot = asRoot;

	}
	
    private void start() throws SGErrorException
    {
        if(started)  // only start the command once
            return;
        started = true;

        Platform platform = transport.getPlatform();
        if (parameters == null)
        {
            cmd = new String[] { cmdName };
        }
        else
        {
            // The command name goes first, then the parameters. For example, cmdName "x" with
            // parameters {"-a","b"} gives {"x","-a","b"}.
            cmd = new String[parameters.length + 1];
            int i = 0;
            cmd[i++] = cmdName;
            for(String s : parameters)
                cmd[i++] = s;
        }
        Map<String, String> env = new HashMap<String, String>();
        env.put("SGPATH", platform.sgPath);
        env.put("SYSPATH", platform.sysPath);

        try
        {
            cx = transport.runShellScript(cmd, env, workingDir, asRoot);
        }
        catch (CommandEngineException ex)
        {
            // A launch failure reaches the caller that triggered start as an SGErrorException.
            throw new SGErrorException(ex);
        }
    }

	public abstract String getID();
	
    /* (non-Javadoc)
     * @see com.hp.sgmgr.interfaces.commandengine.Command#waitFor(boolean)
     */
	public int waitFor(boolean ignoreExitCode) throws SGErrorException
	{
        // Returns 0 on success. A failed command returns its exit code when ignoreExitCode is set
        // and otherwise throws SGErrorException. With assertions enabled, calling this again after
        // completion fails the assert.
        start();
		assert status == CommandStatus.RUNNING;

		try
		{
			cx.waitFor();
			status = CommandStatus.COMPLETED;
            return 0;
		}
        catch (CommandFailedException ex)
        {
            status = CommandStatus.FAILED;
            if(ignoreExitCode)
                return ex.getExitCode();
            throw new SGErrorException(ex);
        }
		catch (CommandEngineException ex)
		{
			status = CommandStatus.FAILED;
			throw new SGErrorException(ex);
		}
	}

	public String getDescription()
	{
		return runcmd;
	}

	public CommandStatus getStatus()
	{
		return status;
	}

	public BufferedReader getStdout()
	{
        start();
        return cx.getStdoutReader();
	}

	public BufferedReader getStderr()
	{
        start();
        return cx.getStderrReader();
	}

	public String getCmdLogDirectory()
	{
		return workingDir;
	}

    public String[] getCommandLinePreview()
    {
        return cmd;
    }

    public String getStdoutAsString() throws SGErrorException
    {
        start();
        // Like waitFor, this reads the command's outcome: once stdout has been read in full, the
        // status is COMPLETED.
        assert status == CommandStatus.RUNNING;
        try
        {
            String result = cx.getStdoutAsString();
            status = CommandStatus.COMPLETED;
            return result;
        }
        catch(CommandEngineException ex)
        {
            status = CommandStatus.FAILED;
            throw new SGErrorException(ex);
        }
    }
}
