package com.hp.sgmgr.interfaces.datamodel;

/**
 * This interface represents a quorum server network interface.
 */
public interface QuorumServerIpAddress {
    /**
     * Returns the name (IP address or hostname) of the quorum server network interface.
     * @return the name of the quorum server network interface.
     */
    public String getName();

    /**
     * Returns true if this IP address is the primary IP address for the quorum server connection, false if it
     * is the backup IP address for the quorum server connection.
     * @return true if this IP address is the primary IP address for the quorum server connection,
     * false if it is the backup IP address for the quorum server connection.
     */
    public boolean isPrimary();
}
