/*
 * Supplies the failover policy field from a package, giving the stored policy only for packages of
 * type FAILOVER and NA for every other package type.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;

class SGPackage_FailoverPolicyAccessor extends FieldAccessor
{
    SGPackage_FailoverPolicyAccessor()
    {
        super(Field.PKG_FAILOVER_POLICY);
    }

    public Object getValue (final Object obj)
    {
        final SGPackage p = (SGPackage) obj;
        if (p.getPackageType() == SGPackage.TYPE.FAILOVER)
        {
            return p.getFailoverPolicy();
        }
        return SGPackage.FAILOVER_POLICY.NA;
    }
}
