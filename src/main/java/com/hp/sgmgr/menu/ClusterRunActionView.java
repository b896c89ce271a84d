/*
 * Menu entry that goes to the cluster run page for any selection, including multiple and mixed
 * objects. It is disabled with a cluster-up reason unless the cluster status is down.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.vse.ui.actions.LocalGoToAction;

class ClusterRunActionView extends BaseSelectionActionView {

  public ClusterRunActionView(ActionHelper helper, Session session) {
    super(helper, "admin.cluster.run");
    setCustomAction(new LocalGoToAction(session.createPageHandle(PageId.CLUSTER_RUN)), SEL_ANY, true, true);
    requireClusterDown(session);
  }

}
