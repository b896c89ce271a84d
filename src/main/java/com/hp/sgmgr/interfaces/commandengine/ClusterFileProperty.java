package com.hp.sgmgr.interfaces.commandengine;

/**
 * This interface allows to get a specific property on a file(file size, last
 * modification time, checksum...) on every node of a cluster. This interface
 * should be considered to get a file property on a cluster. This way insures
 * performance of all information such as checksum can be get in parallel.
 *
 */
public interface ClusterFileProperty {

    /**
     * Every per-node getter returns a String, even for numbers such as size or link count, and
     * takes a name from getNodes.
     */
    public String getCheckSum(String node);

    public String getMode(String node);

    public String getNumberOfLinks(String node);

    public String getSizeInBytes(String node);

    public String getLastModificationTime(String node);

    public String getFilename(String node);

    public boolean isFileConsistent();

    public String[] getNodes();

    public boolean isDirectory(String node);

    /**
     * Pass a checksum in the form getCheckSum returns; only nodes matching it are returned.
     */
    public String[] getNodesWithConsistentFile(String mostCommonCheckSum);

}
