package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.utils.Severity;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.sgmgr.utils.gadgets.TextFormatG;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.StringG;

/**
 * to display warning and info icons with package counts
 */
class Cluster_AdvancedPackagesAlertRenderer extends FieldRenderer
{
/**
 * Creates a new renderer with the Cluster data class.
 */
Cluster_AdvancedPackagesAlertRenderer()
	{
	super(Cluster.class);
	}

/**
 * Create a gadget for the specified value of the specified field.
 *
 * @param f The field that this value comes from. It can be used
 * to retrieve information about how value should be rendered.
 * @param value The value to render. The value type will be the same
 * type as for this renderer's data class.
 * 
 * @return a Gadget representing the field
 */
public Gadget createGadget(PageHelper helper, Field f, Object value)
	{
	// The value must be a non-null Cluster; it is dereferenced without a null check.
	Cluster cluster = (Cluster)value;
	int gap = 1;
	StringG result = helper.createString("");
	boolean mod = false;

	// Warnings come before info. The warning count ends with a space to keep it apart from a
	// following info icon; info is last and gets none.
	if(cluster.getPackageCountBySummaryStatus(Severity.WARNING)>0)
		{
		String tooltip = helper.getResourceString(helper.getEnumKey(Severity.WARNING, "toolTip"));
		result.append(helper.createIconString(helper.createIcon(Severity.WARNING, tooltip), 
			helper.createString(cluster.getPackageCountBySummaryStatus(Severity.WARNING) + " "), gap, 
			Integer.valueOf(cluster.getPackageCountBySummaryStatus(Severity.WARNING))));
		mod = true;
		}
	if(cluster.getPackageCountBySummaryStatus(Severity.INFO)>0)
		{
		String tooltip = helper.getResourceString(helper.getEnumKey(Severity.INFO, "toolTip"));
		result.append(helper.createIconString(helper.createIcon(Severity.INFO, tooltip), 
			helper.createString(cluster.getPackageCountBySummaryStatus(Severity.INFO)), gap, 
			Integer.valueOf(cluster.getPackageCountBySummaryStatus(Severity.INFO))));
		mod = true;
		}
	// With no warning or info packages, the plain "none" text is shown instead of a link to the
	// alerts page.
	if(!mod)
		{
		return helper.createString(helper.getResourceString("PropertyPage", "alertField", "none"));
		}
	else
		return helper.createAlertsPageLink((Cluster)value, result);
	}




/**
 * Returns the gadget to display in the help table, corresponding to a particular
 * value for a field.
 *
 * @param h The PageHelper for this Renderer
 * @param f The field this value is for.
 * @param stringValue The value to return a gadget for.
 * @return null if this value should not be shown in the table help,
 * a gadget representing the field otherwise
 */
public Gadget createValueForHelp(PageHelper h, Field f, String stringValue)
	{
	try
		{
		// Only WARNING gets an icon in the help table. Any other recognised severity returns null
		// and is left out.
		Severity value = (Severity)findEnumValue(h, Severity.class, stringValue);
		if(!value.equals(Severity.WARNING))
			return null;
		else 
			return h.createIcon(value);
		} 
	catch(FieldRenderer.ConvertException ex)
		{
		// A string that is not a severity is shown as-is in the error style.
		TextFormatG redString = new TextFormatG(h.getContext(), h.autoName(), 
			h.createString(stringValue), "helpFieldValueError");
		return redString;
		}
	}

}
