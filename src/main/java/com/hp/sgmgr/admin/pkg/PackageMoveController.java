/*
 * Builds the package-move page: the package list handed in at construction is kept, and each
 * createPage call makes a new PackageMovePageG with that same list.
 */
package com.hp.sgmgr.admin.pkg;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;
import java.util.List;

public class PackageMoveController extends ControllerBase
{
	List packages;

	public PackageMoveController(List packages) {
		this.packages = packages;
	}
	public PageG createPage(Context context, Session session)
			throws IOException
	{
		return new PackageMovePageG(context, session, packages);
	}
}
