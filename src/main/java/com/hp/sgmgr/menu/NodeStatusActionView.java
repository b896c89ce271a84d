/*
 * Adds a troubleshooting entry that goes to the node alerts page for the selected nodes.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;

class NodeStatusActionView extends BaseSelectionActionView {
    public NodeStatusActionView(ActionHelper helper, Session session) {
        super(helper, "troubleshooting.nodeStatus");
        // Passes nodeId and allows several nodes, but not mixed object types.
        setGoToSelectionAction(
                PageId.NODE_ALERTS, "nodeId", SEL_NODES, true, false);
    }
}
