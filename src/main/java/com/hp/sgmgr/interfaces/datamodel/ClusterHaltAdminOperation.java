package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.interfaces.commandengine.Command;

/**
 * AdminOperation that halts the cluster.
 */
public interface ClusterHaltAdminOperation extends AdminOperation
{
	public Command invoke() throws AdminOperationException;

	/**
	 * @param waitForFlag true to wait for the halt to complete
	 */
	public Command invoke(boolean waitForFlag) throws AdminOperationException;
}
