package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

/**
 * An all purpose status/state renderer
 */
class Cluster_NodeStatusStateRenderer extends FieldRenderer
{
/**
 * Create an all purpose status/state renderer for nodes.
 */
Cluster_NodeStatusStateRenderer()
	{
	super(Node.class);
	}

/**
 * Convert a String value into a node state or, failing that,
 * into a status value.
 *
 * @param h The PageHelper for this Renderer
 * @param f The field associated with this value
 * @param stringValue The String to parse
 * @throws ConvertException if the String is neither a node state
 *     nor a status value
 */
protected Object stringToValue(PageHelper h, Field f, String stringValue)
	throws ConvertException
	{
	try
		{
		// Node state is tried first, so a string matching both a state and a status becomes the
		// state. If neither matches, the second ConvertException reaches the caller.
		return findEnumValue(h, Node.State.class, stringValue);
		}
	catch(ConvertException e)
		{
		return findEnumValue(h, Status.class, stringValue);
		}
	}





/**
 * Create a gadget for the specified value of the specified field.
 *
 * @param f The field that this value comes from. It can be used
 * to retrieve information about how value should be rendered.
 * @param value The value to render: a Status, a node state or a Node.
 * 
 * @return a Gadget representing the field
 */
public Gadget createGadget(PageHelper helper, Field f, Object value)
	{
	// Accepts null, a Status, a Node.State or a Node; anything else fails the Node cast.
	if(value==null)
		{
		return createEmptyGadget(helper, "");
		}
	else if(value instanceof Status)
		{
		Status status = (Status)value;
		return helper.createStatus(status);
		}
	else if(value instanceof Node.State)
		{
		Node.State state = (Node.State)value;
		return helper.createNodeState(state);
		}
	else
		{
		Node sgNode = (Node)value;
		Status status = sgNode.getStatus();
		// Only UP and DOWN nodes show their finer node state; any other status is shown as the
		// status itself.
		if(status.equals(Status.DOWN)|| status.equals(Status.UP))
			{
			return helper.createNodeState(sgNode.getState());
			}
		else
			{
			return helper.createStatus(status);
			}
		}
	}



}
