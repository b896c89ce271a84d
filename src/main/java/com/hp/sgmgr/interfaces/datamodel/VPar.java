package com.hp.sgmgr.interfaces.datamodel;

/**
 * Interface for VPar
 */
public interface VPar extends SoftwareExtension
{
    /**
     * The VPar name
     */
    public String getName();
}
