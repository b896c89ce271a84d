package com.hp.sgmgr.commandengine;

import com.hp.sgmgr.interfaces.OperationData;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.commandengine.Command.CommandStatus;
import com.hp.sgmgr.interfaces.commandengine.CommandEngineException;
import com.hp.sgmgr.interfaces.commandengine.DataSource;

/**
 * Record of one command run. Every field is fixed at construction, and only getStdmix reads
 * further data.
 */
class CommandData
implements OperationData
{

    /**
     * The command string
     */
    private String description_;

    /**
     * The command state
     */
    private CommandStatus status_;

    /**
     * The time the command was started
     */
    private long startTime;

    /**
     * the time the command finished
     */
    private long stopTime;

    /**
     * the result returned by the command
     */
    private int resultCode;

    /**
     * The ID of this operation, also the name of its log directory
     */
    private String id;

    /**
     * The user that started this command
     */
    private String user;
	
	private boolean isUserAdmin;

    private DataSource ds;

    /**
     * smh_role is kept only as the isUserAdmin flag.
     */
    CommandData(String description, CommandStatus status, long startTime, long stopTime, int resultCode, String id, String user, String smh_role, DataSource ds)
    {
        this.ds = ds;
        this.id = id;
        description_=description;
        status_ = status;
        this.startTime = startTime;
        this.stopTime = stopTime;
        this.resultCode = resultCode;
        this.user = user;
        // Admin only when the role is exactly "admin", case-sensitive. A null or any other role is
        // not admin.
        this.isUserAdmin = (smh_role != null? smh_role.equals("admin"): false);
    }

	/**
	 * Gets the description or command string executed by a command.
	 * @return Command description.
	 */
	public final String getDescription()
	{
		return description_;
	}

	/**
	 * Returns the current {@link CommandStatus}
	 * @return the current command status
	 */
	public final CommandStatus getStatus()
	{
		return status_;
	}

	public final long getStartTime()
	{
		return startTime;
	}

	public final long getFinishTime()
	{
		return stopTime;
	}

	public final int getResultCode()
	{
		return resultCode;
	}

	/**
	 * Gets the ID of this operation.  This is also the name of the operation's
	 * log directory.
	 * @return Operation ID.
	 */
	public final String getID()
	{
		return id;
	}

	/**
	 * Returns the user this command was run as.
	 * @return the user name that this command was run as
	 */
	public final String getUser()
	{
		return user;
	}

	 /**
	 * returns true if this user's role is admin
	 * @return as previously described
	 */
	public final boolean isUserAdmin()
	{
		return isUserAdmin;
	}
	/**
	 * returns the STDMIX for this command
	 * @return the STDMIX for this command
	 * @throws CommandEngineException if there was an error in obtaining the stdmix
	 */
	public final String getStdmix() throws CommandEngineException
	{
	    // id doubles as the name of the operation's log directory, so stdmix.log is read from
	    // there on every call.
	    Command cmd = ds.readFile(null, "/var/opt/sgmgr/hpsmh/log/" + id + "/" + "stdmix.log");
		return cmd.getStdoutAsString();

	}

}
