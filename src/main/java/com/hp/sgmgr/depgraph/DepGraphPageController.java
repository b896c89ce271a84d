/*
 * Creates the dependency-graph page for an optional package id and an optional back-page handle.
 */
package com.hp.sgmgr.depgraph;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;
import com.hp.vse.ui.glib.PageHandle;

import java.io.IOException;

public class DepGraphPageController extends ControllerBase
{
   /**
    * An empty id finds no package in DepGraphPageG, which then falls back to the cluster graph.
    */
   String packageId = "";
   PageHandle pageHandle = null;

   public DepGraphPageController() throws IOException
	{
	}

   public DepGraphPageController(String packageId) throws IOException
   {
      this.packageId = packageId;
   }

   public DepGraphPageController(PageHandle pageHandle, String packageId) throws IOException
   {
      this.packageId = packageId;
      this.pageHandle = pageHandle;
   }

	public PageG createPage(Context context, Session sgmgrSession) throws IOException
	{
      // Without an explicit handle, the session's main page becomes the back-button target.
      if (pageHandle == null)
      {
         pageHandle = sgmgrSession.getMainPage();
      }
		return new DepGraphPageG(context, sgmgrSession, pageHandle, packageId);
	}
}
