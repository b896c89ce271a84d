package com.hp.sgmgr.interfaces;

import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;

/**
 * Module drawing package dependency graphs.
 */
public interface DepGraphIF {

	/**
	 * @return a gadget showing the dependency graph of all packages of the cluster
	 */
	public Gadget createDependencyGraph(Context context, PageHelper helper);

	/**
	 * @return a gadget showing the dependency graph of the given package
	 */
	public Gadget createPackageDependencyGraph(Context context, PageHelper helper,
			SGPackage pkg);
}
