/*
 * Halts the current cluster. Validation only requires that a cluster exists. invoke validates
 * first and throws with the failure reasons when validation fails; otherwise it runs the halt
 * command built from the cluster name.
 */
package com.hp.sgmgr.datamodel.cmds;

import com.hp.sgmgr.datamodel.LocalSystemImpl;
import com.hp.sgmgr.interfaces.CommandEngineIF;
import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.AdminSandbox;
import com.hp.sgmgr.interfaces.datamodel.ClusterHaltAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.NoClusterException;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;
import com.hp.sgmgr.interfaces.datamodel.ValidationResult;

/* Halt a cluster */
public class ClusterHaltAdminOperationImpl extends AdminOperationImpl implements
		ClusterHaltAdminOperation {
	
	public ClusterHaltAdminOperationImpl(CommandEngineIF cmdEngine,
			DatamodelIF dm) {
		super(cmdEngine, dm);
	}

	/**
	 * getCluster throws NoClusterException when there is no cluster, so this relies on invoke
	 * having validated first.
	 */
	protected synchronized Command mkCommand() {
		// make cmd
		cmd = cmdEngine.getDataSource().getHaltClusterCommand(
				ls().getCluster().getName());
		return cmd;
	}

	public synchronized ValidationResult isCommandValid() {
		((ValidationResultImpl) check).clear();
		try {
			// The call is made only to see whether NoClusterException is thrown; its return value
			// is not used.
			ls().getCluster();
		} catch (NoClusterException ex){
			((ValidationResultImpl) check).addFailureReason(ValidationFailure.REASON.CLUSTER_NOT_FOUND, null);			
		}
		return check;
	}

	public synchronized Command invoke(boolean waitForFlag)
			throws AdminOperationException {
		isCommandValid(); // validation is done here for every invocation
		if (check.isValid() ) {			
			// when not waiting, drop the pending halt operation from the sandbox
			if(! waitForFlag) {
				((LocalSystemImpl)ls()).getDatamodelModule().getAdminSandbox().discardAdminOperation(AdminSandbox.TYPE.HALT_CLUSTER);						
			}
			
			return super.invoke(waitForFlag);
		} else {
			throw new AdminOperationException("Problem halting cluster",
					check);
		}
	}

}
