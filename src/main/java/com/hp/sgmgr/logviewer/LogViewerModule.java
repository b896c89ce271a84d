package com.hp.sgmgr.logviewer;

import com.hp.sgmgr.interfaces.LogViewerIF;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.BaseAction;

/**
 * This class represents the LogViewer module that implements the LogViewerIF.
 *
 */

public class LogViewerModule implements LogViewerIF {

    private Session session;

    public LogViewerModule(Session session) {
      this.session = session;
    }

  
  /**
   * Returns the action that brings up the cluster log.
   *
   * @return Action 
   */

    public BaseAction displayClusterLog() {
        // A new action is built on every call, so no package id carries over between calls.
        return new DisplayClusterRedirectAction(session);
    }
    

  /**
   * Returns the action that brings up the package log.
   *
   * @return Action 
   */
    
    public BaseAction displayPackageLog() {
       BaseAction action  = new DisplayPackageRedirectAction(session);
      return action;
    }

    /**
     * This method allows the id to be passed in for cases when the package is not selected
     */
    public BaseAction displayPackageLog(String id)
    {

    	// The preset id makes the action ignore the page selection, for callers where no package
    	// is selected.
    	DisplayPackageRedirectAction action = new DisplayPackageRedirectAction(session) ;
    	action.setSelectedPackageId(id);
    	return action;
    }

}
