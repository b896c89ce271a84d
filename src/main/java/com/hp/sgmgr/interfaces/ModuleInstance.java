package com.hp.sgmgr.interfaces;

import com.hp.sgmgr.interfaces.commandengine.Platform;

/**
 * Common super interface of the module instances held by the module repository.
 */
public interface ModuleInstance {

	/**
	 * @return the session this module belongs to, or null if the module doesn't keep it
	 */
	default Session getSession() {
		return null;
	}

	/**
	 * @return the platform this module runs on, or null if the module doesn't know it
	 */
	default Platform getPlatform() {
		return null;
	}
}
