package com.hp.sgmgr.interfaces.datamodel;

/**
 * A physical volume of a connected volume group, as seen from one computer system.
 */
public interface ConnectedPhysicalVolume extends SGObject
{
	String getId();
	String getDeviceName();
}
