package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.QuorumServerIpAddress;

/**
 * Implements QuorumServerIpAddress interface
 */
public class QuorumServerIpAddressImpl implements QuorumServerIpAddress {

    String name; 

    /**
     * True marks the primary address, as returned by isPrimary; the default constructor leaves it
     * false and the name null.
     */
    boolean role;

    /** 
     * QuorumServerIpAddressImpl default constructor.
     */
    public QuorumServerIpAddressImpl() {
    }

    /** 
     * @param name     IP address or host name
     * @param roleFlg  role flag
     */
    public QuorumServerIpAddressImpl(String name, boolean roleFlg) {
        this.name = name;
        this.role = roleFlg;
    }

    /**
     * {@inheritDoc}
     */
    public String getName() {
        return name;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isPrimary() {
        return role;
    }

    /**
     * {@inheritDoc}
     */
    protected void setName(String name) {
        this.name = name;
    }
}
