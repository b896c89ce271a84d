/*
 * Supplies the has-dependencies field by returning the package object itself, unchanged, so the
 * consumer gets the whole package.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;

class SGPackage_HasDependenciesAccessor extends FieldAccessor
{
    SGPackage_HasDependenciesAccessor()
    {
        super(Field.PKG_HAS_DEPENDENCIES);
    }

    public Object getValue (final Object obj)
    {
        return (SGPackage) obj;
    }
}
