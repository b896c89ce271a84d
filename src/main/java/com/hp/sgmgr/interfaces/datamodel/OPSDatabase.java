package com.hp.sgmgr.interfaces.datamodel;

import java.util.Map;

/**
 * This interface is a representation of an Oracle Parallel Server (OPS) database, and its state on the nodes
 * of the cluster.
 */
public interface OPSDatabase extends NamedObject {

    /**
     * Returns the name of this OPSDatabase.
     * @return the name of this OPSDatabase.
     */
    public String getName();

    /**
     * Returns a map of status values for this oracle parallel server database, indexed by node identifiers.
     * @return a map of status values for this oracle parallel server database, indexed by node identifiers.
     */
    public Map getNodeStatus();
}
