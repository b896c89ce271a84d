/*
 * Supplies the local LAN failover field as an EnabledState, built from the package's LAN failover
 * flag and a not-applicable condition.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.EnabledState;

class SGPackage_LanFailoverEnabledAccessor extends FieldAccessor
{
    SGPackage_LanFailoverEnabledAccessor()
    {
        super(Field.PKG_LOCAL_LAN_FAILOVER);
    }

    @Override
    public Object getValue(final Object obj)
    {
        final SGPackage pkg = (SGPackage) obj;
        // The second argument is true only for SYSTEM_MULTI_NODE packages; every other package
        // type passes false.
        return EnabledState.toEnabledStateNA(
                pkg.isLANFailoverEnabled(),
                pkg.getPackageType() == SGPackage.TYPE.SYSTEM_MULTI_NODE);
    }
}
