/*
 * Supplies the continental cluster view: each createPage call builds a new ContinentalClusterPage
 * from the given context and session, and both constructors and createPage declare IOException.
 */
package com.hp.sgmgr.psheet;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;

public class ContinentalClusterController extends ControllerBase {
    private String clusterId;

    public ContinentalClusterController() throws IOException {
    }

    /**
     * Records the id given by the caller; the no-argument constructor leaves it null.
     */
    public ContinentalClusterController(String clusterId)
            throws IOException {
        this.clusterId = clusterId;
    }

    public PageG createPage(Context context, Session sgmgrSession)
            throws IOException {
        return new ContinentalClusterPage(context, sgmgrSession);
    }
}
