/*
 * Renders a package's switching totals as a totals gadget, counting how many of the package's node
 * entries have switching enabled against the total number of node entries.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

import java.util.Iterator;

class SGPackage_SwitchingTotalsRenderer extends FieldRenderer
{
    SGPackage_SwitchingTotalsRenderer()
    {
        // Registered for SGPackage values, matching the package object the switching totals
        // accessor returns.
        super(SGPackage.class);
    }

    @Override
    public Gadget createGadget (
        final PageHelper helper, final Field f, final Object value)
    {
        final SGPackage pkg = (SGPackage) value;
        int enabledCount = 0;
        for(final Iterator i = pkg.getNodes().values().iterator(); i.hasNext();)
        {
            final PackageOnNode pn = (PackageOnNode) i.next();
            if (pn.isSwitchingEnabled())
                enabledCount++;
        }
        // For example, four node entries with three of them enabled produce a totals gadget built
        // from 3 and 4.
        return createTotalsGadget(helper, enabledCount, pkg.getNodes().size(), false);
    }
}
