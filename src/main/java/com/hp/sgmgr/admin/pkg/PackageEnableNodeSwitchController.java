/*
 * Controller that builds the enable-node-switching page and passes it the package list given at
 * construction.
 */
package com.hp.sgmgr.admin.pkg;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;
import java.util.List;

/**
 * Manage the package enable node switching page.
 */
public class PackageEnableNodeSwitchController extends ControllerBase {

    /** The packages. */
    List packages;


    /**
     * Create a new controller.
     */
    public PackageEnableNodeSwitchController(List packages) {
        // Stored as given, so every createPage call hands on this same list.
        this.packages = packages;
    }


    public PageG createPage(Context context, Session session) throws IOException {
        return new PackageEnableNodeSwitchPageG(context, session, packages);
    }

}
