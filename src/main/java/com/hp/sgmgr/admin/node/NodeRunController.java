/*
 * Creates node-run pages. It passes the node list given at construction as the summary selection
 * and one empty list, made once, as the admin selection, so every page it creates shares these
 * same two lists.
 */
package com.hp.sgmgr.admin.node;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NodeRunController extends ControllerBase {

	List summaryNodeSelection;

	List adminNodeSelection;

	public NodeRunController(List nodes) {
		summaryNodeSelection = nodes;
		adminNodeSelection = new ArrayList();

	}

	public PageG createPage(Context context, Session sgManagerSession) throws IOException {

		return new NodeRunPageG(context, sgManagerSession, summaryNodeSelection, adminNodeSelection);

	}

}
