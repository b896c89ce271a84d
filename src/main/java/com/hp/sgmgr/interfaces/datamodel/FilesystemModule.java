/*
 * Package module for file systems. It holds limits on concurrent fsck and mount/unmount
 * operations, retry counts for mounting and unmounting, and the package's file system entries.
 * Every numeric setter throws DatamodelException, so an implementation can reject a value. The
 * entries can be read as a Map or as an ordered List.
 */
package com.hp.sgmgr.interfaces.datamodel;

import java.util.List;
import java.util.Map;

public interface FilesystemModule extends Module
{
    int getConcurrentFsckOperations();
	void setConcurrentFsckOperations(int nOperations) throws DatamodelException;
	
    int getConcurrentMountAndUmountOperations();
	void setConcurrentMountandUmountOperations(int nFSOperations) throws DatamodelException;
	
    int getFsMountRetryCount();
	void setFsMountRetryCount(int fsMountRetryCount) throws DatamodelException;
	
	int getFsUmountRetryCount();
	void setFsUmountRetryCount(int fsUmountRetryCount)throws DatamodelException;
	
	Map<String, PackageFileSystem> getFileSystems();
	
	/**
	 * @return A List of the package file system objects in order.
	 */
	List<PackageFileSystem> getFileSystemsInOrder();
	
	/**
	 * Builds one entry from its parts, where fsckPass is an int and every other field is a string,
	 * and reports failure as DatamodelException.
	 */
	void addFileSystem
		(
				final String logicalVolumeName, 
				final String directory, 
				final String fsType, 
				final String options, 
				final String ufsUnmountOptions, 
				final String fsckOptions, 
				final int    fsckPass
		) throws DatamodelException;
	/**
	 * Returns a boolean, so callers can tell whether any entry matched the given name.
	 */
	boolean removeFileSystem(final String fileSystemToRemove);
	void clearFileSystems();
}
