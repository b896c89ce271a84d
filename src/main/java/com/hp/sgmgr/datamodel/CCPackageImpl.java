/*
 * Describes one package in a recovery group: its name, owning cluster, role and raw status. The id
 * comes from the constructor, while the package name is set separately and returned by `getName`
 * in place of the inherited name. CCRecoveryGroupImpl compares the role with "primary" and
 * "recovery".
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.CCPackage;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.datamodel.Utils;
import com.hp.sgmgr.utils.enums.BasicEnum;

public class CCPackageImpl extends NamedObjectImpl implements CCPackage {
	private String  pkgName     = null;
	private String  clusterName = null;
	private String  status      = "unknown";
	private String  role        = "unknown";
	
	CCPackageImpl (String lname) { 
		this.id  = lname;
	}
    
    /**
     * Returns `pkgName`, not the inherited name field, so it stays null until `setName` is called.
     */
    public String getName () {
        return pkgName; 
    }
    protected void setName (String nm) {
    	pkgName = nm;
    }
    
	public String getClusterName () {
		return clusterName;
	}
	protected void setClusterName (String nm) {
		clusterName = nm;
	} 
	
	public String getRole () {
		return role;
	}
	protected void setRole (String rl) {
		role = rl;
	}    

	/**
	 * Maps "unknown", "down", "up", "starting" and "stopping" by position to Status, with UNKNOWN
	 * as the fallback.
	 */
	public Status getStatus (){
	    return (Status) Utils.lookup (status,
	    	new String [] { "unknown", "down", "up", "starting", "stopping"},
	      	new BasicEnum [] { Status.UNKNOWN, 
	      						Status.DOWN, 
	      						Status.UP,
	      						Status.STARTING,
	      						Status.STOPPING}, 
	      	Status.UNKNOWN);
	}
    protected void setStatus (String st) {
        status = st;
    }	
}
