/*
 * Answers whether the session runs a development build by asking BuildDateGenerator.isDebugBuild.
 * The constructor keeps nothing from the session.
 */
package com.hp.sgmgr.about;

import com.hp.sgmgr.interfaces.BuildIF;
import com.hp.sgmgr.interfaces.Session;

/**
 * Build module of a session.
 */
public class BuildModule implements BuildIF {

	public BuildModule(Session session) {
	}

	public boolean isDevelopmentBuild() {
		return BuildDateGenerator.isDebugBuild();
	}
}
