package com.hp.sgmgr.interfaces.datamodel;

/**
 * This interface is the base for the representation of all Objects within Serviceguard.
 */
public interface SGObject {

    /**
     * Returns the identifier of this object.
     * @return The identifier of the object.
     */
    public String getId();
}
