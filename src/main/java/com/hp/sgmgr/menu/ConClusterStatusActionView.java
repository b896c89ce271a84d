/*
 * Menu entry that goes to the continental cluster alerts page. Because multiple selection is
 * allowed, the selected object ids are passed as a list.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;

class ConClusterStatusActionView extends BaseSelectionActionView {

  public ConClusterStatusActionView(ActionHelper helper, Session session) {
    super(helper, "troubleshooting.ConClusterStatus");
    setGoToSelectionAction(PageId.CONTINENTAL_CLUSTER_ALERTS, null, SEL_ANY, true, true);
  }

}
