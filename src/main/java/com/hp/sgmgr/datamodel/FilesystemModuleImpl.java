/*
 * Keeps a package's file system settings: four counters for concurrency and retries, each
 * range-checked by its setter, and a set of file systems keyed by name. addFileSystem validates
 * and adds entries, removeFileSystem and clearFileSystems drop them, and toPackageAscii writes the
 * counters and every file system as fixed-width name/value lines. A new module starts from
 * resetToDefaultValues, with counters 1, 1, 0, 1 and no file systems.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.datamodel.cmds.ValidationResultImpl;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.FilesystemModule;
import com.hp.sgmgr.interfaces.datamodel.PackageFileSystem;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Filesystem Module of the SG package. Manages information about the
 * filesystem settings for the SG package.
 */
public class FilesystemModuleImpl extends ModuleImpl implements FilesystemModule 
{
	/**
	 * Allowed ranges: fsck concurrency, mount/umount concurrency and the umount retry count must
	 * be at least 1; the mount retry count must be at least 0.
	 */
	private int    concurrentFsckOperations;
        private int    concurrentMountAndUmountOperations;
        private int    fsMountRetryCount;
        private int    fsUmountRetryCount;

	/**
	 * Keyed by file system name, so each name is held at most once.
	 */
	private Map<String, PackageFileSystem> fileSystems = new HashMap<String, PackageFileSystem>();


	/**
	 * Constructs a FilesystemModuleImpl.
	 *
	 * @param pkg The SG package instance.
	 * @param moduleName The name of this module.
	 */
	public FilesystemModuleImpl(SGPackage pkg, String moduleName) 
	{
		this(pkg, moduleName, null);
	}

	/**
	 * Constructs a FilesystemModuleImpl.
	 *
	 * @param pkg The SG package instance.
	 * @param moduleName The name of this module.
	 * @param moduleVersion The version of the module to be created.
	 */
	public FilesystemModuleImpl(SGPackage pkg, String moduleName, String moduleVersion) 
	{
		super(pkg, moduleName, moduleVersion);
		// Runs after the superclass constructor and after field initializers, so the fileSystems
		// map already exists when clearFileSystems is called.
		resetToDefaultValues();
	}


	/**
	 * Each counter is set to the lowest value its setter accepts, so mount retries start at 0
	 * while umount retries start at 1; every file system is dropped.
	 */
	public void resetToDefaultValues() 
	{
		concurrentFsckOperations = 1;
                concurrentMountAndUmountOperations = 1;
                fsMountRetryCount  = 0;
                fsUmountRetryCount = 1;
		clearFileSystems();
	}

	public void toPackageAscii(StringBuffer output) 
	{
		output.append("\n");
		output.append("concurrent_fsck_operations              " + getConcurrentFsckOperations() + "\n");
                output.append("concurrent_mount_and_umount_operations          " + getConcurrentMountAndUmountOperations() + "\n");
                output.append("fs_mount_retry_count                    " + getFsMountRetryCount() + "\n");
		output.append("fs_umount_retry_count                   " + getFsUmountRetryCount() + "\n");

		Collection<PackageFileSystem> filesystems = getFileSystemsInOrder();

		// The map is a HashMap, so file systems are written in the mount order that
		// getFileSystemsInOrder gives rather than in map order.
		if( filesystems.isEmpty() ) 
		{
			output.append("\n# No file systems are configured for this package.\n\n");
		} 
		else 
		{
			output.append("\n# Package file system ...\n");
			for(PackageFileSystem fs: filesystems) 
			{
				output.append("\n");
				output.append("fs_name                                 " + fs.getName() + "\n");
				output.append("fs_directory                            " + fs.getDirectory() + "\n");
				output.append("fs_type                                 " + fs.getType() + "\n");
				// An empty option string is written as a pair of double quotes so the line still
				// carries a value; otherwise the options are written as stored.
				output.append("fs_mount_opt                            " + ( fs.getMountOptions().length() == 0 ? "\"\"\n" : fs.getMountOptions() + "\n" ) );
				output.append("fs_umount_opt                           " + ( fs.getUmountOptions().length() == 0 ? "\"\"\n" : fs.getUmountOptions() + "\n" ) );
				output.append("fs_fsck_opt                             " + ( fs.getFsckOptions().length() == 0 ? "\"\"\n" : fs.getFsckOptions() + "\n" ) );
			}
		}
	}

	public int getConcurrentFsckOperations() 
	{
		return concurrentFsckOperations;
	}

	/**
	 * Zero and negatives throw a DatamodelException whose validation result names the reason, and
	 * the field keeps its old value; for example 0 throws and 4 is stored.
	 */
	public void setConcurrentFsckOperations(int concurrentFsckOperations) throws DatamodelException 
	{
		if( concurrentFsckOperations <= 0 ) 
		{
                        ValidationResultImpl vr = new ValidationResultImpl();
                        vr.addFailureReason(ValidationFailure.REASON.CONCURRENT_FSCK_OPS_MUST_BE_POSITIVE);
			throw new DatamodelException("Concurrent FSCK operations is not a positive integer", vr);
		}
		this.concurrentFsckOperations = concurrentFsckOperations;
	}

        public int getConcurrentMountAndUmountOperations()
        {
                return concurrentMountAndUmountOperations;
        }

        /**
         * Same rule as the fsck setter: 1 or more is stored, anything else throws and leaves the
         * field unchanged.
         */
        public void setConcurrentMountandUmountOperations(int concurrentMountAndUmountOperations) throws DatamodelException
        {
                if( concurrentMountAndUmountOperations <= 0 )
                {
                        ValidationResultImpl vr = new ValidationResultImpl();
                        vr.addFailureReason(ValidationFailure.REASON.CONCURRENT_MOUNT_UMOUNT_OPS_MUST_BE_POSITIVE);
                        throw new DatamodelException("Concurrent mount and unmount operations is not a positive integer", vr);
                }
                this.concurrentMountAndUmountOperations = concurrentMountAndUmountOperations;

        }

        public int getFsMountRetryCount()
        {
                return fsMountRetryCount;
        }

        /**
         * Unlike the other counters, zero is accepted here: 0 is stored, -1 throws.
         */
        public void setFsMountRetryCount(int fsMountRetryCount) throws DatamodelException
        {
                if( fsMountRetryCount < 0 )
                {
			ValidationResultImpl vr = new ValidationResultImpl();
                        vr.addFailureReason(ValidationFailure.REASON.FS_MOUNT_RETRY_COUNT_CANNOT_BE_NEGATIVE);
                        throw new DatamodelException("Mount retry count cannot be negative", vr);
                }
                this.fsMountRetryCount = fsMountRetryCount;
        }

        public int getFsUmountRetryCount()
        {
                return fsUmountRetryCount;
        }

        /**
         * Needs at least 1, so 0 throws here even though 0 is valid for mount retries.
         */
        public void setFsUmountRetryCount(int fsUmountRetryCount) throws DatamodelException
        {
                if( fsUmountRetryCount <= 0 )
                {
                        ValidationResultImpl vr = new ValidationResultImpl();
                        vr.addFailureReason(ValidationFailure.REASON.FS_UMOUNT_COUNT_MUST_BE_POSITIVE);
                        throw new DatamodelException("Umount retry count is not a positive integer", vr);
                }
                this.fsUmountRetryCount = fsUmountRetryCount;
        }								

	/**
	 * Returns the module's own map rather than a copy, so changes made through it alter this
	 * module directly.
	 */
	public Map<String, PackageFileSystem> getFileSystems() 
	{
		return fileSystems;
	}

	/**
	 * Builds a fresh list from the map values and sorts it by PackageFileSystem's natural
	 * ordering; changing the list leaves the map as it was.
	 */
	public List<PackageFileSystem> getFileSystemsInOrder() 
	{
		List<PackageFileSystem> fsList = new ArrayList<PackageFileSystem>(fileSystems.values());
		Collections.sort(fsList);
		return fsList;
	}

	/**
	 * Checks the name path, then the directory path, then the name for duplicates; the first
	 * failure throws and the map is left unchanged. Only names are compared, so two entries may
	 * share a directory.
	 */
	public void addFileSystem(String name, String directory,
			String type, String mountOpts, String umountOpts,
			String fsckOpts, int mountOrder) throws DatamodelException {
		ValidationResultImpl v = (ValidationResultImpl)ClusterImpl.checkPath(name, null);
		if( !v.isValid() ) 
		{
			throw new DatamodelException("File system name is invalid: " + name, v);
		}
		v = (ValidationResultImpl)ClusterImpl.checkPath(directory, null);
		if( !v.isValid() ) 
		{
			throw new DatamodelException("File system directory is invalid: " + directory, v);
		}
		// A name already present throws FILE_SYSTEM_ALREADY_CONFIGURED with that name as its
		// argument, whatever the other fields are.
		if( fileSystems.get(name) != null) 
		{
			v = new ValidationResultImpl();
                        v.addFailureReason(ValidationFailure.REASON.FILE_SYSTEM_ALREADY_CONFIGURED, new String[] { name });
			throw new DatamodelException("File system " + name + " already configured in this package", v);
		}
		PackageFileSystem fs = new PackageFileSystemImpl(name, directory, type, mountOpts, umountOpts, fsckOpts, mountOrder);
		fileSystems.put(name, fs);
	}

	/**
	 * True only when an entry with that name existed and was removed; an unknown name gives false.
	 */
	public boolean removeFileSystem(String name) 
	{
		return fileSystems.remove(name) != null;
	}

	public void clearFileSystems() 
	{
		fileSystems.clear();
	}
}
