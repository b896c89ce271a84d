/*
 * Menu entry for the continental cluster view page. It takes exactly one selected object, whose id
 * is the only page parameter, and otherwise does nothing.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.utils.actions.ActionHelper;

class ContinentalClusterView extends BaseSelectionActionView {
  public ContinentalClusterView(ActionHelper helper) {
    super(helper, "continentalClusterProperties");
    setGoToSelectionAction(PageId.CONTINENTAL_CLUSTER_VIEW, "continentalClusterId", SEL_ANY, false, false);
  }
}
