/*
 * Opens the control-script editor for one package. The constructor creates one
 * ControlScriptEditState, and createPage passes it to every page it builds, so screen, script and
 * node choices carry over when the page is rebuilt.
 */
package com.hp.sgmgr.packageconfig;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.packageconfig.gadgets.ControlScriptEditPageG;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;

public class ControlScriptEditController extends ControllerBase {

	private ControlScriptEditState state;

	public ControlScriptEditController(String packageName) {
		state = new ControlScriptEditState(packageName);
	}

	@Override
	public PageG createPage(Context context, Session session) throws IOException {
		return new ControlScriptEditPageG(context, session, state);
	}
}
