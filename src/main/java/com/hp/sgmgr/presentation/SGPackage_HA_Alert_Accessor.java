/*
 * Supplies the HA alerts field by returning the package object unchanged, so the field's value is
 * the whole package rather than one extracted property.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;

class SGPackage_HA_Alert_Accessor extends FieldAccessor
{
    SGPackage_HA_Alert_Accessor()
    {
        super(Field.PKG_HA_ALERTS);
    }

    public Object getValue (final Object obj)
    {
        return (SGPackage) obj;
    }
}
