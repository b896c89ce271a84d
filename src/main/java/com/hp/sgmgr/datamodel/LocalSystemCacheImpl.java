/*
 * Caches a LocalSystemImpl built from the command helper's host name. getLocalSystem builds it on
 * first use or after flush, and start runs a worker thread that keeps replacing it until stop; the
 * cached reference is read and replaced only under the object's lock.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.datamodel.cmds.CmdHelper;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.PrivilegeException;
import com.hp.sgmgr.interfaces.datamodel.SGErrorException;
import com.hp.sgmgr.utils.TimeStamp;

public class LocalSystemCacheImpl implements Runnable {
	//Construction Parameters
	private DatamodelModule      dm;
	private Session		     sgmgrSession;
	private CmdHelper cmdHelper;

	// Cached local system
	private LocalSystemImpl ls;

	// Cache management stuff
	volatile Thread      worker;
	protected   volatile boolean         threadRunning;

	public LocalSystemCacheImpl(
			CmdHelper helper,
			Session session,
			DatamodelModule datam
	)  {
		dm=datam;
		sgmgrSession = session;
		cmdHelper = helper;
	}

	public LocalSystemImpl getLocalSystem() throws PrivilegeException, SGErrorException {
		synchronized (this) {
			if (ls == null) {
				ls = createAndPopulateLocalSystem();
			}
			return ls;
		}
	}

	LocalSystemImpl createAndPopulateLocalSystem()  {
            LocalSystemImpl localSystem = new LocalSystemImpl(sgmgrSession.getUserCredentials(), dm);
            localSystem.setTimeStamp( new TimeStamp(System.currentTimeMillis()) );

            String fullHostName = cmdHelper.getLocalSystemName();

            // Splits at the first dot: node1.cluster.local gives host node1 and domain
            // cluster.local; with no dot only the host name is set.
            int  k = fullHostName.indexOf(".");
            if ( k >= 0 ) {
                localSystem.setHostName(fullHostName.substring(0,k));
                localSystem.setDomainName(fullHostName.substring(k + 1));
            }
            else
                localSystem.setHostName(fullHostName);

            // Called only for its side effect of initializing the cluster state.
            localSystem.isClusterPresent();

            return localSystem;
	}

	// Cache management methods

	public void start() {
		if (threadRunning) {
			return;
		} // No need

		threadRunning = true;
		worker = new Thread(this, "LocalSystemCache.Worker");
		worker.start();
	}

	public void stop() {
		if (!threadRunning) {
			return;
		} // No need to stop
		// Clearing worker ends the loop at its next check, so the thread may still sleep and
		// rebuild once more before exiting.
		threadRunning = false;
		worker = null;
	}

	public void flush() {
		synchronized (this) {
			ls = null;
		};
	}

	// Rebuilds the cached local system every 10 seconds while running.
	public void run() {

		// The identity check makes an older thread exit after a stop and restart, since only the
		// newest thread matches worker.
		while (threadRunning && worker == Thread.currentThread()) {
			try {
				Thread.sleep(10000);
				// Building outside the lock keeps getLocalSystem from waiting on the rebuild; a
				// failure clears the cache so the next getLocalSystem call builds it again.
				LocalSystemImpl tmpLS = createAndPopulateLocalSystem();
				synchronized(this)  {
					ls = tmpLS;
				}

			} catch (Exception t) {
				synchronized(this)  {
					ls = null;
				}
			}
		}

	}
}
