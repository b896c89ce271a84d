/*
 * Supplies the switching totals field by returning the whole package, which is the type
 * SGPackage_SwitchingTotalsRenderer casts its value to.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;

class SGPackage_SwitchingTotalsAccessor extends FieldAccessor
{
    SGPackage_SwitchingTotalsAccessor()
    {
        super(Field.PKG_SWITCHING_TOTALS);
    }

    @Override
    public Object getValue (final Object obj)
    {
        return (SGPackage) obj;
    }
}
