/*
 * Read-only view of one logged operation: id, user, admin flag, description, start and finish
 * times, status and combined output; only getStdmix can throw a checked exception.
 */
package com.hp.sgmgr.interfaces;

import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.commandengine.CommandEngineException;

public interface OperationData {
    public String getID ();
    public String getUser ();
    public boolean isUserAdmin ();
    public String getDescription ();
    public long getStartTime ();
    public long getFinishTime ();
    public Command.CommandStatus getStatus ();
    public String getStdmix()
        throws CommandEngineException;
}
