/*
 * Supplies the service totals field as a Totals pairing two counts: the package's running services
 * and all of its services.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.Service;
import com.hp.sgmgr.interfaces.datamodel.ServiceOnNode;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.Totals;

import java.util.Iterator;

class SGPackage_ServiceTotalsAccessor extends FieldAccessor
{
    SGPackage_ServiceTotalsAccessor()
    {
        super(Field.PKG_SERVICE_TOTALS);
    }

    public Object getValue(final Object obj)
    {
        final SGPackage pkg = (SGPackage) obj;
        int runningCount = 0;
        // A service counts once however many nodes report it UP.
        for (final Iterator i = pkg.getServices().values().iterator(); i.hasNext();)
        {
            final Service s = (Service) i.next();
            if (isServiceRunning(s))
            {
                runningCount++;
            }
        }
        // For example, three services of which two are UP on at least one node give Totals(2, 3);
        // a package with no services gives Totals(0, 0).
        return new Totals(runningCount, pkg.getServices().size());
    }

    /**
     * Returns true as soon as any node entry reports UP; a service with no node entries counts as
     * not running.
     */
    private boolean isServiceRunning(final Service s)
    {
        for(final Iterator i = s.getStatusOnNodes().values().iterator(); i.hasNext();)
        {
            final ServiceOnNode sn = (ServiceOnNode) i.next();
            if (sn.getStatus() == Status.UP)
                return true;
        }
        return false;
    }

}
