/*
 * Acts as a module with no settings of its own. The constructor gets or creates the package's
 * BASIC module at the same version and keeps it. Every sequence, log level, reset and version call
 * is then forwarded to that module, so changes made here show up in the package's basic module.
 * toPackageAscii appends nothing.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.BasicModule;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.ModuleName;

/**
 * System Multi Node Packages
 */
public class SystemMultiNodeModuleImpl extends BasicModuleImpl implements
                                                     com.hp.sgmgr.interfaces.datamodel.SystemMultiNodeModule {

    private com.hp.sgmgr.interfaces.datamodel.BasicModule basicModule;

    public SystemMultiNodeModuleImpl(SGPackage pkg, String moduleName) {
        // Passes a null version, so the BASIC module is looked up with a null version too.
        this(pkg, moduleName, null);
    }

    public SystemMultiNodeModuleImpl(SGPackage pkg, String moduleName, String moduleVersion) {
        super(pkg, moduleName, moduleVersion);
        // Must run after super, because initializeBasicModule reads the pkg and version fields
        // that the superclass constructor sets.
        this.basicModule = initializeBasicModule();

    }

    private BasicModule initializeBasicModule() {
        return (BasicModule) pkg.getOrCreateModule(ModuleName.BASIC, this.version);
    }

    /**
     * Resets the shared BASIC module, so its sequence and log level change for the whole package.
     */
    public void resetToDefaultValues() {
        basicModule.resetToDefaultValues();  
    }

    public void toPackageAscii(StringBuffer output) {
   
    }

    public void addOperationToSequence(String operation) {
        basicModule.addOperationToSequence(operation);
    }

    public boolean removeOperationFromSequence(String operation) {
        return basicModule.removeOperationFromSequence(operation);        
    }

    public void clearOperationSequence() {
        basicModule.clearOperationSequence();    
    }

    public int getLogLevel() {
        return basicModule.getLogLevel();
    }

    public void setLogLevel(String logLevelStr) throws DatamodelException {
        basicModule.setLogLevel(logLevelStr);
    }

    /**
     * Sets the version on both this module and its BASIC module, so the two stay at the same
     * version.
     */
    public void setVersion(String version){
        super.setVersion(version);
        /*
         * This is a virtual module that delegates to BasicModule, so we need to 
         * handle the delegate as well.
         */
        basicModule.setVersion(version);
    }
}
