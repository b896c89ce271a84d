/*
 * Supplies the package status field by returning the package object itself, unchanged, so the
 * whole package is the value.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;

class SGPackage_StatusStateAccessor extends FieldAccessor
{
    SGPackage_StatusStateAccessor()
    {
        super(Field.PKG_STATUS);
    }

    public Object getValue (final Object obj)
    {
        return (SGPackage) obj;
    }
}
