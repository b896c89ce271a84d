/*
 * Supplies the page that resets the state of a service on one package by creating a
 * PackageResetSrvPageG for the package id given at construction.
 */
package com.hp.sgmgr.admin.pkg;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;

/**
 * 
 * Resets the state of specific service on the package.
 * 
 */
 public class PackageResetSrvController extends ControllerBase
{
	/**
	 * Passed unchanged to each page that createPage builds.
	 */
	String packageId;
	public PackageResetSrvController(String packageId)
	{
		this.packageId = packageId;
	}
	
	@Override
	public PageG createPage(Context context, Session session) throws IOException
	{
		return new PackageResetSrvPageG (context, session, packageId);
	}
}
