package com.hp.sgmgr.troubleshooting;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;
import java.util.List;

/**
 * Controller for the continental cluster status page. Each createPage call builds a new page,
 * which reads the state while it is being constructed.
 */
public class ConClusterStatusController extends ControllerBase {
    public ConClusterStatusController() throws IOException {        
    }

    /**
     * The menu passes the selected ids; the page shows every continental cluster.
     */
    public ConClusterStatusController(List selection) throws IOException {
    }
    
    /**
     * 
     * @param context context gadget
     * @param sgmgrSession sgmgr module session
     */
    public PageG createPage(Context context, Session sgmgrSession)
                                                    throws IOException {
        return new ConClusterStatusPageG(context ,sgmgrSession);
    }

}
