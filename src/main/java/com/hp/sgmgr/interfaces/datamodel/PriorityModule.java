package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.Priority;

/**
 * This interface represents the Priority Module. It stores and returns priorities associated with
 * configurations of packages.
 */
public interface PriorityModule extends Module {

    /**
     * Returns the priority of a package.
     * @return The priority of the package.
     */
    public Priority getPriority();

    /**
     * Sets the priority of a package.
     * @param priority The new priority value.
     * @throws DatamodelException
     *          if the given priority is not a valid value.
     */
    public void setPriority(final Priority priority) throws DatamodelException;
}
