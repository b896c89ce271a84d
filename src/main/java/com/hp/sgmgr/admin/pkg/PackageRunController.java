/*
 * Hands the package list stored at construction to a new PackageRunPageG each time createPage is
 * called, so every page from this controller gets that same list.
 */
package com.hp.sgmgr.admin.pkg;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;
import java.util.List;

public class PackageRunController extends ControllerBase {

    List packages;
    public PackageRunController(final List pkgs){
        packages = pkgs;
    }

    @Override
    public PageG createPage(final Context context, final Session session)
            throws IOException{
        return new PackageRunPageG(context, session, packages);
    }

}
