/*
 * A module front end for the owning package's monitored EMS resources: get, add, remove and clear
 * all forward to pkg, and reset clears them. toPackageAscii writes each resource as a block of
 * resource_* lines, in the map's iteration order. Each block has a name, a polling interval, a
 * start line and one line per up value, or the output is a single note when there are no
 * resources.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.MonitoredEMSResource;
import com.hp.sgmgr.interfaces.datamodel.ResourceModule;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;

import java.util.Collection;
import java.util.Map;

/**
 * Datamodel implementation of the ResourceModule.
 */
public class ResourceModuleImpl extends ModuleImpl implements ResourceModule {
    /**
     * {@inheritDoc}
     */
    public ResourceModuleImpl(SGPackage pkg, String moduleName) {
        super(pkg, moduleName);
    }

    /**
     * {@inheritDoc}
     */
    public ResourceModuleImpl(SGPackage pkg, String moduleName, String moduleVersion) {
        super(pkg, moduleName, moduleVersion);
    }
    
    /**
     * {@inheritDoc}
     */
    public void resetToDefaultValues() {
        clearMonitoredEMSResources();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void toPackageAscii(StringBuffer output) {
        // The values of the raw map are treated as MonitoredEMSResourceImpl so that the loop can
        // call getPath, getPollingInterval, getType and getUpValues.
        Collection<MonitoredEMSResourceImpl> resources = getMonitoredEMSResources().values();
        if (resources.isEmpty()) {
            output.append("\n# No event monitoring service resource dependencies configured for this package.\n\n");
        } else {
            output.append("\n# Package event monitoring service resource dependencies ...\n");
            for (MonitoredEMSResourceImpl s : resources) {
                output.append("resource_name                           " + s.getPath() + "\n");
                output.append("resource_polling_interval               " + s.getPollingInterval() + "\n");
                // The resource_start line takes its value from getType.
                output.append("resource_start                          " + s.getType() + "\n");
                // Each up value becomes its own resource_up_value line after the start line: two
                // values give two lines, and none gives no line.
                Collection<String> upValues = s.getUpValues().values();
                for (String v : upValues) {
                    output.append("resource_up_value                       " + v + "\n");                    
                }
            }
        }
    }
    
    /**
     * {@inheritDoc}
     */
    public Map getMonitoredEMSResources() {
        // Returns the package's own map and not a copy, so rendering always reflects the package's
        // current resources.
        return pkg.getMonitoredEMSResources();
    }
    
    /**
     * {@inheritDoc}
     */
    public MonitoredEMSResource addMonitoredEMSResource(String path)
            throws DatamodelException {
        // Returns whatever the package returns for this path; any DatamodelException it throws
        // goes straight to the caller.
        return pkg.addMonitoredEMSResource(path);
    }
    
    /**
     * {@inheritDoc}
     */
    public boolean removeMonitoredEMSResource(String path) {
        return pkg.removeMonitoredEMSResource(path);
    }
    
    /**
     * {@inheritDoc}
     */
    public void clearMonitoredEMSResources() {
        pkg.clearMonitoredEMSResources();
    }
}
