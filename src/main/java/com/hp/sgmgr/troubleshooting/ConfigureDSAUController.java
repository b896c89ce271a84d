/*
 * Controller that hands out a new ConfigureDSAUPageG, built from the given context and session,
 * each time createPage is called; it keeps no state.
 */
package com.hp.sgmgr.troubleshooting;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;

public class ConfigureDSAUController extends ControllerBase {
	public ConfigureDSAUController() {
	}
    
	/**
	 * Displays the ConfigureDSAUPage
	 * @return the page generated during create
	 */
	public PageG createPage(Context context, Session session) throws IOException {
		return new ConfigureDSAUPageG(context, session);
	}
}
