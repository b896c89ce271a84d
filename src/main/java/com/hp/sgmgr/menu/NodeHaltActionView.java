/*
 * Adds an entry that goes to the node halt page for the selected nodes, gated by the base-class
 * cluster-up check with the session.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;

class NodeHaltActionView extends BaseSelectionActionView {
    public NodeHaltActionView(ActionHelper helper, Session session) {
        super(helper, "admin.node.halt");
        // The node id is passed as nodeId; several nodes may be selected, but only nodes.
        setGoToSelectionAction(
                PageId.NODE_HALT, "nodeId", SEL_NODES, true, false);
        requireClusterUp(session);
    }
}
