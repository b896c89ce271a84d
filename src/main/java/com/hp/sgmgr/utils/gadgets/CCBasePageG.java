/*
 * Serves as the base page for the continental-cluster tool. It passes false for ignoreNoCluster,
 * so a missing cluster throws from the superclass constructor. It refreshes automatically and uses
 * the continental cluster's name in its title.
 */
package com.hp.sgmgr.utils.gadgets;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.ToolId;
import com.hp.sgmgr.interfaces.datamodel.ContinentalCluster;
import com.hp.vse.ui.glib.Context;

import java.text.MessageFormat;

public class CCBasePageG extends BasePageG {

  
  protected ContinentalCluster ccCluster;

  protected CCBasePageG(Context ctx, Session ss, PageId pid) {
    super(ctx, ss, pid, ToolId.CC_MANAGER, false);
    setAutoRefresh(true);

    this.ccCluster = localSystem.getContinentalCluster();
  }

  /**
   * Calculates the page title, including the continental cluster name.
   *
   * @return the title
   */
  protected String calcTitle() {
    String pattern = helper.getResourceString("CCBasePage", "titleWithClusterName", "label");
    return MessageFormat.format(pattern,
        new String[] {
      ccCluster.getName()
    });
  }

  protected void refreshData() {
    super.refreshData();
    // This runs after the superclass reloads the cluster, so both cluster references are refreshed
    // together.
    this.ccCluster = localSystem.getContinentalCluster();
  }

  
}
