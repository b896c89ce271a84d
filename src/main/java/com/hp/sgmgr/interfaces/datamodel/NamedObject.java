/*
 * Base for model objects with a name; it uses raw Comparable, so compareTo takes any Object.
 */
package com.hp.sgmgr.interfaces.datamodel;

public interface NamedObject extends SGObject, Comparable
{
	String getName();
}
