package com.hp.sgmgr.clusterconfig;

import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;

/**
 	Clears any pending changes in the cluster config.
 */
public class ClusterConfigClearController extends ControllerBase
{
    /**	Called to provide a new page to be displayed.
	 *	@param context the context
	 */
	public PageG createPage(Context context, Session session) throws IOException
	{
	    DatamodelIF dataModel = session.getModuleRepository().getDatamodel();
		// All pending sandbox changes are dropped before the redirect, so the main page shows the
		// configured state.
		dataModel.getClusterConfigSandbox().clear();			
	    
	    context.redirect(session.getMainPage());
	    
		// No page is built here; the redirect above decides what is shown next.
		return null;	
    } 
}
