/*
 * A package module that keeps no environment variables of its own: every read and change goes to
 * the owning package in pkg, which is inherited from ModuleImpl. Reset clears the package's
 * variables. Rendering writes a note that none are configured, or a header and then one name/value
 * line per variable, in the sorted order that getEnvironmentVariables returns.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.EnvironmentVariable;
import com.hp.sgmgr.interfaces.datamodel.PevModule;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Datamodel implementation of the PevModule.
 */
public class PevModuleImpl extends ModuleImpl implements PevModule {
    /**
     * {@inheritDoc}
     */
    public PevModuleImpl(SGPackage pkg, String moduleName) {
        super(pkg, moduleName);
    }

    /**
     * {@inheritDoc}
     */
    public PevModuleImpl(SGPackage pkg, String moduleName, String moduleVersion) {
        super(pkg, moduleName, moduleVersion);
    }

    /**
     * {@inheritDoc}
     */
    public void resetToDefaultValues() {
      clearEnvironmentVariables();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void toPackageAscii(StringBuffer output) {
        // This is a new sorted list, so the lines follow the natural ordering of
        // EnvironmentVariable rather than the order of the package map.
        Collection<EnvironmentVariable> variables = getEnvironmentVariables();

        if (variables.isEmpty()) {
            output.append("\n# No environment variable are configured for this package.\n\n");
        } else {
            output.append("\n# Package environment variable...\n");
            for (EnvironmentVariable v : variables) {
                // The name and value are joined by a fixed run of spaces, so variable A with value
                // 1 prints as "A               1".
                output.append(v.getName() + "               " + v.getValue() + "\n");
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public List<EnvironmentVariable> getEnvironmentVariables() {
        // The map values are copied into a new ArrayList, so sorting here does not reorder the
        // package's storage. Changes made to the returned list do not reach the package; callers
        // must use the add, remove and clear methods.
        List<EnvironmentVariable> variableList = new ArrayList<EnvironmentVariable>((pkg.getEnvironmentVariables()).values());
        Collections.sort(variableList);
        return variableList;
    }

    /**
     * {@inheritDoc}
     */
    public void addEnvironmentVariable(String name, String value)
            throws DatamodelException {
        pkg.addEnvironmentVariable(name, value);
    }

    /**
     * {@inheritDoc}
     */
    public boolean removeEnvironmentVariable(String name) {
        return pkg.removeEnvironmentVariable(name);
    }

    /**
     * {@inheritDoc}
     */
    public void clearEnvironmentVariables() {
        pkg.clearEnvironmentVariables();
    }
}
