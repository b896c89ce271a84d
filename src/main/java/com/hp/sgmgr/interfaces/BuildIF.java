package com.hp.sgmgr.interfaces;

/**
 * Information about the running build.
 */
public interface BuildIF {

	/**
	 * @return true if this is a development build, which shows the development-only menu entries
	 */
	public boolean isDevelopmentBuild();
}
