package com.hp.sgmgr.interfaces.datamodel;

import java.util.Map;

/**
 * Module to hold services for use in defining services independently of package
 * The module does not contain any Package References.
 */
public interface ServiceModule extends Module
{
    /**
     * Package services
     */
    public Map getServices();
    /**
     * Same service methods as SGPackage. A service module holds no package references.
     */
    public Service addService(String serviceName) throws DatamodelException;
    public boolean removeService(String serviceName);
    public void clearServices();

}
