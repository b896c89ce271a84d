package com.hp.sgmgr.interfaces.datamodel;

/**
 * This interface is an object holding the filesystem attributes: name, directory, type, mount options,
 * umount options, fsck options and mount order.
 */
public interface PackageFileSystem extends Comparable {
    /**
     * Gets the filesystem's name (filesystem special file device or logical volume) this package uses.
     * @return the filesystem's name this package uses.
     */
    public String getName();

    /**
     * Sets the filesystem's name this package uses, this may be null or a legal LV or VG name.
     * @param name the filesystem's name this package uses, this may be null or a legal LV or VG name.
     */
    public void setName(String name);

    /**
     * Gets the filesystem's mount point this package uses.
     * @return the filesystem's mount point this package uses.
     */
    public String getDirectory();

    /**
     * Sets the filesystem's mount point this package uses, this may be null.
     * @param directory the filesystem's mount point this package uses, this may be null.
     */
    public void setDirectory(String directory);

    /**
     * Gets the filesystem type this package uses.
     * @return the filesystem type this package uses.
     */
    public String getType();

    /**
     * Sets the filesystem type this package uses, this may be null.
     * @param type the filesystem type this package uses, this may be null.
     */
    public void setType(String type);

    /**
     * Gets the filesystem's mount options this package uses, or null.
     * @return the filesystem's mount options this package uses.
     */
    public String getMountOptions();

    /**
     * Sets the filesystem's mount options this package uses, this may be null or empty.
     * @param mountOptions the filesystem's mount options this package uses, this may be null or empty.
     */
    public void setMountOptions(String mountOptions);

    /**
     * Gets the filesystem's umount options this package uses, or null.
     * @return the filesystem's umount options this package uses.
     */
    public String getUmountOptions();

    /**
     * Sets the filesystem's umount options this package uses, this may be null or empty.
     * @param umountOptions the filesystem's umount options this package uses, this may be null or empty.
     */
    public void setUmountOptions(String umountOptions);

    /**
     * Gets the filesystem's fsck options this package uses, or null.
     * @return the filesystem's fsck options this package uses.
     */
    public String getFsckOptions();

    /**
     * Sets the filesystem's fsck options this package uses, this may be null or empty.
     * @param fsckOptions the filesystem's fsck options this package uses, this may be null or empty.
     */
    public void setFsckOptions(String fsckOptions);

    /**
     * Gets the filesystem's order of mounting this package uses.
     * @return the filesystem's order of mounting this package uses.
     */
    public int getMountOrder();

    /**
     * Sets the filesystem's order of mounting this package uses.
     * @param mountOrder the filesystem's order of mounting this package uses.
     */
    public void setMountOrder(int mountOrder);
}
