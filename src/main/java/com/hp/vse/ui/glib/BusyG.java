package com.hp.vse.ui.glib;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The "busy" indicator of a page. It is hidden until the page script
 * displayBusy() shows it, when a form is submitted.
 */
public class BusyG extends Gadget
{
	/** DOM id of the busy element. */
	public static final String BUSY_ID = "glibBusy";

	private static final String HIDDEN_CLASS = "vcm-hide";

	public BusyG(Context context)
	{
		// An automatic name, so that several pages built in one context do not clash.
		super(context, null);
	}

	public NodeList getNodeList(Document document)
	{
		Element div = document.createElement("div");
		div.setAttribute("id", BUSY_ID);
		div.setAttribute("class", HIDDEN_CLASS);
		Element b = document.createElement("b");
		b.appendChild(document.createTextNode("Please wait..."));
		div.appendChild(b);
		GNodeList nodes = new GNodeList(document);
		nodes.add(div);
		return nodes;
	}
}
