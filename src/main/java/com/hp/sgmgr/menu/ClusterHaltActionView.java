/*
 * Menu entry that goes to the cluster halt page for any selection, including multiple and mixed
 * objects. It is disabled with a cluster-down reason unless the cluster status is up.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.vse.ui.actions.LocalGoToAction;

class ClusterHaltActionView extends BaseSelectionActionView {

  public ClusterHaltActionView(ActionHelper helper, Session session) {
    super(helper, "admin.cluster.halt");
    setCustomAction(new LocalGoToAction(session.createPageHandle(PageId.CLUSTER_HALT)), SEL_ANY, true, true);
    requireClusterUp(session);
  }

}
