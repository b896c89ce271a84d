package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;

/**
 * Class to extract values from an Object, given a Field.
 *
 * @see Field
 * @see FieldRenderer
 */
abstract class FieldAccessor
{
    protected Field field;

    public FieldAccessor( Field field )
    {
        this.field = field;
    }

    public Field getField()
    {
        return field;
    }

    public Class getValueType()
    {
        Class type = field.getValueType();
        // Every field used with an accessor must declare a value type; the assertion message names
        // the field.
        assert( type != null ) : field;
        return type;
    }

    public abstract Object getValue( Object object );

    /**
     * Fields are read-only by default; only subclasses that override this accept a value.
     */
    public void setValue( Object object, Object value )
        throws UnsupportedOperationException
    {
        throw new UnsupportedOperationException();
    }
}
