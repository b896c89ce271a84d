/*
 * Represents having no cluster lock: it has no owning cluster, always reports itself fully
 * configured, and renders fixed comment and summary text.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.ClusterLock;
import com.hp.sgmgr.interfaces.datamodel.LockNotSet;

public class  LockNotSetImpl
extends    ClusterLockImpl
implements  LockNotSet {

  public LockNotSetImpl() {
    super(null/*no cluster passed to setCluster lock to*/);
  }

  public ClusterLock.TYPE getLockType() {
    return ClusterLock.TYPE.LOCK_NOT_SET;
  }

  public boolean isFullyConfigured() {
    return true;
  }

  protected String toClusterAscii(){
    return "# No cluster lock configured";
  }

  protected String getLockTypeName() {
    return "Lock Not Set";
  }

  protected String toSummaryString(){
      return "No lock set";
  }

}
