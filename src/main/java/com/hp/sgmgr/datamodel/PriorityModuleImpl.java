/*
 * Presents the owning package's priority as a module: the getter and setter forward to pkg, reset
 * sets it to NOPRIORITY, and rendering writes a PRIORITY line unless the priority is UNSPECIFIED.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.PriorityModule;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.Priority;

/**
 * Datamodel implementation of the PriorityModule.
 */
public class PriorityModuleImpl extends ModuleImpl implements PriorityModule {
    /**
     * {@inheritDoc}
     */
    public PriorityModuleImpl(SGPackage pkg, String moduleName) {
        super(pkg, moduleName);
    }

    /**
     * {@inheritDoc}
     */
    public PriorityModuleImpl(SGPackage pkg, String moduleName, String moduleVersion) {
        super(pkg, moduleName, moduleVersion);
    }

    /**
     * {@inheritDoc}
     */
    public void resetToDefaultValues() {
        // A DatamodelException from the package is swallowed, so reset never fails even when the
        // priority could not be set.
        try {
            setPriority(Priority.NOPRIORITY);
        } catch (DatamodelException e) {
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void toPackageAscii(StringBuffer output) {
        Priority priority = getPriority();
        if (priority != Priority.UNSPECIFIED) {
            // A value of zero or below prints as NO_PRIORITY; a priority whose getValue is 5
            // prints as "PRIORITY" followed by the padding and "5".
            output.append("PRIORITY                    "
                + ((priority.getValue() <= 0) ? "NO_PRIORITY\n" : priority.getValue() + "\n"));
        }
    }
    
    /**
     * {@inheritDoc}
     */
    public Priority getPriority() {
        return pkg.getPriority();
    }
    
    
    /** 
     * {@inheritDoc}
     */
    public void setPriority(Priority pri) throws DatamodelException {
        pkg.setPriority(pri);
    }
}
