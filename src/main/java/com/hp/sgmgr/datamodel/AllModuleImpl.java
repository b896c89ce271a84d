/*
 * A module type whose constructors pass straight through to ModuleImpl and whose package-text
 * output and default-reset methods do nothing.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.AllModule;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;

public class AllModuleImpl extends ModuleImpl implements AllModule {

	public AllModuleImpl(SGPackage pkg, String moduleName) {
		super(pkg, moduleName);
	}
	
	public AllModuleImpl(SGPackage pkg, String moduleName, String moduleVersion) {
		super(pkg, moduleName, moduleVersion);
	}

	public void toPackageAscii(StringBuffer output) {
	}

    public void resetToDefaultValues() {        
    }
}
