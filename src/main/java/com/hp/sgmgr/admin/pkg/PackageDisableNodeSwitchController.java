/*
 * Creates a new PackageDisableNodeSwitchPageG for the package list given at construction on every
 * createPage call.
 */
package com.hp.sgmgr.admin.pkg;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;
import java.util.List;

/**
 * {@link Controller} class for {@link PackageDisableNodeSwitchPageG} page.
 */
public class PackageDisableNodeSwitchController extends ControllerBase
{
	/**
	 * Package-private, and passed unchanged to each page this controller creates.
	 */
	List packages;

	public PackageDisableNodeSwitchController(List packages)
	{
		this.packages = packages;
	}

	public PageG createPage(Context context, Session session)
		throws IOException
	{
		return new PackageDisableNodeSwitchPageG(context, session, packages);
	}
}
