/*
 * Adds a system-tools entry that redirects to the VM manager display for one selected node.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.systemtools.DisplayVMMgrRedirectAction;
import com.hp.sgmgr.utils.actions.ActionHelper;

public class DisplayVMMgrActionView extends BaseSelectionActionView {
    public DisplayVMMgrActionView(ActionHelper helper) {
        super(helper, "systemtools.DisplayVMMgr");
        setSelectionParameters(SEL_NODES, false, false);

        // Unlike the storage and NPar redirects, this action receives the helper itself rather
        // than helper.getSession().
        DisplayVMMgrRedirectAction action =
                new DisplayVMMgrRedirectAction(helper, SEL_NODES.getStringTypes(),
                        false, false);

        // The implicit selection value is passed on as the node id before the action is installed.
        action.setImplicitNodeId(getImplicitSelectionValue());
        setAction(action);
    }
}
