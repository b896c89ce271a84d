/*
 * Keeps no service state of its own: getServices, addService, removeService and clearServices all
 * forward to the owning package, so services added here are the same objects the package holds.
 * toPackageAscii reads that shared map and writes each service as key/value lines.
 * resetToDefaultValues also goes through the package.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.Service;
import com.hp.sgmgr.interfaces.datamodel.ServiceModule;
import com.hp.sgmgr.utils.ServiceRestartCountType;

import java.util.Collection;
import java.util.Map;

/**
 *
 * All the get/set methods for the configuration attributes of ServiceModule are
 * delegated to the SGPackage
 *
 */

public class ServiceModuleImpl extends ModuleImpl implements ServiceModule {

    public ServiceModuleImpl(SGPackage pkg, String moduleName) {
        super(pkg, moduleName);
    }

    public ServiceModuleImpl(SGPackage pkg, String moduleName, String moduleVersion) {
        super(pkg, moduleName, moduleVersion);
    }

    /**
     * Resetting empties the package's own service map, because the module shares it rather than
     * keeping a copy.
     */
    public void resetToDefaultValues() {
        clearServices();
    }

     /**
     * Writes the configuration profile to Ascii. For now, the
     * ServiceModuleImpl is not indexed, and its state corresponds directly to
     * its parent SGPackage.
     *
     * @param output The buffer to write to.
     */
    public void toPackageAscii(StringBuffer output) {
        Collection<Service> services = getServices().values();
        // With no services, only a comment line is written, so the output has no service_name
        // entries at all.
        if (services.isEmpty()) {
            output.append( "\n# No Services are configured for this package.\n\n" );
        }
        else {
            output.append( "\n# Package services...\n" );
            for (Service s: services ) {
                output.append("service_name                            " + s.getName() + "\n");
                output.append("service_cmd                             " + s.getCmd() + "\n");
                // A COUNT restart type is written as its number, so a count of 3 gives
                // "service_restart 3". NONE or UNLIMITED are written as the type's string form
                // instead.
                if (!s.getRestartType().equals(ServiceRestartCountType.COUNT)) {
                    output.append("service_restart                         " + s.getRestartType() + "\n");
                }
                else {
                    output.append("service_restart                         " + s.getRestartCount() + "\n");
                }
                // The boolean flag is rendered as yes/no, not true/false.
                output.append("service_fail_fast_enabled               " + (s.isNodeFailFastEnabled() ? "yes" : "no") + "\n");
                output.append("service_halt_timeout                    " + s.getHaltTimeout() + "\n");
            }
        }
    }

    public Map getServices(){
        return pkg.getServices();
    } // getServices

    public Service addService(String serviceName)
    throws DatamodelException {
        return pkg.addService(serviceName);
    } // addService

    public boolean removeService(String serviceName) {
        return pkg.removeService(serviceName);
    } // removeService

    public void clearServices() {
        pkg.clearServices();
    } // clearServices

}
