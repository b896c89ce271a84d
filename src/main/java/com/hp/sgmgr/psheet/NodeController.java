/*
 * Supplies the page for one node: the id given at construction is kept and passed to each new
 * NodePage along with the context and session given to createPage.
 */
package com.hp.sgmgr.psheet;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;

public class NodeController extends ControllerBase {
    private String nodeId;

    public NodeController(String nodeId) throws IOException {
        this.nodeId = nodeId;
    }

    public PageG createPage(Context context, Session session)
            throws IOException {
        return new NodePage(this.nodeId, context, session);
    }
}
