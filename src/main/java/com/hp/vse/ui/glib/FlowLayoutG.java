/*
 * Collects child gadgets in the order they are added and renders them as one borderless table row.
 * Each non-null child's nodes go into their own cell, left to right.
 */
package com.hp.vse.ui.glib;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Lays out its children from left to right, in a table of one row with
 * one cell per child.
 */
public class FlowLayoutG extends Gadget
{
	/**
	 * Kept in the order added; addChild does not reject null, so nulls can sit here.
	 */
	private List<Gadget> children = new ArrayList<Gadget>();

	public FlowLayoutG(Context context, String name)
	{
		super(context, name);
	}

	public void addChild(Gadget g)
	{
		children.add(g);
	}

	/**
	 * Builds a new table on each call, so children added after one render appear in the next.
	 */
	public NodeList getNodeList(Document document)
	{
		Element table = document.createElement("table");
		table.setAttribute("id", getName());
		table.setAttribute("cellspacing", "0");
		table.setAttribute("cellpadding", "0");
		table.setAttribute("border", "0");
		Element tr = document.createElement("tr");
		table.appendChild(tr);

		Iterator<Gadget> iter = children.iterator();
		while (iter.hasNext())
		{
			Gadget child = iter.next();
			// Null children get no cell.
			if (child != null)
			{
				Element td = document.createElement("td");
				appendChildren(td, child.getNodeList(document));
				tr.appendChild(td);
			}
		}

		GNodeList nodes = new GNodeList(document);
		nodes.add(table);
		return nodes;
	}

	public Gadget[] getChildren()
	{
		// Returns a new array, nulls included; changing it leaves this list unchanged.
		return children.toArray(new Gadget[children.size()]);
	}
}
