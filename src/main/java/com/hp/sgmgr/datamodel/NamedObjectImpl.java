/*
 * Abstract base that holds id and name for subclasses to set, and orders objects by name ignoring
 * case.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.NamedObject;

public abstract class NamedObjectImpl implements NamedObject
{
    /** unique identifier */
    protected String id;
    /** a human-friendly name for the instance of NamedObject */
    protected String name;

    protected NamedObjectImpl()
    {
        ;
    }

    public String getId()
    {
        return id;
    }
    
    public String getName()
    {
        return name;
    }

    public int compareTo( Object o )
    {
        // Throws ClassCastException unless o is a NamedObject; a null name on either side throws
        // NullPointerException.
        NamedObject otherObject = (NamedObject)o;
        return getName().compareToIgnoreCase(otherObject.getName());
    }
    
}
