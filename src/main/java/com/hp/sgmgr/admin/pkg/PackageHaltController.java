package com.hp.sgmgr.admin.pkg;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;
import com.hp.vse.ui.glib.PageHandle;

import java.io.IOException;
import java.util.List;

/**
 * Manage the package halt page.
 */
public class PackageHaltController extends ControllerBase {

    /**
     * The packages.
     */
    List packages;

    /**
     * The page handle for a page being replaced.
     */
    PageHandle pageHandle;


    /**
     * Create a new controller.
     */
    public PackageHaltController(List packages) {
        this.packages = packages;
        // A null handle makes createPage fall back to the session's main page.
        this.pageHandle = null;
    }


    /**
     * Constructor with page being replaced passed in.
     */
    public PackageHaltController(PageHandle pageHandle, List packages) {
        this.packages = packages;
        this.pageHandle = pageHandle;
    }


    /**
     * Generate the next page in the series.
     */
    public PageG createPage(Context context, Session session) throws IOException {
        // The fallback is stored, so later calls reuse this handle even if the session's main page
        // changes.
        if (pageHandle == null) {
            pageHandle = session.getMainPage();
        }
        return new PackageHaltPageG(context, session, pageHandle, packages);
    }

}
