/*
 * Supplies the page for a cluster view: each createPage call builds a new ClusterPage from the
 * caller's context and session.
 */
package com.hp.sgmgr.psheet;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

public class ClusterController extends ControllerBase {
    private String clusterId;

    public ClusterController() {
    }

    public ClusterController(String clusterId) {
        this.clusterId = clusterId;
    }

    public PageG createPage(Context context, Session sgmgrSession) {
        return new ClusterPage(context, sgmgrSession);
    }
}
