/*
 * Creates node-halt pages from a node list chosen elsewhere.
 */
package com.hp.sgmgr.admin.node;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NodeHaltController extends ControllerBase {
    List summaryNodeSelection;
    List adminNodeSelection;
    
    public NodeHaltController (List nodes) {
        summaryNodeSelection = nodes;
        // Created once and handed to every page, so the admin selection persists across page
        // rebuilds.
        adminNodeSelection = new ArrayList();
    }

    public PageG createPage(Context context, Session sgmgrSession) throws IOException {
        return new NodeHaltPageG(context,sgmgrSession, summaryNodeSelection, adminNodeSelection);
    }
}
