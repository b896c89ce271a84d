/*
 * Software extension that exposes only a name; ComputerSystem.getNPar returns it.
 */
package com.hp.sgmgr.interfaces.datamodel;

public interface NPar extends SoftwareExtension
{
    String getName();	  
}
