package com.hp.sgmgr.interfaces.datamodel;

/**
 * Common contract for package modules: name, version, ASCII output and reset.
 */
public interface Module
{
	
	String getName();
	
	void setName(String name);
	
	String getVersion();
	void setVersion(String newVersion);
	
	/**
	 * outputs the contents of this module into the buffer.
	 */
	void toPackageAscii(final StringBuffer buffer);

	void resetToDefaultValues();
}
