/*
 * Opens the UPCC script editor for one package's script, keeping one edit state that starts on the
 * file information screen and records the script path.
 */
package com.hp.sgmgr.packageconfig;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.packageconfig.gadgets.UPCCScriptEditPageG;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;

public class UPCCScriptEditController extends ControllerBase {

	private UPCCScriptEditState state;

	public UPCCScriptEditController(String packageName, String path) {
		state = new UPCCScriptEditState(packageName);
		state.setScreen(ControlScriptEditState.Screen.FILE_INFO);
		state.setScriptPath(path);
	}

	/**
	 * Every page built here receives the same state object.
	 */
	public PageG createPage(Context context, Session session) throws IOException {
		return new UPCCScriptEditPageG(context, session, state);
	}
}
