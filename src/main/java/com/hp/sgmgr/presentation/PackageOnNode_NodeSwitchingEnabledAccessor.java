/*
 * Converts a package-on-node's switching flag into an EnabledState value, also passing whether the
 * owning package is of type SYSTEM_MULTI_NODE.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.EnabledState;

class PackageOnNode_NodeSwitchingEnabledAccessor
    extends FieldAccessor
{
    PackageOnNode_NodeSwitchingEnabledAccessor() {
	super(Field.PKG_NODE_SWITCHING);
    }

    public Object getValue(Object obj) {
	PackageOnNode pn = (PackageOnNode)obj;

	SGPackage pkg = pn.getPackage();
	// The second flag is true only for SYSTEM_MULTI_NODE packages.
	return EnabledState.toEnabledStateNA
	    (pn.isSwitchingEnabled(),
	     pkg.getPackageType() == SGPackage.TYPE.SYSTEM_MULTI_NODE);
    }
}
