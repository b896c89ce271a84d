/*
 * Supplies the node fail-fast field as an EnabledState, built from the package's fail-fast flag
 * and a not-applicable condition.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.EnabledState;

class SGPackage_NodeFailFastEnabledAccessor extends FieldAccessor
{
    SGPackage_NodeFailFastEnabledAccessor()
    {
        super(Field.PKG_NODE_FAIL_FAST);
    }

    @Override
    public Object getValue (final Object obj)
    {
        final SGPackage pkg = (SGPackage) obj;
        // The second argument is true only for SYSTEM_MULTI_NODE packages; every other package
        // type passes false.
        return EnabledState.toEnabledStateNA(
                pkg.isNodeFailFastEnabled(),
                pkg.getPackageType() == SGPackage.TYPE.SYSTEM_MULTI_NODE);
    }
}
