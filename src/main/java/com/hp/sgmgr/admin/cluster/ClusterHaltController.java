package com.hp.sgmgr.admin.cluster;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;

/**
 * Builds a new cluster halt page on each request. The page keeps no state between builds.
 */
public class ClusterHaltController extends ControllerBase {

	public ClusterHaltController() {
	}

	public PageG createPage(Context context, Session sgManagerSession) throws IOException {

		return new ClusterHaltPageG(context, sgManagerSession);

	}

}
