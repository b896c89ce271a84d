/*
 * Named logical volume that links to the file system on it and to its volume group.
 */
package com.hp.sgmgr.interfaces.datamodel;

public interface LogicalVolume extends NamedObject
{
	String getName();
	FileSystem getFileSystem();
	VolumeGroup getVolumeGroup();
}
