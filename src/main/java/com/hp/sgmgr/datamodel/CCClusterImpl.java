/*
 * Represents a named cluster in the view that spans clusters: its status, its nodes, and a link to
 * its cluster data. A status string is converted to a Status enum when it is set. `isLocal`
 * compares this cluster with the local system's cluster by name, and `getReachableNode` scans the
 * node map for a node that answers.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.CCCluster;
import com.hp.sgmgr.interfaces.datamodel.CCClusterData;
import com.hp.sgmgr.interfaces.datamodel.CCNode;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.LocalSystem;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.datamodel.Utils;
import com.hp.sgmgr.utils.enums.BasicEnum;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CCClusterImpl extends NamedObjectImpl implements CCCluster {
	private Status  status = Status.UNKNOWN;
	private Map     nodeList;
	private Map     reachableNodeList;
	private LocalSystem  localSystem     = null;
	private CCClusterData  clusterData   = null;
	
	
	/**
	 * Uses the name as both name and id, and starts with empty node maps and an UNKNOWN status.
	 */
	CCClusterImpl (String nm, LocalSystem l) {
		this.localSystem = l;
		this.name  = nm;
		this.id    = nm;
		this.nodeList = new HashMap();	
		this.reachableNodeList = new HashMap();		
	}

	public CCClusterData getCCCluserData () {
		return clusterData;
	}	
	protected void setCCClusterData (CCClusterData cData) {
		clusterData = cData;
	}
	
	protected void setName (String nm) {
		this.name = nm;
	}

	public Status getStatus (){
	    return status;
	}
    /**
     * Converts the string at once, by position: "unknown"→UNKNOWN, "up"→UP, "down"→DOWN,
     * "error"→ERROR, "unreachable"→UNREACHABLE and "unmonitored"→UNMONITORED, with UNKNOWN as the
     * fallback.
     */
    protected void setStatus (String st) {
        status = (Status) Utils.lookup (st,
        	new String [] { "unknown", "up", "down", "error", "unreachable", "unmonitored"},
          	new BasicEnum [] { Status.UNKNOWN, 
          						Status.UP, 
          						Status.DOWN,
          						Status.ERROR,
          						Status.UNREACHABLE,
          						Status.UNMONITORED}, 
          	Status.UNKNOWN);     
    }
	

	/**
	 * The match is on name only, and it needs the LocalSystem given at construction to be
	 * non-null.
	 */
	public boolean isLocal () {
		Cluster localCluster = localSystem.getCluster();
		if (localCluster.getName().equals (this.getName ())) {
			return true;
		}
		return false;
	}
	

	public Map getNodes() {
		return nodeList;
	}
	/**
	 * Returns the first node whose cached reachability flag is true, in HashMap iteration order,
	 * which is unspecified; if the map is empty or no node answers, it returns null.
	 */
	public CCNode getReachableNode () {
		Collection nodes = getNodes().values ();
		Iterator i=nodes.iterator ();
		while (i.hasNext ()) {
			CCNode nd = (CCNode) i.next();
			if (nd.isReachable ()) {
				return nd;
			}
		}
		return null;
	}
}
