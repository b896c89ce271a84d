package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.utils.Severity;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.sgmgr.utils.gadgets.TextFormatG;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.StringG;

/**
 * to display packages alert condition icons and counts
 */
class Cluster_PackagesAlertRenderer extends FieldRenderer
{
/**
 * Creates a new renderer with the Cluster data class.
 */
Cluster_PackagesAlertRenderer()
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
	// The value must be a non-null Cluster. WARNING and INFO package counts are not shown here;
	// Cluster_AdvancedPackagesAlertRenderer shows those.
	Cluster cluster = (Cluster)value;
	int gap = 1;
	boolean isOk = true;
	StringG result = helper.createString("");
	// Icons appear in the order CRITICAL, DEGRADED, UNKNOWN, each only when its package count is
	// above 0. The first two counts end with a space to separate them from a following icon;
	// UNKNOWN is last and gets none. For 3 critical and 1 degraded package, this shows "3 " and
	// then "1".
	if(cluster.getPackageCountBySummaryStatus(Severity.CRITICAL)>0)
		{
		String tooltip = helper.getResourceString(helper.getEnumKey(Severity.CRITICAL, "toolTip"));
		result.append(helper.createIconString(helper.createIcon(Severity.CRITICAL, tooltip), 
			helper.createString(cluster.getPackageCountBySummaryStatus(Severity.CRITICAL) + " "), gap, 
			Integer.valueOf(cluster.getPackageCountBySummaryStatus(Severity.CRITICAL))));
		isOk = false;
		}
	if(cluster.getPackageCountBySummaryStatus(Severity.DEGRADED)>0)
		{
		String tooltip = helper.getResourceString(helper.getEnumKey(Severity.DEGRADED, "toolTip"));
		result.append(helper.createIconString(helper.createIcon(Severity.DEGRADED, tooltip), 
			helper.createString(cluster.getPackageCountBySummaryStatus(Severity.DEGRADED) + " "), gap, 
			Integer.valueOf(cluster.getPackageCountBySummaryStatus(Severity.DEGRADED))));
		isOk = false;
		}
	if(cluster.getPackageCountBySummaryStatus(Severity.UNKNOWN)>0)
		{
		String tooltip = helper.getResourceString(helper.getEnumKey(Severity.UNKNOWN, "toolTip"));
		result.append(helper.createIconString(helper.createIcon(Severity.UNKNOWN, tooltip), 
			helper.createString(cluster.getPackageCountBySummaryStatus(Severity.UNKNOWN)), gap, 
			Integer.valueOf(cluster.getPackageCountBySummaryStatus(Severity.UNKNOWN))));
		isOk = false;
		}
	// isOk stays true only if all three counts are 0. In that case the plain "none" text replaces
	// the alerts page link.
	if(isOk)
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
		Severity value = (Severity)findEnumValue(h, Severity.class, stringValue);
		// Help rows exist only for the three severities rendered above; any other severity returns
		// null and is omitted.
		if(value.equals(Severity.CRITICAL))
			return h.createIcon(Severity.CRITICAL);
		else if(value.equals(Severity.DEGRADED))
			return h.createIcon(Severity.DEGRADED);
		else if(value.equals(Severity.UNKNOWN))
			return h.createIcon(Severity.UNKNOWN);
		else
			return null;
		} 
	catch(FieldRenderer.ConvertException ex)
		{
		// A string that is not a severity is echoed in the error style rather than dropped.
		TextFormatG redString = new TextFormatG(h.getContext(), h.autoName(), 
			h.createString(stringValue), "helpFieldValueError");
		return redString;
		}
	}

}
