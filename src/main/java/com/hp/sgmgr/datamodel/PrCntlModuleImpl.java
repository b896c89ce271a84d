/*
 * A module type with no settings of its own: the constructors only pass the package, name and
 * optional version to ModuleImpl, reset does nothing, and rendering appends nothing to the package
 * ASCII output.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.PrCntlModule;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;

/**
 * Datamodel implementation of the PrCntlModule.
 */
public class PrCntlModuleImpl extends ModuleImpl implements PrCntlModule {
    /**
     * {@inheritDoc}
     */
    public PrCntlModuleImpl(SGPackage pkg, String moduleName) {
        super(pkg, moduleName);
    }

    /**
     * {@inheritDoc}
     */
    public PrCntlModuleImpl(SGPackage pkg, String moduleName, String moduleVersion) {
        super(pkg, moduleName, moduleVersion);
    }

    /**
     * {@inheritDoc}
     */
    public void resetToDefaultValues() {
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void toPackageAscii(StringBuffer output) {
    }
}
