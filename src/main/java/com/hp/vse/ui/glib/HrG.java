/*
 * Renders a single bare hr element with no id, so the gadget name never reaches the page.
 */
package com.hp.vse.ui.glib;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * A horizontal rule.
 */
public class HrG extends Gadget
{
	public HrG(Context context, String name)
	{
		super(context, name);
	}

	public NodeList getNodeList(Document document)
	{
		GNodeList nodes = new GNodeList(document);
		nodes.add(document.createElement("hr"));
		return nodes;
	}
}
