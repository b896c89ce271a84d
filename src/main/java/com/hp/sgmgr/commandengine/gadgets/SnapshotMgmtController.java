package com.hp.sgmgr.commandengine.gadgets;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;

/**
 * Builds a new snapshot management page on each request. The page is offered in development
 * builds only.
 */
public class SnapshotMgmtController extends ControllerBase {

	public SnapshotMgmtController() {
	}

	public PageG createPage(Context context, Session sgManagerSession) throws IOException {

		return new SnapshotMgmtPageG(context, sgManagerSession);

	}

}
