/*
 * Holds a package list and builds a new PackageDisableAutoRunPageG for those packages on each
 * createPage call, passing the context and session through.
 */
package com.hp.sgmgr.admin.pkg;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;
import java.util.List;

public class PackageDisableAutoRunController extends ControllerBase {

    List packages;

    public PackageDisableAutoRunController(List packages) {

        this.packages = packages;

    }

    @Override
    public PageG createPage(Context context, Session mainSession)
            throws IOException {
        return new PackageDisableAutoRunPageG(context, mainSession, packages);
    }

}
