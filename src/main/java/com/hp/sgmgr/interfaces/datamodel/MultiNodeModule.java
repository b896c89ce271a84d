/*
 * Basic module subtype that adds no members of its own.
 */
package com.hp.sgmgr.interfaces.datamodel;

public interface MultiNodeModule extends BasicModule 
{
}
