package com.hp.sgmgr.interfaces.datamodel;

/**
 * Module to display combined basic and advanced details for a package.
 */
public interface AllModule extends Module
{

}
