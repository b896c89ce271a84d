/*
 * A mounted file system: its mount directory, the node it is on, and the logical volume behind it.
 */
package com.hp.sgmgr.interfaces.datamodel;

public interface FileSystem extends SGObject
{
	String getMountDirectory();
	Node getFileSystemNode();
	LogicalVolume getLogicalVolume(); 
}
