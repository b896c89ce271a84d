package com.hp.vse.ui.glib;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Empty space of a fixed size, usable inline or in a layout cell.
 */
public class SpacerG extends Gadget
{
	private final int height;
	private final int width;

	/**
	 * @param context the context
	 * @param name the gadget name
	 * @param height the height in pixels
	 * @param width the width in pixels
	 */
	public SpacerG(Context context, String name, int height, int width)
	{
		super(context, name);
		this.height = height;
		this.width = width;
	}

	public NodeList getNodeList(Document document)
	{
		Element span = document.createElement("span");
		span.setAttribute("style", "display:inline-block;height:" + height + "px;width:" + width + "px;");
		GNodeList nodes = new GNodeList(document);
		nodes.add(span);
		return nodes;
	}
}
