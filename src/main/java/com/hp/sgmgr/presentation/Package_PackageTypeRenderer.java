/*
 * Renders a package's type as its localized label and appends one extra line for a
 * legacy-configured package and another for an SGeRAC package, each built from the
 * PackageTypeExtra.label template.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.StringG;

import java.text.MessageFormat;

class Package_PackageTypeRenderer 
    extends EnumRenderer
{
    Package_PackageTypeRenderer() {
	super(SGPackage.class);
    }

    public Gadget createGadget(PageHelper h, Field f, Object value) {
	// A null value yields an empty gadget whose value is -1.
	if (value == null) {
	    return createEmptyGadget(h, new Integer(-1));
	}
	SGPackage pkg = (SGPackage)value;
	SGPackage.TYPE type = pkg.getPackageType();

	StringG gadget = new StringG(h.getContext(), h.autoName(),
				     h.getLabel(type));

	// The two checks are independent, so a package can get both extra lines under its type label.
	if (pkg.isLegacy()) {
	    gadget.addLineBreak();
	    String template = h.getResourceString("PackageTypeExtra.label");
	    gadget.append(MessageFormat.format(template, 
			h.getLabel(SGPackage.CONFIGURATION_METHOD.LEGACY_METHOD)));
	} 
		
	if (pkg.isSGeRACPackage()) {
	    gadget.addLineBreak();
	    String template = h.getResourceString("PackageTypeExtra.label");
	    gadget.append(MessageFormat.format(template, 
			h.getResourceString("PackageTypeExtra.SGeRAC.label"))); 
	} 
	return gadget;
    }
}
