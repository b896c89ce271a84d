/*
 * Supplies the primary node field as the name of the package's primary node, or as an empty string
 * when there is none.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;

import java.util.Iterator;

class SGPackage_PrimaryNodeAccessor extends FieldAccessor
{
    SGPackage_PrimaryNodeAccessor()
    {
        super(Field.PKG_PRIMARY_NODE);
    }

    public Object getValue(final Object obj)
    {
        return getPackagePrimaryNode((SGPackage) obj);
    }

    /**
     * Returns "" for non-failover packages, and also for failover packages whose node map has no
     * entry typed PRIMARY.
     */
    protected String getPackagePrimaryNode(final SGPackage pkg)
    {
        if (pkg.getPackageType() == SGPackage.TYPE.FAILOVER)
        {
            for(final Iterator i = pkg.getNodes().values().iterator(); i.hasNext();)
            {
                final PackageOnNode node = (PackageOnNode) i.next();
                // Entries are checked in the map's iteration order, and the first PRIMARY entry
                // found wins.
                if (node.getType() == PackageOnNode.TYPE.PRIMARY)
                    return node.getNode().getName();
            }
        }
        return "";
    }
}
