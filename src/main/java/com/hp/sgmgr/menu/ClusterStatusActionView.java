/*
 * Menu entry that goes to the cluster alerts page, built with a null string parameter, for any
 * selection including multiple and mixed objects. It adds no status checks of its own.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.vse.ui.actions.LocalGoToAction;

class ClusterStatusActionView extends BaseSelectionActionView {

  public ClusterStatusActionView(ActionHelper helper, Session session) {
    super(helper, "troubleshooting.clusterStatus");

    setCustomAction(
      new LocalGoToAction(session.createPageHandle(PageId.CLUSTER_ALERTS, (String) null)),
      SEL_ANY, true, true);
  }

}
