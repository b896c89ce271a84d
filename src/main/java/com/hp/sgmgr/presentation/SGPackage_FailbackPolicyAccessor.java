/*
 * Gives failover packages their own failback policy and every other package type
 * FAILBACK_POLICY.NA.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;

class SGPackage_FailbackPolicyAccessor extends FieldAccessor {
	SGPackage_FailbackPolicyAccessor() {
		super(Field.PKG_FAILBACK_POLICY);
	}

	public Object getValue(Object obj) {
		SGPackage p = (SGPackage) obj;
		if (p.getPackageType() == SGPackage.TYPE.FAILOVER) {
			return p.getFailbackPolicy();
		} else {
			return SGPackage.FAILBACK_POLICY.NA;
		}
	}
}
