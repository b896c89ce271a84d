/*
 * Adds a system-tools entry that redirects to the storage display for one selected node.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.systemtools.DisplayStorageRedirectAction;
import com.hp.sgmgr.utils.actions.ActionHelper;

class DisplayStorageActionView extends BaseSelectionActionView {
    public DisplayStorageActionView(ActionHelper helper) {
        super(helper, "systemtools.DisplayStorage");
        // The view's selection rules and the action's constructor arguments use the same SEL_NODES
        // types and false flags, so both agree on one node.
        setSelectionParameters(SEL_NODES, false, false);
        
        DisplayStorageRedirectAction action = new DisplayStorageRedirectAction(
                helper.getSession(), SEL_NODES.getStringTypes(),
                false, false);

        // The implicit selection value becomes the action's node id before setAction installs it.
        action.setImplicitNodeId(getImplicitSelectionValue());
        setAction(action);
    }
}
