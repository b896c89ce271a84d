/*
 * Turns a package's auto-run flag into an EnabledState, passing whether the package is system
 * multi-node as the second argument to toEnabledStateNA.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.EnabledState;

class SGPackage_AutoRunEnabledAccessor extends FieldAccessor {
	SGPackage_AutoRunEnabledAccessor() {
		super(Field.PKG_AUTO_RUN);
	}

	public Object getValue(Object obj) {
		SGPackage pkg = (SGPackage) obj;
		return EnabledState.toEnabledStateNA(
			pkg.isAutoRunEnabled(), pkg.getPackageType() == SGPackage.TYPE.SYSTEM_MULTI_NODE);
	}
}
