/*
 * Supplies the total service restarts field as an Integer, summing the restarts attempted over
 * every node entry of every service in the package.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.Service;
import com.hp.sgmgr.interfaces.datamodel.ServiceOnNode;

import java.util.Iterator;

class SGPackage_TotalServiceRestartsAccessor extends FieldAccessor
{
    SGPackage_TotalServiceRestartsAccessor()
    {
        super(Field.PKG_TOTAL_SERVICE_RESTARTS);
    }

    public Object getValue(final Object obj)
    {
        final SGPackage pkg = (SGPackage) obj;
        int totalRestarts = 0;
        for (final Iterator i = pkg.getServices().values().iterator(); i.hasNext();)
        {
            final Service s = (Service) i.next();
            totalRestarts += getServiceRestarts(s);
        }
        // A package with no services, or whose services have no node entries, yields 0.
        return new Integer(totalRestarts);
    }

    /**
     * Adds up restarts attempted across the service's node entries; for example, two nodes
     * reporting 1 and 2 give 3.
     */
    private int getServiceRestarts(final Service s)
    {
        int result = 0;
        for(final Iterator i = s.getStatusOnNodes().values().iterator(); i.hasNext();)
        {
            final ServiceOnNode sn = (ServiceOnNode) i.next();
            result += sn.getRestartsAttempted();
        }
        return result;
    }
}
