/*
 * Builds the operation log page, passing an optional command ID that picks the selected table row.
 * The no-argument form passes null, so the page falls back to its default selection.
 */
package com.hp.sgmgr.oplog;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;

public class OpLogPageController extends ControllerBase {
    private String cmdId;
	
    public OpLogPageController(String cmdId) {
        this.cmdId=cmdId;
    }
    public OpLogPageController() {
        this(null);
    }

    public PageG createPage(Context context, Session sgmgrSession) throws IOException {
		return new OpLogPageG(context, sgmgrSession, cmdId);
	}

}
