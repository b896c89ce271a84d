/*
 * Passes the package identifier captured at construction to a new PackageRunMaintenancePageG on
 * each createPage call, so every page this controller creates targets the same package.
 */
package com.hp.sgmgr.admin.pkg;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;

public class PackageRunMaintenanceController extends ControllerBase{

    String packageId;
    public PackageRunMaintenanceController(final String pkg){
        packageId = pkg;
    }

    @Override
    public PageG createPage(final Context context, final Session session)
            throws IOException{
        return new PackageRunMaintenancePageG(context, session, packageId);
    }

}
