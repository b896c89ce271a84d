/*
 * Supplies a field's value as the object itself, for fields whose value type can hold the field's
 * class.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;

class SimpleFieldAccessor extends FieldAccessor
{
    SimpleFieldAccessor(final Field f)
    {
        super(f);
        // With assertions enabled, construction fails if the field's class cannot be assigned to
        // its value type, and the error message carries the field.
        assert f.getValueType().isAssignableFrom(f.getFieldClass()) : f;
    }

    public Object getValue (final Object obj)
    {
        return obj;
    }
}
