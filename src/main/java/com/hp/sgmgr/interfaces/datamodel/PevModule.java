package com.hp.sgmgr.interfaces.datamodel;

import java.util.List;

/**
 * This interface represents the PEV Module.
 */
public interface PevModule extends Module {

    /**
     * Returns a collection of the environment variables that are currently configured for the package
     * to which this module belongs.
     * @return a collection of environment variables, in the order in which they are currently configured
     * for the package to which this module belongs.
     */
    public List<EnvironmentVariable> getEnvironmentVariables();

    /**
     * Adds the given environment variable to the PevModule.
     * @param name the variable name (such as 'PEV_MY_VAR').
     * @param value the value of the environment variable (such as 'catch 22')
     * @throws DatamodelException if the environment variable cannot be added.
     */
    public void addEnvironmentVariable(String name, String value) throws DatamodelException;

    /**
     * Removes an environment variable with the given name from the PevModule.
     * @param name of the environment variable to remove.
     * @return true if the enviroment variable was present and removed, false otherwise.
     */
    public boolean removeEnvironmentVariable(String name);

    /**
     * Clears the environment variables defined in the module.
     */
    public void clearEnvironmentVariables();
}
