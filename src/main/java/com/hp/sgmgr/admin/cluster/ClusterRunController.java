package com.hp.sgmgr.admin.cluster;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts with an empty run selection. Every page it creates shares that list.
 */
public class ClusterRunController extends ControllerBase {

	List clusterRunSelection;

	public ClusterRunController() {
		clusterRunSelection = new ArrayList();
	}

	public PageG createPage(Context context, Session sgManagerSession) throws IOException {

		return new ClusterRunPageG(context, sgManagerSession, clusterRunSelection);

	}

}
