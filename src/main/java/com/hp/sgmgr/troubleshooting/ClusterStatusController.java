/*
 * Controller whose createPage builds a new ClusterStatusPageG from the context and session; the
 * constructor ignores objectId.
 */
package com.hp.sgmgr.troubleshooting;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;

public class ClusterStatusController extends ControllerBase {

    public ClusterStatusController(String objectId) { }
    
	public PageG createPage(Context context, Session sgmgrSession) throws IOException {
		return new ClusterStatusPageG(context ,sgmgrSession);
	}

}
