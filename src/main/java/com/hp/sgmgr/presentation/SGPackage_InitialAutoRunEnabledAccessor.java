/*
 * Supplies the initial auto-run field as an EnabledState, built from the package's auto-run flag
 * and a not-applicable condition.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.EnabledState;

class SGPackage_InitialAutoRunEnabledAccessor extends FieldAccessor
{
    SGPackage_InitialAutoRunEnabledAccessor()
    {
        super(Field.PKG_INITIAL_AUTO_RUN);
    }

    @Override
    public Object getValue (final Object obj)
    {
        final SGPackage pkg = (SGPackage) obj;
        // The second argument is true only for SYSTEM_MULTI_NODE packages; every other package
        // type passes false.
        return EnabledState.toEnabledStateNA(
                pkg.isInitialAutoRunEnabled(),
                pkg.getPackageType() == SGPackage.TYPE.SYSTEM_MULTI_NODE);
    }
}
