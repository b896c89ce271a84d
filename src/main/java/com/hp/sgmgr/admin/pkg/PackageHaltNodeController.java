package com.hp.sgmgr.admin.pkg;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;
import java.util.List;

/**
 * Manage the halt page for a particular node.
 */
public class PackageHaltNodeController extends ControllerBase {

    /** The packages. */
    List packages;


    /**
     * Create a new controller.
     */
    public PackageHaltNodeController(List packages) {
        this.packages = packages;
    }


    public PageG createPage(Context context, Session session) throws IOException {
        // Every call builds a new page from the list given at construction. Unlike
        // PackageHaltController, no page handle is passed.
        return new PackageHaltNodePageG(context, session, packages);
    }

}
