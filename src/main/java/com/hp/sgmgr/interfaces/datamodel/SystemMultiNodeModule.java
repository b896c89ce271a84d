package com.hp.sgmgr.interfaces.datamodel;

/**
 * Interface for System Multi-Node Modules
 */
public interface SystemMultiNodeModule extends BasicModule
{

}
