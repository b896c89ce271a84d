package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.AccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.ClusterAccessPolicyEntry;

import java.util.Map;

/**
 * Implementation of container for ACS data at the cluster level
 */
public class ClusterAccessPolicyEntryImpl extends AccessPolicyEntryImpl implements ClusterAccessPolicyEntry {

    /**
     * setRole changes this value but not the id given to the constructor. A map keyed by
     * mkClusterAccessPolicyEntryId therefore still holds the entry under its old role.
     */
    ClusterAccessPolicyEntry.ROLE userRole;
    private ClusterImpl cluster;

    /**
     * Constructor for ClusterAccessPolicyEntryImpl
     */
    public ClusterAccessPolicyEntryImpl(
        String id,
        ClusterImpl cluster,
        AccessPolicyEntry.HOST_TYPE hostType,
        String hostName,
        String userName,
        ClusterAccessPolicyEntry.ROLE userRole)
    {
        super(id, hostType, hostName, userName);
        this.cluster = cluster;
        this.userRole = userRole;
    }

    /**
     * Get a ClusterAccessPolicyEntry object based on a set of parameters. In short, this
     * can be thought of as a lookup function
     *
     * @return ClusterAccessPolicyEntry object
     */
    protected static ClusterAccessPolicyEntry lookupClusterAccessPolicyEntry(Map acps,
        AccessPolicyEntry.HOST_TYPE hostType, String hostName, String userName, ClusterAccessPolicyEntry.ROLE userRole)
    {
        // Returns null when nothing matches. The map keys must have been built by
        // mkClusterAccessPolicyEntryId for this lookup to find anything.
        String acpId = mkClusterAccessPolicyEntryId(hostType, hostName, userName, userRole);
        return (ClusterAccessPolicyEntry)acps.get(acpId);
    }

    /**
     * Constructs a unique identifier for the appropriate ClusterAccessPolicyEntry
     * @param hostType The HOST_TYPE associated with the cluster ACS line
     * @param hostName The hostname/IP/etc values of the cluster ACS line
     * @param userName The user associated with the cluster ACS line
     * @param role The ROLE associated with the cluster ACS line
     * @return The ID resulting from the values passed in
     */
    public static String mkClusterAccessPolicyEntryId(AccessPolicyEntry.HOST_TYPE hostType, String hostName, String userName, ClusterAccessPolicyEntry.ROLE role)
    {
        // The fields are joined with ':' after the "cluster:" prefix. A null role throws
        // NullPointerException, while a null userName becomes the text "null".
        String id = "cluster:" + AccessPolicyEntryImpl.hostTypeToString(hostType, hostName) + ":" + userName + ":" + role.toString();
        return id;
    }
    
    /**
     * Gets the ROLE associated with this ACS line
     */
    public ClusterAccessPolicyEntry.ROLE getRole() {
        return userRole;
    }
    
    /**
     * Sets the ROLE associated with this ACS line
     */
    protected void setRole(ClusterAccessPolicyEntry.ROLE r)
    {
        userRole = r;
    }

    /**
     * Get the cluster associated with the entry
     * @return The cluster the entry applies to 
     */
    public Cluster getCluster() {
        return cluster;
    }

    
}
