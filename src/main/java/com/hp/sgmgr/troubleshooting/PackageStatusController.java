/*
 * Holds the package ids for a status page and, when asked, builds a PackageStatusPageG for them
 * with the given context and session.
 */
package com.hp.sgmgr.troubleshooting;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.util.ArrayList;
import java.util.List;

public class PackageStatusController extends ControllerBase {

    /**
     * The list constructor stores the caller's list itself rather than a copy.
     */
    List packageIds;
    
    /* Constructor based on a single package name */
    public PackageStatusController (String packageId) {
        
        // Wraps the single id in a one-element list so the page always receives a list.
        List<String> list = new ArrayList<String>();
        list.add(packageId);
        this.packageIds = list;
        
    }
    
    
    /* Constructor based on a list package names */
    public PackageStatusController (List packageIdList) {
        packageIds = packageIdList;
    }   
    
    @Override
    public PageG createPage(Context context, Session sgmgrSession) {
       
        return new PackageStatusPageG (packageIds, context, sgmgrSession);
    }

}
