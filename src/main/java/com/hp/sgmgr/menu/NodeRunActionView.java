/*
 * Adds an entry that goes to the node run page for the selected nodes. Unlike halt, it applies no
 * cluster-state check.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;

class NodeRunActionView extends BaseSelectionActionView {
    public NodeRunActionView(ActionHelper helper, Session session) {
        super(helper, "admin.node.run");
        // Same nodeId parameter and flags as halt: multiple nodes, no mixed types.
        setGoToSelectionAction(
                PageId.NODE_RUN, "nodeId", SEL_NODES, true, false);
    }
}
