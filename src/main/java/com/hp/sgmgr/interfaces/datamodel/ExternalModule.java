/*
 * Package module holding a list of external scripts that are added and removed by path; adding a
 * script can throw DatamodelException.
 */
package com.hp.sgmgr.interfaces.datamodel;

import java.util.List;

public interface ExternalModule extends Module
{
	List<SGPackageControlScript> getExternalScripts();
	SGPackageControlScript addExternalScript(final String path) throws DatamodelException;
	boolean removeExternalScript(final String path);
	void clearExternalScripts();
}
