/*
 * Holds the settings of one package file system: its name, mount directory, type, the mount,
 * umount and fsck option strings, and a mount order. All of these sit in plain mutable fields
 * behind getters and setters. compareTo sorts file systems by mount order, lowest first, and
 * breaks ties by name with case ignored.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.PackageFileSystem;

public class PackageFileSystemImpl implements PackageFileSystem {

	String name;
	String directory;
	String type;
	String mountOptions;
	String umountOptions;
	String fsckOptions;
	/**
	 * Stays 0 when the name-only constructor is used, so such entries sort ahead of any with a
	 * positive mount order.
	 */
	int mountOrder;
	
	public PackageFileSystemImpl (String name) {
		this.name = name;
	}

	public PackageFileSystemImpl (String name, int mountOrder) {
		this.name = name;
		this.mountOrder = mountOrder;
	}

	public PackageFileSystemImpl(String name, String directory, String type,
			String mountOptions, String umountOptions, String fsckOptions,
			int mountOrder) {
		super();
		this.name = name;
		this.directory = directory;
		this.type = type;
		this.mountOptions = mountOptions;
		this.umountOptions = umountOptions;
		this.fsckOptions = fsckOptions;
		this.mountOrder = mountOrder;
	}

	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getDirectory() {
		return directory;
	}
	
	public void setDirectory(String directory) {
		this.directory = directory;
	}
	
	public String getType() {
		return type;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	public String getMountOptions() {
		return mountOptions;
	}
	
	public void setMountOptions(String mountOptions) {
		this.mountOptions = mountOptions;
	}
	
	public String getUmountOptions() {
		return umountOptions;
	}
	
	public void setUmountOptions(String umountOptions) {
		this.umountOptions = umountOptions;
	}
	
	public String getFsckOptions() {
		return fsckOptions;
	}
	
	public void setFsckOptions(String fsckOptions) {
		this.fsckOptions = fsckOptions;
	}
	
	public int getMountOrder() {
		return mountOrder;
	}
	
	public void setMountOrder(int mountOrder) {
		this.mountOrder = mountOrder;
	}

	/**
	 * Example: order 1 "b" against order 1 "A" gives a positive result, so "A" comes first. Order
	 * 2 always sorts before order 3, whatever the names.
	 */
	public int compareTo(Object o) {
		PackageFileSystem fs1 = this;
		PackageFileSystem fs2 = (PackageFileSystem)o;
		if (fs1.getMountOrder() == fs2.getMountOrder()) {
			// The name is only read on a tie, and it must be non-null for both objects.
			return fs1.getName().compareToIgnoreCase(fs2.getName());
		} else if (fs1.getMountOrder() < fs2.getMountOrder()) {
			return -1;
		} else {
			return 1;
		}
	}
	
}
