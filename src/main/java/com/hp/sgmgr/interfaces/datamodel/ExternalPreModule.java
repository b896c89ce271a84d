/*
 * Package module holding a list of external pre-scripts that are added and removed by path; adding
 * a pre-script can throw DatamodelException.
 */
package com.hp.sgmgr.interfaces.datamodel;

import java.util.List;

public interface ExternalPreModule extends Module
{
	List<SGPackageControlScript> getExternalPreScripts();
	SGPackageControlScript addExternalPreScript(final String path) throws DatamodelException;
	boolean removeExternalPreScript(final String path);
	void clearExternalPreScripts();
}
