/*
 * Turns each page request into a fresh AboutPageG built from that request's context and session.
 * The controller keeps no state of its own, so nothing carries over between requests.
 */
package com.hp.sgmgr.about;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;

/**
 * Builds a new about page on each request.
 */
public class AboutPageController extends ControllerBase {

	public AboutPageController() {
	}

	public PageG createPage(Context context, Session sgManagerSession) throws IOException {

		return new AboutPageG(context, sgManagerSession);

	}

}
