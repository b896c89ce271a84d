/*
 * Holds a package id and, on each `createPage` call, builds a new `PackagePage` for that package
 * with the given context and session.
 */
package com.hp.sgmgr.psheet;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

public class PackageController extends ControllerBase
{
    private String packageId;

    public PackageController(String packageId)
    {
        this.packageId = packageId;
    }

    public PageG createPage(Context c, Session s)
    {
        return new PackagePage(packageId, c, s);
    }
}
