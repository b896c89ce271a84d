package com.hp.sgmgr.clusterconfig;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;
import com.hp.vse.ui.glib.PageHandle;

/**
 *	controller to redirect to ApplyPage.
 */
public class ClusterConfigApplyController extends ControllerBase
{
	// Where to return when we are done.
	private PageHandle returnPage;

	/**
	 *	Creates the new controller.
	 */
	public ClusterConfigApplyController(PageHandle returnPage)
	{
		this.returnPage = returnPage;
	}

    /**	Called to provide a new page to be displayed.
	 *	@param context the context
	 */
	public PageG createPage(Context context, Session sgmgrSession)
	{	
		// A new page is built on every call. It gets the return page given at construction, so the
		// apply page can send the user back there.
		return new ClusterConfigApplyPageG(returnPage, context, sgmgrSession);
	}
}
