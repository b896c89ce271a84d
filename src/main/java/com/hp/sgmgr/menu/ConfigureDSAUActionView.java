/*
 * Menu entry for the DSAU configuration page, offered for any selection including multiple and
 * mixed objects. It is disabled during a rolling upgrade or when the cluster is site aware.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.vse.ui.actions.LocalGoToAction;

class ConfigureDSAUActionView extends BaseSelectionActionView {

  public ConfigureDSAUActionView(ActionHelper helper, Session session) {
    super(helper, "troubleshooting.DSAUConfig");
    setCustomAction(
      new LocalGoToAction(session.createPageHandle(PageId.DSAU_CONFIG)),
      SEL_ANY, true, true);
    requireNoRollingUpgrade(session);
    requireNoSiteAware(session);
  }

}
