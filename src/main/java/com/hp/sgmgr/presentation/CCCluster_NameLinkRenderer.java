/*
 * Renders a cluster's name next to its cluster icon and appends a link whose action depends on
 * where the cluster is. A local cluster links to the cluster property sheet page within the
 * session. A remote cluster opens an https URL on its reachable node. When no node is reachable,
 * the link raises a browser alert instead.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.CCCluster;
import com.hp.sgmgr.interfaces.datamodel.CCNode;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.sgmgr.utils.gadgets.SGObjectType;
import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.actions.GoToAction;
import com.hp.vse.ui.actions.LocalGoToAction;
import com.hp.vse.ui.actionviews.ActionView;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.IconG;
import com.hp.vse.ui.glib.LinkG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.notifiers.InvokeJSMethodNotifier;
import com.hp.vse.ui.notifiers.Notifier;
import com.hp.vse.ui.notifiers.StringNotifier;

class CCCluster_NameLinkRenderer extends FieldRenderer {
  
  CCCluster_NameLinkRenderer() {
    super(CCCluster.class);
  }

  
  @Override public Gadget createGadget(PageHelper helper, Field f, Object value) {
    if(value == null) {
      return createEmptyGadget(helper, "");
    }
    CCCluster cl = (CCCluster) value;
    IconG icon = helper.createIcon(SGObjectType.CLUSTER);
    SGObjectType type = SGObjectType.CLUSTER;

    StringG name = helper.createString(cl.getName());
    // The link is appended to this name gadget further down, after the name has been placed in the
    // icon string that is returned.
    Gadget iconString = helper.createIconString(icon, name, 8, null);
    
    String toolTip = helper.getResourceString(helper.getEnumKey(type, "nameLinkToolTip"));
    LinkG link;
    StringG linkName;
    ActionView av;

    if(cl.isLocal()) {
      // If clusters have no property sheet page, a local cluster returns the icon and name with no
      // link.
      if(type.getPsheetPage() == null)
        return iconString;  //no link
      linkName = helper.createString(helper.getResourceString("localCCClusterLink", "label"));
      Action action = new LocalGoToAction(helper.getSession().createPageHandle(type.getPsheetPage()));
      av = new ActionView(cl.getName(), toolTip, action);

    } else {
      boolean nodeAlive = false;
      linkName = helper.createString(helper.getResourceString("remoteCCClusterLink", "label"));
      CCNode reachableNode = cl.getReachableNode();
      if (reachableNode != null) {
        assert(reachableNode != null);
        // Builds the URL from the reachable node's id and the port of the current context.
        String smhURL =  "https://" + reachableNode.getId() + ":" + helper.getContext().getPortAsString();
        Action action = new GoToAction(smhURL);
        av = new ActionView(cl.getName(), toolTip, action);
      }
      else {
        // Calls the JavaScript alert function with a localized message saying that no node is
        // reachable.
        Notifier n = new InvokeJSMethodNotifier("alert", new Notifier[] { new StringNotifier(helper.getResourceString("noNodeIsReachable", "lable")) } , false);
        av = new ActionView(cl.getName(), toolTip, n);
      }
    }
    link = helper.createLink(av, linkName);
    name.append(link);
    return iconString;
  }
}
