/*
 * Menu entry for the cluster delete page, allowed for any selection. It is disabled unless the
 * cluster is down, no rolling upgrade runs and the cluster is not site aware.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.vse.ui.actions.LocalGoToAction;

class ClusterDeleteActionView extends BaseSelectionActionView {

  public ClusterDeleteActionView(ActionHelper helper, Session session) {
    super(helper, "cfg.clusterDelete");
    setCustomAction(new LocalGoToAction(session.createPageHandle(PageId.CLUSTER_DELETE)), SEL_ANY, true, true);
    requireClusterDown(session);
    requireNoRollingUpgrade(session);
    requireNoSiteAware(session);
  }

}
