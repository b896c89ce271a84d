package com.hp.sgmgr.menu;

import com.hp.sgmgr.systemtools.DisplayNParRedirectAction;
import com.hp.sgmgr.utils.actions.ActionHelper;

/**
 * Adds a system-tools entry that redirects to the NPar display for one selected node.
 */
public class DisplayNParActionView extends BaseSelectionActionView {
    public DisplayNParActionView(ActionHelper helper) {
        super(helper, "systemtools.DisplayNPar");

        // The view is restricted to a single node, and the action is built with the same SEL_NODES
        // types and false flags.
        setSelectionParameters(SEL_NODES, false, false);

        DisplayNParRedirectAction action =
                new DisplayNParRedirectAction(helper.getSession(),
                        SEL_NODES.getStringTypes(), false, false);

        // The view's implicit selection value is handed to the action as its node id before the
        // action is installed.
        action.setImplicitNodeId(getImplicitSelectionValue());
        setAction(action);
    }
}
