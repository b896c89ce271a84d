/*
 * Describes one file system by its mount directory, its logical volume and its node; the mount
 * directory doubles as its id, so getId returns null until setMountDirectory has been called.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.FileSystem;
import com.hp.sgmgr.interfaces.datamodel.LogicalVolume;
import com.hp.sgmgr.interfaces.datamodel.Node;

public class FileSystemImpl implements FileSystem
{
	private  String  mountDir;

	private LogicalVolume lv;
	private Node   node;

	public FileSystemImpl(LogicalVolume lv)
	{
		this.lv = lv;
	}

	public String getId()
	{
		return mountDir;
	}

	protected void setMountDirectory(String md)
	{
		mountDir  = md;
	}

	public String getMountDirectory()
	{
		return mountDir;
	}

	protected void setFileSystemNode(Node node)
	{
		this.node = node;
	}

	public Node getFileSystemNode()
	{
		return node;
	}

	protected void setLogicalVolume(LogicalVolume lv)
	{
		this.lv   = lv;
	}

	public LogicalVolume getLogicalVolume()
	{
		return lv;
	}

}
