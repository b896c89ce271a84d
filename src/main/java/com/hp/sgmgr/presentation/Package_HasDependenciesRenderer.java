/*
 * Renders a package field as the page helper's dependencies link for that package, casting the
 * value to SGPackage.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

class Package_HasDependenciesRenderer
    extends FieldRenderer
{
    Package_HasDependenciesRenderer() {
	super(SGPackage.class);
    }

    public Gadget createGadget(PageHelper h, Field f, Object value) {
	SGPackage pkg = (SGPackage)value;
	return h.createDependenciesLink(pkg);
    }
}
