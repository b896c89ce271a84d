/*
 * Creates PackageDisableMaintenancePageG pages for a fixed package list, and tells each page
 * whether it is the first one this controller built.
 */
package com.hp.sgmgr.admin.pkg;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;
import java.util.List;

/**
 * {@link Controller} class for {@link PackageDisableMaintenancePageG} page.
 */
public class PackageDisableMaintenanceController extends ControllerBase
{
	private List packages;
	private boolean isFirstTimeCreatingPage;

	public PackageDisableMaintenanceController(List packages)
	{
		this.packages = packages;
		this.isFirstTimeCreatingPage = true;
	}

	public PageG createPage(Context context, Session session)
		throws IOException
	{
		PageG page = new PackageDisableMaintenancePageG(context, session,
														packages,
														isFirstTimeCreatingPage);
		// Cleared after the first page, so every later rebuild passes false and the page applies
		// the table selection already held in the context.
		isFirstTimeCreatingPage = false;
		return page;
	}
}
