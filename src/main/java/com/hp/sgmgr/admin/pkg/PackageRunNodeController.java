/*
 * Creates a PackageRunNodePageG whenever a page is requested, passing it the package list held in
 * the packages field, which the constructor sets.
 */
package com.hp.sgmgr.admin.pkg;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;
import java.util.List;

public class PackageRunNodeController extends ControllerBase {

    List packages;

    public PackageRunNodeController(List packages) {
        this.packages = packages;
    }

    public PageG createPage(Context context, Session session)
            throws IOException {
        return new PackageRunNodePageG(context, session, packages);
    }
}
