package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.interfaces.commandengine.Command;

/**
 * Sandbox of the cluster log (DSAU) configuration.
 */
public interface CLogSandbox
{
	/**
	 * @return true if the configuration has been read
	 */
	boolean isConfigurationAvailable();

	/**
	 * Reads the configuration.
	 */
	void initialize();

	/**
	 * @return the configuration as read
	 */
	CLogData getCLogData();

	/**
	 * @return the copy of the configuration that can be edited and applied
	 */
	CLogData getCLogDataConfig();

	/**
	 * @return the result of validating the edited configuration
	 */
	ValidationResult isCommandValid();

	/**
	 * Applies the edited configuration.
	 * @return the command that writes the configuration
	 * @throws DatamodelException if the configuration is not valid
	 */
	Command applyConfig() throws DatamodelException;
}
