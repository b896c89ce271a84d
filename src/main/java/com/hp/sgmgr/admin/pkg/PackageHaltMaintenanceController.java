package com.hp.sgmgr.admin.pkg;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;
import java.util.List;

/**
 * Manage the page for halting packages in maintenance mode.
 */
public class PackageHaltMaintenanceController extends ControllerBase {

    /** The packages to show for possible halt. */
    private List packages;

    /**
     * True until the first page is built. Later pages restore the user's table selection.
     */
    private boolean isFirstTimeCreatingPage;

    /**
     * Create a new controller.
     */
    public PackageHaltMaintenanceController(List packages) {
        this.packages = packages;

        this.isFirstTimeCreatingPage = true;
    }


    /**
     * Generate the next page in the series.
     */
    public PageG createPage(Context context, Session session) throws IOException {
        PageG page = new PackageHaltMaintenancePageG(context, session, packages, isFirstTimeCreatingPage);

        // Cleared after the first build, so every later page from this controller counts as a
        // rebuild.
        this.isFirstTimeCreatingPage = false;

        return page;
    }

}
