/*
 * Implements the operation log interface with fixed results: a null operation array and no running
 * operation.
 */
package com.hp.sgmgr.oplog;

import com.hp.sgmgr.interfaces.OperationLogIF;
import com.hp.sgmgr.interfaces.commandengine.Command;

public class OpLogDataFactory implements OperationLogIF {

	public Command[] getAllOperations(String user) {
		return null;
	}

	public boolean isAnOperationRunning() {
		return false;
	}


}
