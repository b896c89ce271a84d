/*
 * Supplies the highly-available field as a YesNo value, built from the package's highly-available
 * flag and a not-applicable condition.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.YesNo;

class SGPackage_HighlyAvailableAccessor extends FieldAccessor
{
    SGPackage_HighlyAvailableAccessor()
    {
        super(Field.PKG_HA);
    }

    @Override
    public Object getValue (final Object obj)
    {
        final SGPackage pkg = (SGPackage) obj;
        // The second argument is true when the package is not UP or is not a failover package; for
        // example, a DOWN failover package passes true.
        return YesNo.toYesNoNA(pkg.isHighlyAvailable(),
                pkg.getStatus() != Status.UP || !pkg.isFailoverPackage());
    }
}
