/*
 * Returns the package bean unchanged as the current-node value, so SGPackage_CurrentNodeRenderer
 * receives the whole package and works out what to show itself.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;

class SGPackage_CurrentNodeAccessor extends FieldAccessor {
	SGPackage_CurrentNodeAccessor() {
		super(Field.PKG_CURNODE);
	}

	// -----------------------------------------------------------------------
    // FieldAccessor impementation
    // -----------------------------------------------------------------------
	public Object getValue(Object obj) {
		SGPackage pkg = (SGPackage) obj;
		return pkg;
	}
}
