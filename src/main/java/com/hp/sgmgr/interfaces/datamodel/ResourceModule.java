package com.hp.sgmgr.interfaces.datamodel;

import java.util.Map;

/**
 * This interface represents the resource Module. It stores and returns monitored EMS resources.
 */
public interface ResourceModule extends Module {

    /**
     * Returns a collection of the monitored EMS Resources in the order in which they are currently configured
     * for the package to which this module belongs.
     * @return a collection of the monitored EMS Resources, in the order in which they are currently configured
     * for the package to which this module belongs.
     */
    public Map getMonitoredEMSResources();

    /**
     * Adds the EMS Resource specified by the resource name to this resource module.
     * @param resourceName the name of the monitored EMS Resource to add.
     * @return the MonitoredEMSResource that was created and added to this resource module.
     * @throws DatamodelException if the resource cannot be added.
     */
    public MonitoredEMSResource addMonitoredEMSResource(String resourceName) throws DatamodelException;

    /**
     * Removes an EMS Resource with the given name from the resource module.
     * @param resourceName the name of the EMS resource to remove.
     * @return true if the EMS resource was present and removed, false otherwise.
     */
    public boolean removeMonitoredEMSResource(String resourceName);

    /**
     * Clears all of the monitored EMS Resources defined in the module.
     */
    public void clearMonitoredEMSResources();
}
