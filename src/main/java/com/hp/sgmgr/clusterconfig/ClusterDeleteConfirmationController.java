package com.hp.sgmgr.clusterconfig;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;

/**
 *	ClusterDeleteConfirmationController provides the page generator
 *  for deleting the entire cluster.
 */
public class ClusterDeleteConfirmationController extends ControllerBase
{
    public ClusterDeleteConfirmationController()
    	throws IOException
    {
        
    }

	/**	Called to provide a new page to be displayed.
	 *	@param context the context
	 */
	public PageG createPage(Context context, Session sgmgrSession) throws IOException
	{	
		// A fresh page is built for each request, so the cluster status is read again every time
		// confirmation is shown.
		return new ClusterDeleteConfirmationPageG(context, sgmgrSession);
	}
}
