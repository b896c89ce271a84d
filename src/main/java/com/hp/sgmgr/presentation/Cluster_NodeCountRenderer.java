package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

/** To display node count in a cluster */
class Cluster_NodeCountRenderer extends FieldRenderer
{

/**
 * Create a Cluster NodeCountRenderer
 */
Cluster_NodeCountRenderer()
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
	Cluster cluster = (Cluster)value;
	// Every node is counted whatever its status, matching ClusterTotals.ALL_NODES. The value must
	// be a non-null Cluster.
	return helper.createString(cluster.getNodes().size());
	}



}
