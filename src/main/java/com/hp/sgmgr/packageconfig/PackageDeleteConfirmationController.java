/*
 * Builds the confirmation page for deleting packages. The list of package names given to the
 * constructor is handed to each PackageDeleteConfirmationPageG that createPage builds.
 */
package com.hp.sgmgr.packageconfig;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.packageconfig.gadgets.PackageDeleteConfirmationPageG;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;
import java.util.List;

public class PackageDeleteConfirmationController extends ControllerBase
{
	/**
	 * The list is stored by reference, not copied, so changes the caller makes before a page is
	 * built are seen by that page.
	 */
	List packageNames;

	/**
	 * @param packageNames names of the packages to delete
	 */
	public PackageDeleteConfirmationController(List packageNames)
	{
		this.packageNames = packageNames;
	}

	public PageG createPage(Context context, Session session) throws IOException
	{
		return new PackageDeleteConfirmationPageG(context, session, packageNames);
	}
}
