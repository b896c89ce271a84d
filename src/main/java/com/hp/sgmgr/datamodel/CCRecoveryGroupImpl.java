/*
 * Groups related packages under one name and picks out the primary and the recovery package by the
 * role string of each. The name-and-status getters build on those lookups, so they rely on a
 * package with the matching role being in the map.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.CCPackage;
import com.hp.sgmgr.interfaces.datamodel.CCRecoveryGroup;
import com.hp.sgmgr.utils.Status;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CCRecoveryGroupImpl extends NamedObjectImpl implements CCRecoveryGroup {
	private Map pkgs;
	
	CCRecoveryGroupImpl (String nm) {
		this.name  = nm;
		this.id    = nm;
		this.pkgs  = new HashMap();
	}

    protected void    setName (String nm)  {
        this.name = nm;
    }

    public Map getPackages (){
        return pkgs;
    }  
    /**
     * Returns the first package whose role is exactly "primary", in unspecified HashMap order; if
     * there is no such package, it returns null.
     */
    public CCPackage getPrimaryPackage () {
    	Iterator i = getPackages ().values ().iterator ();
    	while (i.hasNext ()) {
    		CCPackage p = (CCPackage)i.next ();
    		if (p.getRole ().equals ("primary")) {
    			return p;
    		}
    	}
    	return null;
    }
    
    /**
     * Works like the primary lookup, but with the role "recovery".
     */
    public CCPackage getRecoveryPackage () {
    	Iterator i = getPackages ().values ().iterator ();
    	while (i.hasNext ()) {
    		CCPackage p = (CCPackage)i.next ();
    		if (p.getRole ().equals ("recovery")) {
    			return p;
    		}
    	}
    	return null;
    }    
    
    /**
     * Needs a package with the role "primary" in the group; otherwise the lookup gives null and
     * this call throws a NullPointerException.
     */
    public String getPrimaryPkgName () {
        return  getPrimaryPackage().getName ();
    }    
    
    public Status getPrimaryPkgStatus () {
    	return getPrimaryPackage ().getStatus ();
    }
    
    /**
     * Needs a package with the role "recovery" in the group, for the same reason.
     */
    public String getRecoveryPkgName () {
        return  getRecoveryPackage ().getName ();
    } 
    
    public Status getRecoveryPkgStatus () {
        
    	return getRecoveryPackage ().getStatus ();
    }
}
