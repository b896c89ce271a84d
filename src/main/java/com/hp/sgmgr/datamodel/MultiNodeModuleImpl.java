/*
 * A module that keeps almost no settings of its own. At construction it fetches or creates the
 * package's BASIC module at the same version, then forwards reset, operation-sequence, log-level
 * and version calls to it, so those settings live in one shared place.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.BasicModule;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.MultiNodeModule;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.ModuleName;

public class MultiNodeModuleImpl extends BasicModuleImpl
        implements MultiNodeModule {

    private BasicModule basicModule;

    public MultiNodeModuleImpl(SGPackage pkg, String moduleName) {
        // A null version is passed on to the three-argument constructor and from there to the
        // BASIC module lookup.
        this(pkg, moduleName, null);
    }

    public MultiNodeModuleImpl(SGPackage pkg, String moduleName, String moduleVersion) {
        super(pkg, moduleName, moduleVersion);
        basicModule = initializeBasicModule();
    }

    private BasicModule initializeBasicModule() {
        // Reads the inherited pkg and version fields, so it is called only after super(...) has
        // run.
        return (BasicModule) pkg.getOrCreateModule(ModuleName.BASIC, version);
    }

    public void resetToDefaultValues() {
        basicModule.resetToDefaultValues();
    }

    public void toPackageAscii(StringBuffer output) {
        // nothing to do here
    }

    public void addOperationToSequence(String s) {
        basicModule.addOperationToSequence(s);
    }

    public boolean removeOperationFromSequence(String s) {
        return basicModule.removeOperationFromSequence(s);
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

    public void setVersion(String version) {
        super.setVersion(version);

        // Sets the BASIC module's version too, keeping both modules at one version.
        basicModule.setVersion(version);
    }


}
