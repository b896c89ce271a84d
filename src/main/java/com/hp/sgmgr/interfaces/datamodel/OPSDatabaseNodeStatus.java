package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.Status;

/**
 * This interface represents the status of an OPSDatabase on a node.
 */
public interface OPSDatabaseNodeStatus {
    /**
     * Returns the status of the database on the node.
     * @return the status of the database on the node.
     */
    public Status getStatus();

    /**
     * Returns the database.
     * @return the database.
     */
    public OPSDatabase getOPSDatabase();

    /**
     * Returns the name of the OPSDatabase.
     * @return the name of the OPSDatabase.
     */
    public String getInstanceName();

    /**
     * Returns the node on which the OPSDatabase exists.
     * @return the node on which the OPSDatabase exists.
     */
    public String getNode();
}
