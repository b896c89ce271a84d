/*
 * Shows a warning icon linked to the package's alerts page when the package is UP but not highly
 * available, and an empty gadget otherwise; it also renders Severity values for help text.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.StatusObject;
import com.hp.sgmgr.utils.Severity;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.sgmgr.utils.gadgets.TextFormatG;
import com.hp.vse.ui.glib.Gadget;

class Package_HA_Alert_Renderer
    extends FieldRenderer
{
    Package_HA_Alert_Renderer() {
	super(SGPackage.class);
    }

    public Gadget createGadget(PageHelper helper, Field f, Object value) {
	if (value == null) {
	    return createEmptyGadget(helper, "");
	}
	assert value instanceof SGPackage;
	SGPackage pkg = (SGPackage)value;
	// The warning is skipped for a multi-node package with exactly one node: such a package that
	// is UP and not HA shows nothing on one node but shows the warning on two.
	if (pkg.getStatus() == Status.UP && !pkg.isHighlyAvailable() &&
	    !(pkg.isMultiNodePackage() && pkg.getNodes().size() == 1)) {
	    return helper.createPkgAlertsPageLink((StatusObject)value,
						  helper.createIcon(Severity.WARNING));
	} else {
	    return createEmptyGadget(helper, "");
	}
    }

    public Gadget createValueForHelp(PageHelper h, Field f, String stringValue) {
	try {
	    Severity value = (Severity)findEnumValue(h, Severity.class, stringValue);
	    if (value.equals(Severity.WARNING))
		return h.createIcon(value);
	    else {
		TextFormatG italicString = new TextFormatG(h.getContext(), h.autoName(), h.createString(value), "helpFieldValue");
		return italicString;
	    }
	} catch (ConvertException ex) {
	    TextFormatG redString = new TextFormatG(h.getContext(), h.autoName(), h.createString(stringValue), "helpFieldValueError");
	    return redString;
	}
    }
}
