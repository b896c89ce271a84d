/*
 * Adds an entry that goes to the node view page for one selected node.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.utils.actions.ActionHelper;

class NodeView extends BaseSelectionActionView {
    public NodeView(ActionHelper helper) {
        super(helper, "nodeProperties");
        modules.propertyPages();
        // The parameter name is null, unlike the other node entries, which pass nodeId.
        setGoToSelectionAction(PageId.NODE_VIEW, null, SEL_NODES, false, false);
    }
}
