/*
 * Supplies the package type field by returning the package object itself, unchanged, rather than
 * extracting the type.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;

class SGPackage_PackageTypeAccessor extends FieldAccessor
{
    SGPackage_PackageTypeAccessor()
    {
        super(Field.PKG_TYPE);
    }

    /** @see FieldAccessor */
    public Object getValue(final Object obj)
    {
        return (SGPackage) obj;
    }
}
