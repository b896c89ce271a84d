/*
 * Menu entry that shows cluster properties through the property-pages module's selection action.
 * It is enabled for any selection, including multiple and mixed objects.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PropertyPagesIF;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.sgmgr.utils.gadgets.SGObjectType;

class ClusterView extends BaseSelectionActionView {

  public ClusterView(ActionHelper helper) {
    super(helper, "clusterProperties");
    PropertyPagesIF pp = modules.propertyPages();
    setCustomAction(
        pp.displayPropertiesForSelection(SGObjectType.CLUSTER),
        SEL_ANY, true, true);
  }

}
