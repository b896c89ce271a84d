package com.hp.sgmgr.interfaces;

import com.hp.vse.ui.actions.Action;

/**
 * Module displaying the cluster and package logs.
 */
public interface LogViewerIF {

	/**
	 * @return an action that brings up the cluster log
	 */
	public Action displayClusterLog();

	/**
	 * @return an action that brings up the log of the selected package
	 */
	public Action displayPackageLog();

	/**
	 * @param pkgId id of the package whose log is shown
	 * @return an action that brings up the package log
	 */
	public Action displayPackageLog(String pkgId);
}
