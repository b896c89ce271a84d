package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.utils.Severity;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.sgmgr.utils.gadgets.TextFormatG;
import com.hp.vse.ui.glib.Gadget;

/**
 * to display the cluster's summary alert icon
 */
class Cluster_AlertRenderer extends FieldRenderer
{
/**
 * Creates a new renderer with the Cluster data class.
 */
Cluster_AlertRenderer()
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
	// The value must be a non-null Cluster with a non-null summary status, since both are
	// dereferenced.
	Cluster cluster = (Cluster)value;
	Severity status = cluster.getSummaryStatus();
	// OK shows the plain "none" text. Every other severity shows its icon linked to the alerts
	// page.
	if(status.equals(Severity.OK))
		return helper.createString(helper.getResourceString("PropertyPage", "alertField", "none"));
	else
		return helper.createAlertsPageIconLink(cluster, status);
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
		// Only CRITICAL, DEGRADED and UNKNOWN get help rows; OK and any other severity return null
		// and are omitted.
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
		// Unrecognised strings are echoed in the error style rather than dropped.
		TextFormatG redString = new TextFormatG(h.getContext(), h.autoName(), 
			h.createString(stringValue), "helpFieldValueError");
		return redString;
		}
	}

}
